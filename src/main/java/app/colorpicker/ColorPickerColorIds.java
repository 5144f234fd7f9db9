/*
 * Two fixed int constants for the picker, not taken from R.
 */
package app.colorpicker;

public final class ColorPickerColorIds {
    public static final int swatchBorderWidth = 2131099747;
    public static final int swatchSpacing = 2131099749;
}
