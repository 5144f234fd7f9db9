package chart;

import charts.LineChart;
import renderer.LineChartRenderer;

/**
 * The app's renderer for its line charts. It draws as the base renderer does.
 */
public class SwtLineChartRenderer extends LineChartRenderer {

    public SwtLineChartRenderer(LineChart chart) {
        super(chart);
    }
}
