// Stand-in for MPAndroidChart 2.x's MarkerView, kept plain: it only inflates its layout.
package components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import data.Entry;
import highlight.Highlight;

/**
 * The view shown for the selected entry. The chart calls refreshContent on each selection.
 */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    public abstract void refreshContent(Entry e, Highlight highlight);
}
