/*
 * Maps the picker's check, circle and no-color icons to generated drawable ids read by
 * ColorAdapter.
 */
package app.colorpicker;

import com.gmail.makasewicz.maciej.R;

public final class ColorPickerDrawableIds {
    public static final int checkIcon = R.drawable.ic_check;
    public static final int circleIcon = R.drawable.ic_color_circle;
    public static final int noColorIcon = R.drawable.ic_no_color;
}
