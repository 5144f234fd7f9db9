/*
 * Holds the resource id that serves as the view tag key.
 */
package view.tags;

import com.gmail.makasewicz.maciej.R;

public final class ViewTagIds {
   public static final int viewTagId = R.id.view_tag;
}
