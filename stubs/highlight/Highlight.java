// Stand-in for MPAndroidChart 2.x's Highlight, kept plain: it keeps state and draws nothing.
package highlight;

/**
 * Names a selected x index in one data set.
 */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
