/*
 * Contract for turning a chart entry's numeric value into display text.
 */
package app.chart.format;

import data.Entry;
import viewport.ViewPortHandler;

public interface ValueFormatter {
    String format(float value, Entry entry, int i, ViewPortHandler viewPortHandler);
}
