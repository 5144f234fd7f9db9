// Stand-in for MPAndroidChart 2.x's LimitLine, kept plain: it keeps state and draws nothing.
package components;

/**
 * A line across the chart at one axis value; on the x axis the value is an x index.
 */
public class LimitLine extends ComponentBase {
    private final float limit;
    private float lineWidth = 2f;
    private float[] dash;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dash = new float[] {lineLength, spaceLength, phase};
    }
}
