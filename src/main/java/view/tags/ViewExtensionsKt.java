/*
 * Stores a TagHolder on a view under the shared tag key.
 */
package view.tags;

import android.view.View;

public final class ViewExtensionsKt {
   public static final void setViewTag(View view, TagHolder holder) {
      view.setTag(ViewTagIds.viewTagId, holder);
   }
}
