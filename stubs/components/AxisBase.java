// Stand-in for MPAndroidChart 2.x's AxisBase, kept plain: it keeps state and draws nothing.
package components;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings shared by the x axis and the y axes.
 */
public abstract class AxisBase extends ComponentBase {
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private float[] gridDash;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        this.gridDash = new float[] {lineLength, spaceLength, phase};
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    /**
     * The lines in the order they were added; the list is live, not a copy.
     */
    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
