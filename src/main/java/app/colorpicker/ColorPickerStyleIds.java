/*
 * Two fixed int constants for the picker, not taken from R.
 */
package app.colorpicker;

public final class ColorPickerStyleIds {
    public static final int titleStyle = 2131886356;
    public static final int subtitleStyle = 2131886357;
}
