package app.colorpicker;

/**
 * Layout resource ids; itemLayout is inflated for every swatch row.
 */
public final class ColorPickerLayoutIds {
    public static final int itemLayout = 2131558431;
    public static final int headerLayout = 2131558432;
}
