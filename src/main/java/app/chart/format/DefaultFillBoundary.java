/*
 * Picks the Y value a line data set's fill extends to. It weighs the set's own range, the range of
 * all line data and the chart's Y limits.
 */
package app.chart.format;

import data.LineDataSet;
import data.LineData;
import dataprovider.LineDataProvider;

public class DefaultFillBoundary implements FillBoundaryProvider {
    @Override
    public float getFillBoundary(LineDataSet lineDataSet, LineDataProvider dataProvider) {
        float fillMin = 0f;
        float chartMaxY = dataProvider.getYChartMax();
        float chartMinY = dataProvider.getYChartMin();
        LineData data = dataProvider.getLineData();

        // Set the fill min/max to the correct value depending if we have positive/negative values
        if (lineDataSet.getYMax() > 0f && lineDataSet.getYMin() < 0f) {
            fillMin = 0f;
        } else if (!dataProvider.getAxis(lineDataSet.getAxisDependency()).isInverted()) {
            float max;
            float min;
            if (data.getYMax() > 0f)
                max = 0f;
            else
                max = chartMaxY;
            if (data.getYMin() < 0f)
                min = 0f;
            else
                min = chartMinY;

            // A set at or above 0 fills to min, which is 0 if any line data is below 0 and
            // otherwise the chart minimum: data 5..20 with a chart minimum of 3 fills to 3. Other
            // sets use max in the same way.
            if (lineDataSet.getYMin() >= 0)
                fillMin = min;
            else
                fillMin = max;
        }
        return fillMin;
    }
}
