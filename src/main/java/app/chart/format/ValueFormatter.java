package app.chart.format;

import e1.Entry;
import l1.ViewPortHandler;

/**
 * Turns a plotted value into the text drawn for its entry.
 */
public interface ValueFormatter {
    String format(float value, Entry lineDataSet, int i, ViewPortHandler viewPortHandler);
}
