/*
 * Contract for turning a value on a Y axis into its label text.
 */
package app.chart.format;

import components.YAxis;

public interface AxisFormatter {
    String format(float value, YAxis axis);
}
