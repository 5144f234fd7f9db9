/*
 * Checks the weight queries and date formatting against the app's default Realm configuration
 * under Robolectric. open() installs that configuration and opens the default instance. store()
 * writes one Weight per transaction, dated in epoch milliseconds at the start of a local day as
 * given by startOf(). The tests cover ordering by date, the latest and start weights, change
 * strings, whether a day already has a record, and the placeholders shown when there are no
 * weights.
 */
package queries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.Formats;
import app.core.RealmMigrator;

import com.gmail.makasewicz.maciej.model.realm.Weight;

import io.realm.Realm;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeightQueriesTest {

    private static final LocalDate DAY = new LocalDate(2024, 3, 10);

    private Realm realm;

    @Before
    public void open() {
        Realm.setDefaultConfiguration(RealmMigrator.getConfiguration(RuntimeEnvironment.getApplication()));
        realm = Realm.getDefaultInstance();
    }

    private void store(long date, float weight) {
        realm.beginTransaction();
        Weight record = realm.createObject(Weight.class);
        record.setDate(date);
        record.setWeight(weight);
        realm.commitTransaction();
    }

    private static long startOf(LocalDate day) {
        // Joda uses the default time zone here, so the stored millis are local midnight.
        return day.toDateTimeAtStartOfDay().getMillis();
    }

    @Test
    public void recordsReadOldestFirstWhateverTheOrderTheyWereAdded() {
        // The records are added out of order, with the latest day first, so the assertions show
        // that reads sort by date, not by insertion.
        store(startOf(DAY.plusDays(2)), 78f);
        store(startOf(DAY), 80f);
        store(startOf(DAY.plusDays(1)), 79.5f);

        assertEquals(startOf(DAY), (long) WeightQueries.getWeights(realm).first().getDate());
        assertEquals(78f, WeightQueries.getLatestWeight(realm), 0f);
        assertEquals(80f, WeightQueries.getStartWeight(realm), 0f);
        // The last change is the newest weight minus the one before it: 78 - 79.5 = -1.5.
        assertEquals("-1.5 kg", WeightQueries.formatLastChange(WeightQueries.getWeights(realm), "kg"));
    }

    @Test
    public void aDayIsTakenFromItsFirstToItsLastMillisecond() {
        // One millisecond before the next day's start is the last millisecond of DAY, so only DAY
        // is taken.
        store(startOf(DAY.plusDays(1)) - 1, 80f);

        assertFalse(Formats.isDateFree(DAY, realm));
        assertTrue(Formats.isDateFree(DAY.plusDays(1), realm));
        assertTrue(Formats.isDateFree(DAY.minusDays(1), realm));
    }

    @Test
    public void noRecordsGiveNoWeightsAndPlaceholders() {
        // With no rows, max and min on the weight field give null rather than 0.
        assertNull(realm.where(Weight.class).max("weight"));
        assertNull(realm.where(Weight.class).min("weight"));
        assertNull(WeightQueries.getLatestWeight(realm));
        // An empty result and a null latest weight are both shown as "--".
        assertEquals("--", WeightQueries.formatTotalChange(WeightQueries.getWeights(realm), "kg"));
        assertEquals("--", Formats.formatWeight(WeightQueries.getLatestWeight(realm), "kg"));
    }
}
