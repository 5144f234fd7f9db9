/*
 * Contract for turning a label string and its index into display text.
 */
package app.chart.format;

import viewport.ViewPortHandler;

public interface LabelFormatter {
    String format(String value, int i, ViewPortHandler viewPortHandler);
}
