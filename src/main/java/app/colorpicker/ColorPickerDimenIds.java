/*
 * One fixed int constant for the picker, not taken from R.
 */
package app.colorpicker;

public final class ColorPickerDimenIds {
    public static final int swatchSize = 2131165281;
}
