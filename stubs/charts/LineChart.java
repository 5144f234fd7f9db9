// Stand-in for MPAndroidChart 2.x's LineChart, kept plain: it keeps state, draws a polyline.
package charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import components.Legend;
import components.MarkerView;
import components.XAxis;
import components.YAxis;
import data.Entry;
import data.LineData;
import dataprovider.LineDataProvider;
import highlight.Highlight;
import listener.OnChartValueSelectedListener;
import renderer.LineChartRenderer;

/**
 * A line chart over x indices. It shows at most the visible x range, starting at the x index
 * last moved to, and a tap selects the entry of data set 0 under the finger.
 */
public class LineChart extends View implements LineDataProvider {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private LineChartRenderer renderer = new LineChartRenderer(this);
    private MarkerView markerView;
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] highlighted;
    private String description = "";
    private String noDataTextDescription;
    private boolean touchEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private boolean highlightEnabled = true;
    private boolean autoScaleMinMax;
    // 0 means no limit: every x value is visible.
    private float visibleXRangeMaximum;
    private int movedToX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * The x label at index, or null when there is no data or index is out of range.
     */
    public String getXValue(int index) {
        if (data == null || index < 0 || index >= data.getXValCount()) {
            return null;
        }
        return data.getXVals().get(index);
    }

    public int getXValCount() {
        return data == null ? 0 : data.getXValCount();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The left axis' maximum when set, else the data's largest y value (0 without data).
     */
    @Override
    public float getYChartMax() {
        if (!Float.isNaN(axisLeft.getAxisMaximum())) {
            return axisLeft.getAxisMaximum();
        }
        return data == null ? 0f : data.getYMax();
    }

    /**
     * The left axis' minimum when set, else the data's smallest y value (0 without data).
     */
    @Override
    public float getYChartMin() {
        if (!Float.isNaN(axisLeft.getAxisMinimum())) {
            return axisLeft.getAxisMinimum();
        }
        return data == null ? 0f : data.getYMin();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
    }

    /**
     * Makes xIndex the lowest visible index, as far as the visible range still fits the data.
     */
    public void moveViewToX(float xIndex) {
        this.movedToX = (int) xIndex;
    }

    /**
     * The index moved to, clamped so the visible range fits inside the data; 0 without data.
     */
    public int getLowestVisibleXIndex() {
        int count = getXValCount();
        return Math.max(0, Math.min(movedToX, count - visibleXCount(count)));
    }

    /**
     * The last index of the visible range, clamped to the last index; 0 without data.
     */
    public int getHighestVisibleXIndex() {
        int count = getXValCount();
        int highest = getLowestVisibleXIndex() + visibleXCount(count) - 1;
        return Math.max(0, Math.min(highest, count - 1));
    }

    private int visibleXCount(int count) {
        if (visibleXRangeMaximum > 0 && visibleXRangeMaximum < count) {
            return Math.max(1, (int) visibleXRangeMaximum);
        }
        return count;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Selects the entry at the highlight's x index in its data set: stores it, refreshes the
     * marker view and, if callListener, reports it. With a null highlight or no entry there, the
     * selection is cleared and, if callListener, onNothingSelected is called.
     */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry entry = null;
        if (highlight != null && data != null) {
            entry = data.getEntryForHighlight(highlight);
        }
        if (entry == null) {
            highlighted = null;
            if (callListener && selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlighted = new Highlight[] {highlight};
            if (markerView != null) {
                markerView.refreshContent(entry, highlight);
            }
            if (callListener && selectionListener != null) {
                selectionListener.onValueSelected(entry, highlight.getDataSetIndex(), highlight);
            }
        }
        invalidate();
    }

    /**
     * Stores the highlights, or clears them for null or empty, without calling the listener.
     */
    public void highlightValues(Highlight[] highlights) {
        this.highlighted = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setRenderer(LineChartRenderer renderer) {
        this.renderer = renderer;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
        this.scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /**
     * Only about drawing the selection; taps and highlightValue select either way.
     */
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        this.autoScaleMinMax = enabled;
    }

    /**
     * On lifting the finger, selects the x index under it in data set 0. The visible range is
     * spread evenly over the view's width.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getXValCount() > 0 && getWidth() > 0) {
            int lowest = getLowestVisibleXIndex();
            int visibleCount = getHighestVisibleXIndex() - lowest + 1;
            int offset = (int) (event.getX() / getWidth() * visibleCount);
            int xIndex = lowest + Math.max(0, Math.min(offset, visibleCount - 1));
            highlightValue(new Highlight(xIndex, 0), true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null && data != null) {
            renderer.drawData(canvas);
        }
    }
}
