/*
 * Robolectric tests of the settings screen. Each test opens it from the drawer on a fresh
 * MainActivity and keeps a Realm handle to seed and read weights and the goal. The helpers click a
 * preference or confirm the latest dialog and then idle the main looper, so dialogs, fragment
 * changes and listeners have run before the asserts. The tests cover reminder alarms through the
 * shadow AlarmManager, preference summaries, the colour picker sheet, screen launches, and backup,
 * wipe, restore and CSV export through files in the public Downloads folder.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.EntitlementManager;
import app.colorpicker.ColorAdapter;
import app.colorpicker.ColorPickerSheet;
import app.core.ColorUtil;
import app.core.DataManager;

import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.model.backup.Backup;
import com.gmail.makasewicz.maciej.model.backup.SettingsBackup;
import com.gmail.makasewicz.maciej.model.backup.WeightBackup;
import com.gmail.makasewicz.maciej.model.realm.Settings;
import com.gmail.makasewicz.maciej.model.realm.Weight;
import com.gmail.makasewicz.maciej.ui.activity.AboutActivity;
import com.gmail.makasewicz.maciej.ui.activity.BugReporting;
import com.gmail.makasewicz.maciej.ui.activity.MainActivity;
import com.gmail.makasewicz.maciej.ui.activity.PrivacyPolicyActivity;
import com.gmail.makasewicz.maciej.ui.chart.SwtLineChart;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import queries.WeightQueries;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Noon on 1 January 2024 in the default zone, since month 0 is January. Noon keeps whole-day
     * steps well away from midnight, so the exported dates read 2024-01-01 to 2024-01-03.
     */
    private static final long JAN_1_2024 = new Calendar.Builder().setDate(2024, 0, 1).setTimeOfDay(12, 0, 0).build().getTimeInMillis();
    /**
     * One day in milliseconds, 86,400,000, computed as a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private MainActivity activity;
    private SettingsFragment settings;
    private Realm realm;

    @Before
    public void openSettings() throws Exception {
        // Clears any plan left by another test before the screen is built.
        EntitlementManager.getInstance().refresh(Collections.emptyList());
        // FileProvider caches its roots statically, and each test has another cache folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nvView);
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        ShadowLooper.idleMainLooper();
        // The settings fragment is the one shown in the flContent container after navigation.
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        // Opens the default Realm so tests can seed and read data directly.
        realm = Realm.getDefaultInstance();
    }

    /**
     * The generic return lets each caller take the preference as the subclass it expects. A wrong
     * type fails with ClassCastException at the call site.
     */
    private <T extends Preference> T pref(String key) {
        return settings.findPreference(key);
    }

    private void click(String key) {
        pref(key).performClick();
        // Idling runs posted work, so the click's effects can be seen right away.
        ShadowLooper.idleMainLooper();
    }

    private void confirm() {
        // Presses the positive button of the most recent AlertDialog, so a dialog must have been
        // shown first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    // Three records on 1, 2 and 3 January 2024 (80.5, 80.0, 79.5) and a goal of 75.
    private void addRecordsAndGoal() {
        realm.beginTransaction();
        for (int i = 0; i < 3; i++) {
            Weight weight = realm.createObject(Weight.class);
            weight.setDate(JAN_1_2024 + i * DAY);
            // The weights 80.5, 80.0 and 79.5 are exact in float, so their string forms match
            // expectedRecords.
            weight.setWeight(80.5f - i * 0.5f);
        }
        realm.commitTransaction();
        setGoal(75f);
    }

    /**
     * Reads the goal settings object and sets its float value in its own transaction.
     */
    private void setGoal(float value) {
        Settings goal = WeightQueries.getGoal(realm);
        realm.beginTransaction();
        goal.setValueFloat(value);
        realm.commitTransaction();
    }

    /**
     * Returns the single file in Downloads whose name ends in suffix, and fails unless exactly one
     * exists.
     */
    private File downloaded(String suffix) {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles((dir, name) -> name.endsWith(suffix));
        assertEquals(1, files.length);
        return files[0];
    }

    private static List<String> expectedRecords() {
        // Gives date=weight strings in ascending date order, as Float.toString prints them, for
        // example 80.0 rather than 80.
        return Arrays.asList(JAN_1_2024 + "=80.5", (JAN_1_2024 + DAY) + "=80.0", (JAN_1_2024 + 2 * DAY) + "=79.5");
    }

    private void assertRecordsAndGoalStored() {
        List<String> records = new ArrayList<>();
        // Sorting by date makes the list compare in the same order as expectedRecords.
        for (Weight weight : realm.where(Weight.class).findAllSorted("date", Sort.ASCENDING)) {
            records.add(weight.getDate() + "=" + weight.getWeight());
        }
        assertEquals(expectedRecords(), records);
        assertEquals(75f, WeightQueries.getGoal(realm).getValueFloat(), 0f);
    }

    @Test
    public void reminderSwitchEnablesEntriesAndSetsOrCancelsTheAlarm() {
        ListPreference hours = pref("pref_reminder_hours");
        MultiSelectListPreference days = pref("pref_reminder_days_of_week");
        // The reminder entries start disabled while the reminder switch is off.
        assertFalse(hours.isEnabled());

        click("pref_reminder");
        assertTrue(hours.isEnabled());
        assertTrue(days.isEnabled());
        // Switching on enables both entries and schedules exactly one alarm. Switching off cancels
        // it and disables them again.
        assertEquals(1, alarms().getScheduledAlarms().size());

        click("pref_reminder");
        assertFalse(hours.isEnabled());
        assertFalse(days.isEnabled());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void hourAndUnitChangesShowInSummariesAndTheHourReschedules() {
        ListPreference hours = pref("pref_reminder_hours");
        // The default hour summary is 08:00.
        assertEquals("08:00", hours.getSummary().toString());
        click("pref_reminder");

        // callChangeListener runs the fragment's listener as a user choice would, and true means
        // the value is accepted. Hour 9 shows as 09:00 and moves the single alarm to 9 o'clock
        // local time.
        assertTrue(hours.callChangeListener("9"));
        assertEquals("09:00", hours.getSummary().toString());
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.get(0).getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));

        ListPreference unit = pref("pref_weight_unit_type");
        assertEquals("kg", unit.getSummary().toString());
        // The unit summary shows the chosen value as it is.
        assertTrue(unit.callChangeListener("lbs"));
        assertEquals("lbs", unit.getSummary().toString());
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void weekdaySummaryFollowsListOrderAndAnEmptyChoiceIsRefused() {
        MultiSelectListPreference days = pref("pref_reminder_days_of_week");
        // Under en-GB the list starts on Monday. The summary gives each chosen name followed by a
        // space, so a trailing space remains.
        assertEquals("Monday Tuesday Wednesday Thursday Friday Saturday Sunday ", days.getSummary().toString());

        // The summary follows list order, not the order of values in the set, so the two chosen
        // days read Monday then Sunday.
        assertTrue(days.callChangeListener(new HashSet<>(Arrays.asList("1", "2"))));
        assertEquals("Monday Sunday ", days.getSummary().toString());

        // An empty choice is refused: false is returned and the summary stays as it was.
        assertFalse(days.callChangeListener(new HashSet<String>()));
        assertEquals("Monday Sunday ", days.getSummary().toString());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void weekdaysStartOnSundayWhereTheWeekDoes() {
        MultiSelectListPreference days = pref("pref_reminder_days_of_week");
        // Under en-US the list starts on Sunday. The set holding 4 and 2 still reads Monday
        // Wednesday, in list order.
        assertEquals("Sunday Monday Tuesday Wednesday Thursday Friday Saturday ", days.getSummary().toString());

        assertTrue(days.callChangeListener(new HashSet<>(Arrays.asList("4", "2"))));
        assertEquals("Monday Wednesday ", days.getSummary().toString());
    }

    @Test
    public void chartColourSwatchIsStoredAndClosesTheSheet() {
        click("pref_chart_weight_line_color");
        // The picker opens as a sheet found by its tag, and its root view is the swatch list. Here
        // the list has exactly one row per colour.
        ColorPickerSheet sheet = (ColorPickerSheet) activity.getSupportFragmentManager().findFragmentByTag("ColorPickerSheet");
        RecyclerView swatches = (RecyclerView) sheet.getView();
        int[] colors = ColorUtil.getColors(activity);
        assertTrue(swatches.getAdapter() instanceof ColorAdapter);
        assertEquals(colors.length, swatches.getAdapter().getItemCount());

        // Measuring and laying out binds the rows, so position 2 has a view holder to click.
        swatches.measure(0, 0);
        swatches.layout(0, 0, 1000, 1000);
        swatches.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();

        // The chosen colour is stored under the preference key, and the sheet is dismissed
        // afterwards.
        assertEquals(colors[2], PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_chart_weight_line_color", 0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ColorPickerSheet"));
        ((NavigationView) activity.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.nav_weight, 0);
        ShadowLooper.idleMainLooper();
        // After the weight screen opens, its chart's first data set must use the stored colour.
        SwtLineChart chart = activity.findViewById(R.id.dailyWeightChart);
        assertEquals(colors[2], chart.getLineData().getDataSetByIndex(0).getColor());
    }

    @Test
    public void aboutPrivacyAndBugReportEntriesStartTheirScreens() {
        String[] keys = {"action_about", "action_privacy_policy", "action_bug_report"};
        Class<?>[] screens = {AboutActivity.class, PrivacyPolicyActivity.class, BugReporting.class};
        // Keys and screens are paired by index. getNextStartedActivity takes each started intent
        // off the queue, so each pass sees the one its own click started.
        for (int i = 0; i < keys.length; i++) {
            click(keys[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backupWritesTheWeightsAndGoalAsJsonToDownloads() throws Exception {
        addRecordsAndGoal();

        // Backup must write a single JSON file to the public Downloads folder, which is read back
        // here with the app's own Gson.
        click("action_backup");

        String json = FileUtils.readFileToString(downloaded(".json"), StandardCharsets.UTF_8);
        Backup backup = DataManager.getGson().fromJson(json, Backup.class);
        List<String> records = new ArrayList<>();
        for (WeightBackup weight : backup.getWeights()) {
            records.add(weight.getDate() + "=" + weight.getWeight());
        }
        assertEquals(expectedRecords(), records);
        // The goal is expected as the first settings entry, under GOAL_KEY with value 75.
        SettingsBackup goal = backup.getSettings().get(0);
        assertEquals(WeightQueries.GOAL_KEY, goal.getKey());
        assertEquals(75f, goal.getValueFloat(), 0f);
    }

    @Test
    public void wipeAfterConfirmDeletesEveryWeightAndKeepsTheGoal() {
        addRecordsAndGoal();

        click("pref_clear_all_data");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Wiping asks first with the really_wipe message, and nothing is deleted until the
        // positive button is pressed.
        assertEquals(activity.getString(R.string.really_wipe), shadowOf(dialog).getMessage().toString());
        confirm();

        // All weights are gone, but the goal setting keeps 75.
        assertEquals(0, realm.allObjects(Weight.class).size());
        assertEquals(75f, WeightQueries.getGoal(realm).getValueFloat(), 0f);
    }

    @Test
    public void restoreFromABackupFileBringsTheRecordsAndGoalBack() {
        addRecordsAndGoal();
        realm.beginTransaction();
        // A text value on the goal checks that restore brings back strings as well as the float.
        WeightQueries.getGoal(realm).setValueString("summer goal");
        realm.commitTransaction();
        // The backup is made before the data is changed, so restoring must undo both the cleared
        // weights and the goal of 60.
        File backup = DataManager.createBackup(realm, activity);
        realm.beginTransaction();
        realm.allObjects(Weight.class).clear();
        realm.commitTransaction();
        setGoal(60f);
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT).setType("application/json");
        ResolveInfo files = new ResolveInfo();
        files.activityInfo = new ActivityInfo();
        files.activityInfo.packageName = "com.example.files";
        files.activityInfo.name = "Picker";
        // Registers an activity for the JSON content picker intent, so the app's picker intent
        // resolves in the test.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(picker, files);

        click("action_restore");
        confirm();
        // Confirming the dialog starts the picker for a result. The intent sent back carries the
        // backup file's URI, as if the file had been chosen there.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        ShadowLooper.idleMainLooper();

        assertRecordsAndGoalStored();
        assertEquals("summer goal", WeightQueries.getGoal(realm).getValueString());
        // Success is announced with the restore_data_success toast.
        assertEquals(activity.getString(R.string.restore_data_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreOfAFileThatIsNotABackupShowsAToastAndKeepsTheData() throws Exception {
        addRecordsAndGoal();
        // Unparsable text and an empty file are both tried, each in its own file in the cache
        // folder.
        String[] contents = {"not json", ""};
        for (int i = 0; i < contents.length; i++) {
            File bad = new File(activity.getCacheDir(), "bad" + i + ".json");
            FileUtils.writeStringToFile(bad, contents[i], StandardCharsets.UTF_8);

            // The result is passed straight to the fragment, with no picker involved.
            settings.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bad)));
            ShadowLooper.idleMainLooper();

            // Each bad file adds exactly one toast, so the count after file i is i + 1. The stored
            // records and goal stay unchanged.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.unable_to_restore_data), ShadowToast.getTextOfLatestToast());
            assertRecordsAndGoalStored();
        }
    }

    @Test
    public void csvExportWritesOneLinePerRecordToDownloads() throws Exception {
        addRecordsAndGoal();

        click("action_export");

        List<String> lines = FileUtils.readLines(downloaded(".csv"), StandardCharsets.UTF_8);
        // One line per record, with the date as year-month-day and the weight as its float string,
        // and no header.
        assertEquals(Arrays.asList("2024-01-01,80.5", "2024-01-02,80.0", "2024-01-03,79.5"), lines);

        // With the cache folder unusable the export fails, and the screen stays.
        File cache = activity.getCacheDir();
        // Replacing the cache folder with a plain file of the same name makes the export fail.
        FileUtils.deleteDirectory(cache);
        FileUtils.writeStringToFile(cache, "", StandardCharsets.UTF_8);
        click("action_export");
        // Exactly one CSV must still be in Downloads, so the failed export adds none.
        downloaded(".csv");
    }
}
