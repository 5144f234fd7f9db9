// Stand-in for MPAndroidChart 2.x's LineChartRenderer, kept plain: one polyline per data set.
package renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import charts.LineChart;
import data.Entry;
import data.LineData;
import data.LineDataSet;

/**
 * Draws the visible part of a chart's data sets, one polyline each, in the set's color and
 * line width. Nothing else (circles, values, fills, dashes, axes) is drawn.
 */
public class LineChartRenderer {
    private final LineChart chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineChart chart) {
        this.chart = chart;
        paint.setStyle(Paint.Style.STROKE);
    }

    public void drawData(Canvas canvas) {
        LineData data = chart.getLineData();
        int lowest = chart.getLowestVisibleXIndex();
        int visibleCount = chart.getHighestVisibleXIndex() - lowest + 1;
        float max = chart.getYChartMax();
        float min = chart.getYChartMin();
        float span = max > min ? max - min : 1f;
        float step = (float) chart.getWidth() / visibleCount;
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = (e.getXIndex() - lowest + 0.5f) * step;
                float y = (max - e.getVal()) / span * chart.getHeight();
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, paint);
        }
    }
}
