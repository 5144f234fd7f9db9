/*
 * Drives the weight screen of MainActivity under Robolectric against the app's Realm database,
 * checking what the records do to the views and charts. Most tests seed Weight rows with store()
 * before start() builds the activity, so the first layout already reflects them. Interactions go
 * through real clicks and chart highlights, and each one is followed by idling the main looper so
 * posted UI work has run before asserting. Record, edit and goal dialogs share the saveRecord()
 * flow: open, type a weight, press OK. Entitlements are reset before every test, and only the goal
 * test grants a purchase.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.preference.PreferenceManager;

import app.billing.EntitlementManager;
import app.core.Formats;
import app.core.RealmMigrator;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.model.realm.Weight;
import com.gmail.makasewicz.maciej.ui.activity.MainActivity;
import com.gmail.makasewicz.maciej.ui.chart.SwtLineChart;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import components.YAxis;

import data.LineData;

import highlight.Highlight;

import io.realm.Realm;

import java.util.Collections;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WeightFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Refreshing the shared singleton with an empty purchase list starts every test without
        // the paid tier, so the goal tab layout is hidden until a purchase arrives.
        EntitlementManager.getInstance().refresh(Collections.emptyList());
    }

    private void start() {
        // setup() runs create, start and resume, so the fragment views exist when this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work the activity posted during startup, so texts and chart data are filled
        // in before any assertion.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Configuring the default Realm here lets tests write rows before start() into the same
     * database the activity will read.
     */
    private static void store(int daysAgo, float weight) {
        Realm.setDefaultConfiguration(RealmMigrator.getConfiguration(RuntimeEnvironment.getApplication()));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Weight record = realm.createObject(Weight.class);
        // Dates are stored as the millis of local midnight, daysAgo days back; store(2, 81f) gives
        // midnight two days ago.
        record.setDate(new LocalDate().minusDays(daysAgo).toDate().getTime());
        record.setWeight(weight);
        realm.commitTransaction();
    }

    private SwtLineChart chart(int id) {
        return activity.findViewById(id);
    }

    private void select(int xIndex) {
        // Passing true fires the chart's selection listener, which is what shows or hides the edit
        // and delete buttons.
        chart(R.id.dailyWeightChart).highlightValue(new Highlight(xIndex, 0), true);
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the dialog so callers can also check its title or other fields after the save.
     */
    private Dialog saveRecord(View opener, String weight) {
        opener.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.weightInput)).setText(weight);
        dialog.findViewById(R.id.okButton).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void addingARecordStoresItAndShowsTheChart() {
        start();
        // With no records, the empty-state view opens the add dialog.
        saveRecord(activity.findViewById(R.id.no_data_info), "80.5");

        Weight stored = Realm.getDefaultInstance().where(Weight.class).findFirst();
        assertEquals(80.5f, stored.getWeight(), 0.001);
        // A new record gets today's local midnight, the same convention store() uses.
        assertEquals(new LocalDate().toDate().getTime(), (long) stored.getDate());
        assertEquals("80.5 kg", text(R.id.weightView));
        assertTrue(((SwtLineChart) activity.findViewById(R.id.dailyWeightChart)).hasData());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_info).getVisibility());
    }

    @Test
    public void okNeedsAWeightAboveZeroAndAFreeDate() {
        // Today already has a record, so today should not be selectable in the date picker.
        store(0, 80f);
        start();
        activity.findViewById(R.id.addFab).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText weight = dialog.findViewById(R.id.weightInput);
        EditText date = dialog.findViewById(R.id.dateInputHidden);
        View ok = dialog.findViewById(R.id.okButton);

        // The hidden date field starts empty, so a valid weight alone leaves OK disabled.
        assertEquals("", date.getText().toString());
        weight.setText("81");
        assertFalse(ok.isEnabled());

        dialog.findViewById(R.id.dateInput).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        LocalDate yesterday = new LocalDate().minusDays(1);
        // The picker takes zero-based months, hence the -1. Today is excluded because it is taken,
        // and tomorrow because it lies in the future.
        assertTrue(picker.isOutOfRange(new LocalDate().getYear(), new LocalDate().getMonthOfYear() - 1, new LocalDate().getDayOfMonth()));
        assertTrue(picker.isOutOfRange(new LocalDate().plusDays(1).getYear(), new LocalDate().plusDays(1).getMonthOfYear() - 1, new LocalDate().plusDays(1).getDayOfMonth()));
        picker.onDayOfMonthSelected(yesterday.getYear(), yesterday.getMonthOfYear() - 1, yesterday.getDayOfMonth());
        // Pushes the chosen day to the dialog's listener, which writes its millis into the hidden
        // date field.
        picker.notifyOnDateListener();
        assertEquals(String.valueOf(yesterday.toDate().getTime()), date.getText().toString());
        assertTrue(ok.isEnabled());
        // A weight of zero or text that isn't a number disables OK again, even with a date set.
        weight.setText("0");
        assertFalse(ok.isEnabled());
        weight.setText("abc");
        assertFalse(ok.isEnabled());
    }

    @Test
    public void editingTheSelectedRecordPrefillsAndSavesIt() {
        store(2, 81f);
        store(0, 80f);
        start();
        // With real dates off, index 0 is the oldest record.
        select(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_update).getVisibility());

        Dialog dialog = saveRecord(activity.findViewById(R.id.fab_update), "79.5");

        assertEquals(activity.getString(R.string.dialog_title_update_record),
                ((TextView) dialog.findViewById(R.id.recordDialogTitle)).getText().toString());
        Realm realm = Realm.getDefaultInstance();
        // The save replaces a weight in place: the count stays at 2 and the lowest weight becomes
        // 79.5.
        assertEquals(79.5f, realm.where(Weight.class).min("weight").floatValue(), 0.001);
        assertEquals(2, realm.where(Weight.class).findAll().size());
    }

    @Test
    public void deletingTheSelectedRecordRemovesIt() {
        store(1, 81f);
        store(0, 80f);
        start();
        select(0);

        activity.findViewById(R.id.fab_delete).performClick();
        ShadowLooper.idleMainLooper();

        Realm realm = Realm.getDefaultInstance();
        // Only the 80 kg record from today is left, so index 0 was the 81 kg record from one day
        // ago.
        assertEquals(1, realm.where(Weight.class).findAll().size());
        assertEquals(80f, realm.where(Weight.class).findFirst().getWeight(), 0.001);
        // After the deletion nothing is selected, so the delete button is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.fab_delete).getVisibility());
    }

    @Test
    public void statsFollowTheRecords() {
        store(40, 85f);
        store(1, 81f);
        store(0, 80f);
        start();

        assertEquals("80.0 kg", text(R.id.weightView));
        assertEquals("80.0 kg", text(R.id.textView3));
        // Last change is the newest record minus the one before it: 80 - 81 = -1.0.
        assertEquals("-1.0 kg", text(R.id.lastChangeView));
        // Total change is the newest record minus the oldest: 80 - 85 = -5.0.
        assertEquals("-5.0 kg", text(R.id.totalChangeView));
        // With these records, the month and week changes both come out as -5.0, the same as the
        // total, even though the oldest record is 40 days back.
        assertEquals("-5.0 kg", text(R.id.thisMonthView));
        assertEquals("-5.0 kg", text(R.id.thisWeekView));
        YAxis axis = chart(R.id.dailyWeightChart).getAxisLeft();
        // With weights from 80 to 85, the left axis spans 75 to 90, 5 kg beyond each extreme.
        assertEquals(90f, axis.getAxisMaximum(), 0.001);
        assertEquals(75f, axis.getAxisMinimum(), 0.001);
    }

    @Test
    public void realDatesFillTheDaysBetweenRecordsWithInterpolatedEntries() {
        // commit() writes the preference synchronously, so it is set before start() reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_chart_real_dates", true).commit();
        store(3, 80f);
        store(0, 77f);
        start();

        LineData daily = chart(R.id.dailyWeightChart).getLineData();
        // Real dates give one x value per day from three days ago through today: 4 values.
        assertEquals(4, daily.getXValCount());
        // Index 1 lies one day into the 3-day gap from 80 to 77, so it is interpolated at 80 - 1 =
        // 79.
        assertEquals(79f, daily.getDataSetByIndex(0).getEntryForXIndex(1).getVal(), 0.001);

        // An interpolated point has no stored record, so selecting it offers add rather than
        // update.
        select(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addFab).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_update).getVisibility());
    }

    @Test
    public void monthChartPadsWholeMonthsAndMarksEachNewMonth() {
        store(40, 85f);
        store(1, 80f);
        start();
        saveRecord(activity.findViewById(R.id.addFab), "79");

        LineData monthly = chart(R.id.monthlyWeightChart).getLineData();
        LocalDate first = new LocalDate().minusDays(40);
        LocalDate last = new LocalDate();
        // The monthly chart runs from the first day of the oldest record's month to the last day
        // of the current month, inclusive, hence the +1.
        int days = Days.daysBetween(first.withDayOfMonth(1), last.dayOfMonth().withMaximumValue()).getDays() + 1;
        assertEquals(days, monthly.getXValCount());
        // X values are day millis as strings, so the first one is the start of the first month.
        assertEquals(first.withDayOfMonth(1).toDate().getTime(), Long.parseLong(monthly.getXVals().get(0)));
        int months = (last.getYear() - first.getYear()) * 12 + last.getMonthOfYear() - first.getMonthOfYear();
        // One limit line marks each month start after the first, so the count equals the number of
        // months between the two dates.
        assertEquals(months, chart(R.id.monthlyWeightChart).getXAxis().getLimitLines().size());
    }

    @Test
    public void goalIsSetAndClearedOnPlus() throws Exception {
        store(10, 90f);
        store(0, 85f);
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.weightTabLayout).getVisibility());
        // Delivers a purchase for the swt_plus product through the billing listener, with response
        // code 0, which unlocks the goal tab layout.
        activity.getAppComponent().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(new Purchase("{\"productIds\":[\"swt_plus\"],\"purchaseState\":1,\"purchaseToken\":\"t\"}", "s")));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weightTabLayout).getVisibility());

        saveRecord(activity.findViewById(R.id.goalSetButton), "80");

        assertEquals("80.0 kg", text(R.id.goalView));
        // Start 90 kg, now 85 kg, goal 80 kg: 85 - 80 = 5.0 left, and (90 - 85) / (90 - 80) = 50%
        // completed.
        assertEquals("5.0 kg", text(R.id.goalLeftView));
        assertEquals("50%", text(R.id.goalCompletedView));
        // Gone is current minus start: 85 - 90 = -5.0.
        assertEquals("-5.0 kg", text(R.id.goalGoneView));
        // 5 kg was lost in 10 days, so the remaining 5 kg at the same rate lands 10 days from
        // today.
        assertEquals(Formats.formatDate(new LocalDate().plusDays(10).toDate().getTime()), text(R.id.goalDateView));
        assertEquals(2, chart(R.id.dailyWeightChart).getLineData().getDataSets().size());
        // Dataset 1 is the goal line, drawn at the goal weight of 80.
        assertEquals(80f, chart(R.id.dailyWeightChart).getLineData().getDataSetByIndex(1).getYMax(), 0.001);

        // Saving an empty goal clears it.
        saveRecord(activity.findViewById(R.id.goalSetButton), "");

        assertEquals(activity.getString(R.string.goal_not_set), text(R.id.goalView));
        assertNull(queries.WeightQueries.getGoal(Realm.getDefaultInstance()).getValueFloat());
        // The goal dataset stays in the chart but has no points once the goal is cleared.
        assertTrue(chart(R.id.dailyWeightChart).getLineData().getDataSetByIndex(1).getYVals().isEmpty());
    }
}
