// Stand-in for MPAndroidChart 2.x's ComponentBase, kept plain: it keeps state and draws nothing.
package components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Settings shared by the axes, the legend and limit lines.
 */
public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private Typeface typeface;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
