// Stand-in for MPAndroidChart 2.x's LineDataProvider, kept plain.
package dataprovider;

import components.YAxis;
import data.LineData;

/**
 * What a fill boundary needs to know about a line chart.
 */
public interface LineDataProvider {
    LineData getLineData();

    float getYChartMax();

    float getYChartMin();

    YAxis getAxis(YAxis.AxisDependency dependency);
}
