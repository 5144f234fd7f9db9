package app.colorpicker;

/**
 * Drawable ids for the check, circle and no-color icons used by swatches.
 */
public final class ColorPickerDrawableIds {
    public static final int checkIcon = 2131230864;
    public static final int circleIcon = 2131230865;
    public static final int noColorIcon = 2131230879;
}
