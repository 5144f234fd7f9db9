// Stand-in for MPAndroidChart 2.x's YAxis, kept plain: it keeps state and draws nothing.
package components;

import app.chart.format.AxisFormatter;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private AxisFormatter valueFormatter;
    private float axisMaximum = Float.NaN;
    private float axisMinimum = Float.NaN;
    private boolean startAtZero = true;

    public void setLabelPosition(YAxisLabelPosition position) {
        this.labelPosition = position;
    }

    public void setValueFormatter(AxisFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    /**
     * NaN until setAxisMaximum is called.
     */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    /**
     * NaN until setAxisMinimum is called.
     */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setStartAtZero(boolean enabled) {
        this.startAtZero = enabled;
    }

    /**
     * The app never inverts an axis, so this is always false.
     */
    public boolean isInverted() {
        return false;
    }
}
