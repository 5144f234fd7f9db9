/*
 * Tests number formatting and the line chart's fill boundary under a fixed US locale. The previous
 * default locale is restored after each test so other tests keep theirs.
 */
package app.chart.format;

import static org.junit.Assert.assertEquals;

import com.gmail.makasewicz.maciej.ui.chart.SwtLineChart;

import data.Entry;
import data.LineData;
import data.LineDataSet;

import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormatTest {

    private Locale locale;

    @Before
    public void useEnglish() {
        locale = Locale.getDefault();
        // US grouping and decimal signs keep the expected strings such as 1,234.50 the same on any
        // machine.
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void decimalFormattersGroupThousandsAndRound() {
        // Two fraction digits pad 1234.5 to 1,234.50, and zero digits round 1234.6 up to 1,235.
        assertEquals("1,234.50", new DecimalValueFormatter(2).format(1234.5f, null, 0, null));
        assertEquals("1,235", new DecimalAxisFormatter(0).format(1234.6f, null));
    }

    /**
     * Builds a chart whose left axis starts at 60 and holds one entry per value, numbered by
     * position, then asks DefaultFillBoundary where the fill of that set ends.
     */
    private static float boundary(float... values) {
        SwtLineChart chart = new SwtLineChart(RuntimeEnvironment.getApplication());
        Entry[] entries = new Entry[values.length];
        for (int i = 0; i < values.length; i++) {
            entries[i] = new Entry(values[i], i);
        }
        LineDataSet set = new LineDataSet(Arrays.asList(entries), "weight");
        chart.setData(new LineData(Arrays.asList("a", "b"), Arrays.asList(set)));
        chart.getAxisLeft().setAxisMinimum(60f);
        return new DefaultFillBoundary().getFillBoundary(set, chart);
    }

    @Test
    public void fillBoundaryIsZeroAcrossZeroAndChartMinimumAbove() {
        // Data from -5 to 10 crosses zero, so the boundary is 0. Data of 70 and 72 lies wholly
        // above the axis, so the boundary is its minimum of 60.
        assertEquals(0f, boundary(-5f, 10f), 0f);
        assertEquals(60f, boundary(70f, 72f), 0f);
    }
}
