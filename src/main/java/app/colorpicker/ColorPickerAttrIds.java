package app.colorpicker;

import com.gmail.makasewicz.maciej.R;

/**
 * Attribute resource id of the app's outline colour (aapt can't pin an attr to a fixed value).
 */
public final class ColorPickerAttrIds {
    public static final int outlineColor = R.attr.outlineColor;
}
