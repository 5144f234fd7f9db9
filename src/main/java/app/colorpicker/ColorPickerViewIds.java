/*
 * View ids for picker rows; the two ColorAdapter looks up come from R, the other two are fixed
 * literals.
 */
package app.colorpicker;

import com.gmail.makasewicz.maciej.R;

public final class ColorPickerViewIds {
    public static final int colorSelected = R.id.colorSelected;
    public static final int colorSelectedCircle = R.id.colorSelectedCircle;
    public static final int colorSwatch = 2131361948;
    public static final int colorSwatchLabel = 2131361949;
}
