package app.colorpicker;

/**
 * View ids looked up inside each swatch row and header layout.
 */
public final class ColorPickerViewIds {
    public static final int colorSelected = 2131361946;
    public static final int colorSelectedCircle = 2131361947;
    public static final int colorSwatch = 2131361948;
    public static final int colorSwatchLabel = 2131361949;
}
