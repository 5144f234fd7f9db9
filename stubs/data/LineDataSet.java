// Stand-in for MPAndroidChart 2.x's LineDataSet, kept plain: it keeps state and draws nothing.
package data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.List;

import app.chart.format.ValueFormatter;
import components.YAxis;

/**
 * One line of a chart: its entries, its label and how it should look.
 */
public class LineDataSet {
    private final List<Entry> yVals;
    private final String label;
    private int color = Color.DKGRAY;
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private float circleRadius = 4f;
    private int circleColor = Color.DKGRAY;
    private int circleHoleColor = Color.WHITE;
    private boolean drawCircleHole = true;
    private boolean drawCubic;
    private float cubicIntensity = 0.2f;
    private boolean drawFilled;
    private boolean drawValues = true;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private Typeface valueTypeface;
    private ValueFormatter valueFormatter;
    private boolean highlightEnabled = true;
    private float[] dash;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    /**
     * The entry whose x index is exactly xIndex, or null when there is none.
     */
    public Entry getEntryForXIndex(int xIndex) {
        for (Entry e : yVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    /**
     * The largest y value; 0 for an empty set.
     */
    public float getYMax() {
        if (yVals.isEmpty()) {
            return 0f;
        }
        float max = -Float.MAX_VALUE;
        for (Entry e : yVals) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    /**
     * The smallest y value; 0 for an empty set.
     */
    public float getYMin() {
        if (yVals.isEmpty()) {
            return 0f;
        }
        float min = Float.MAX_VALUE;
        for (Entry e : yVals) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }

    /**
     * Every set is plotted against the left axis.
     */
    public YAxis.AxisDependency getAxisDependency() {
        // Fixed at LEFT with no setter; in MPAndroidChart 2.x LEFT is only the default and
        // setAxisDependency can change it.
        return YAxis.AxisDependency.LEFT;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float width) {
        // Stored as given; MPAndroidChart 2.x clamps the width to 0.2–10 and converts it from dp
        // to pixels.
        this.lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setCircleHoleColor(int color) {
        this.circleHoleColor = color;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public void setDrawCubic(boolean enabled) {
        this.drawCubic = enabled;
    }

    public void setCubicIntensity(float intensity) {
        // Any value is kept; MPAndroidChart 2.x clamps the intensity to 0.05–1.
        this.cubicIntensity = intensity;
    }

    public void setDrawFilled(boolean enabled) {
        this.drawFilled = enabled;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setValueTypeface(Typeface typeface) {
        this.valueTypeface = typeface;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dash = new float[] {lineLength, spaceLength, phase};
    }
}
