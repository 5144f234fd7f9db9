/*
 * Picker layout ids: the row layout from R, the other a literal.
 */
package app.colorpicker;

import com.gmail.makasewicz.maciej.R;

public final class ColorPickerLayoutIds {
    public static final int itemLayout = R.layout.color_item;
    public static final int headerLayout = 2131558432;
}
