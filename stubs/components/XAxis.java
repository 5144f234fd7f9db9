// Stand-in for MPAndroidChart 2.x's XAxis, kept plain: it keeps state and draws nothing.
package components;

import app.chart.format.LabelFormatter;

public class XAxis extends AxisBase {

    /**
     * Only TOP and BOTTOM; MPAndroidChart 2.x also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip;
    private boolean avoidFirstLastClipping;
    private LabelFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelsToSkip(int count) {
        this.labelsToSkip = count;
    }

    public void resetLabelsToSkip() {
        this.labelsToSkip = 0;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }

    public void setValueFormatter(LabelFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
