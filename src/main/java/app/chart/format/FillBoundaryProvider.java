/*
 * Contract for computing the Y boundary a line data set's fill reaches.
 */
package app.chart.format;

import data.LineDataSet;
import dataprovider.LineDataProvider;

public interface FillBoundaryProvider {
    float getFillBoundary(LineDataSet lineDataSet, LineDataProvider dataProvider);
}
