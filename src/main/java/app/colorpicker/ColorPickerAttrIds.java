package app.colorpicker;

/**
 * Attribute resource id kept as a constant matching the generated value.
 */
public final class ColorPickerAttrIds {
    public static final int outlineColor = 2130968932;
}
