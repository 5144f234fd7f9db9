package app.resources2;

import com.gmail.makasewicz.maciej.R;

/**
 * Theme attributes of the chart colours, in R.styleable.ChartColors order: 0 is the goal line,
 * 2 the axis text and 6 the weight line.
 */
public final class StyleableIds {
    public static final int[] chartColorAttrs = R.styleable.ChartColors;
}
