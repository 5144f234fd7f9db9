package app.chart.format;

import d1.AxisBase;

/**
 * Turns an axis value into the text shown at that tick.
 */
public interface AxisFormatter {
    String format(float value, AxisBase axis);
}
