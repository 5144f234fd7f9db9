// Stand-in for MPAndroidChart 2.x's OnChartValueSelectedListener, kept plain.
package listener;

import data.Entry;
import highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
