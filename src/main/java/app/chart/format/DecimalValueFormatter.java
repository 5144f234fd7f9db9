/*
 * Formats chart entry values with a fixed decimal count and digit grouping; the entry, index and
 * viewport are ignored.
 */
package app.chart.format;

import java.text.DecimalFormat;

import data.Entry;
import viewport.ViewPortHandler;

public class DecimalValueFormatter implements ValueFormatter {
    private DecimalFormat decimalFormat;

    public DecimalValueFormatter(int numberOfDecimals)  {
        StringBuffer buffer = new StringBuffer();
        // One dot, then one zero per decimal: 3 gives ".000", so 0.5 prints "0.500"; the "0"
        // before the dot keeps the leading zero.
        for(int i=0; i<numberOfDecimals; i++) {
            if(i==0) {
                buffer.append(".");
            }
            buffer.append("0");
        }

        decimalFormat = new DecimalFormat("###,###,###,##0" + buffer.toString());
    }

    @Override
    public String format(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
        return decimalFormat.format(v);
    }
}
