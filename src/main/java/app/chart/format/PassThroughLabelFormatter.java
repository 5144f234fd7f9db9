/*
 * Label formatter that returns the given text unchanged, ignoring index and viewport.
 */
package app.chart.format;

import viewport.ViewPortHandler;

public class PassThroughLabelFormatter implements LabelFormatter {
    @Override
    public String format(String v, int i, ViewPortHandler viewPortHandler) {
        return v;
    }
}
