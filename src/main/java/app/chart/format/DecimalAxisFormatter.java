/*
 * Formats axis labels with a fixed decimal count and digit grouping, ignoring the axis.
 */
package app.chart.format;

import java.text.DecimalFormat;

import components.YAxis;

public class DecimalAxisFormatter implements AxisFormatter {
    private DecimalFormat decimalFormat;

    public DecimalAxisFormatter(int numberOfDecimals)  {
        StringBuffer buffer = new StringBuffer();
        // With 2, the loop yields ".00", giving the pattern "###,###,###,##0.00", so 1234.5 prints
        // "1,234.50" in an English locale; 0 or less yields whole numbers.
        for (int i = 0; i < numberOfDecimals; i++) {
            if (i == 0) {
                buffer.append(".");
            }
            buffer.append("0");
        }

        decimalFormat = new DecimalFormat("###,###,###,##0" + buffer.toString());
    }

    @Override
    public String format(float v, YAxis yAxis) {
        return decimalFormat.format(v);
    }
}
