package com.gmail.makasewicz.maciej.ui.chart;

import android.content.Context;
import android.util.AttributeSet;

import charts.LineChart;
import data.LineData;
import data.LineDataSet;

/**
 * The app's line chart view, used by the weight layout for the daily and monthly charts.
 */
public class SwtLineChart extends LineChart {

    public SwtLineChart(Context context) {
        super(context);
    }

    public SwtLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when data is set and at least one of its data sets has an entry. Data whose sets are
     * all empty counts as no data.
     */
    public boolean hasData() {
        LineData data = getLineData();
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }
}
