/*
 * Builds the settings screen for weight units, reminders, chart line colour and data tools.
 * onCreate inflates the preference XML, finds preferences by key and wires their listeners. The
 * reminder switch, hour list and day list control alarms through one AlarmReceiver. Backup and
 * export write files through DataManager and share them, or copy them to Downloads when no app
 * accepts the share. Restore and wipe ask for confirmation first. A Realm opened in onCreate and
 * closed in onDestroy is shared by restore, backup, export and WipeDataClickListener, and request
 * codes 88, 107 and 101 route results back through onActivityResult.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.model.backup.Backup;
import com.gmail.makasewicz.maciej.model.backup.SettingsBackup;
import com.gmail.makasewicz.maciej.model.backup.WeightBackup;
import com.gmail.makasewicz.maciej.model.realm.Settings;
import com.gmail.makasewicz.maciej.model.realm.Weight;
import com.gmail.makasewicz.maciej.services.alarm.AlarmReceiver;
import com.gmail.makasewicz.maciej.ui.activity.AboutActivity;
import com.gmail.makasewicz.maciej.ui.activity.BugReporting;
import com.gmail.makasewicz.maciej.ui.activity.PrivacyPolicyActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.analytics.AnalyticsLogger;

import app.core.ColorUtil;
import app.core.DataManager;

import app.colorpicker.ColorPickerSheet;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.apache.commons.io.FileUtils;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Gson instance from DataManager, used to parse restore files into a Backup.
     */
    final Gson jsonMapper = DataManager.getGson();
    /**
     * Opened in onCreate and closed in onDestroy; package-visible so WipeDataClickListener can run
     * its transaction on it.
     */
    Realm realm;
    SharedPreferences prefs;
    private MultiSelectListPreference daysOfWeekPref = null;
    /**
     * Hidden checkbox whose checked state records that the day selection has already been
     * initialised.
     */
    private CheckBoxPreference weekEverSetPref;

    /**
     * Orders the day names by the locale's first weekday, with values that are Calendar day
     * numbers as strings. getWeekdays returns eight slots with index 0 unused. In a Monday-first
     * locale, slots 2 to 7 fill entries 0 to 5 and Sunday goes to entry 6, giving values "2" to
     * "7" then "1". Otherwise slots 1 to 7 fill entries 0 to 6 in order.
     */
    private void initDaysOfWeekPref(MultiSelectListPreference daysOfWeekPref) {
        CharSequence entries[] = new CharSequence[7];
        CharSequence entryValues[];
        String[] days = new DateFormatSymbols().getWeekdays();
        Calendar calendar = Calendar.getInstance();

        if (calendar.getFirstDayOfWeek() == Calendar.MONDAY) {
            for (int day = Calendar.MONDAY; day < days.length; day++) {
                entries[day - Calendar.MONDAY] = days[day];
            }
            entries[6] = days[Calendar.SUNDAY];
            entryValues = new CharSequence[]{"2", "3", "4", "5", "6", "7", "1"};
        } else {
            for (int day = Calendar.SUNDAY; day < days.length; day++) {
                entries[day - Calendar.SUNDAY] = days[day];
            }
            entryValues = new CharSequence[]{"1", "2", "3", "4", "5", "6", "7"};
        }

        Set<String> values = new HashSet<>();

        for (int i = 0; i < entryValues.length; i++) {
            values.add((String) entryValues[i]);
        }

        daysOfWeekPref.setPersistent(true);
        daysOfWeekPref.setEntries(entries);
        daysOfWeekPref.setEntryValues(entryValues);
        // Only on the first run are all seven days selected. Later runs keep whatever set was
        // stored.
        if (!weekEverSetPref.isChecked()) {
            //Select every day by default, only the first time
            daysOfWeekPref.setValues(values);
            weekEverSetPref.setChecked(true);
        }
    }

    /**
     * Shows the raw new value as the summary, and returning true lets the preference store it.
     */
    private static boolean syncListValue(ListPreference listPref, Preference preference, Object newValue) {
        listPref.setSummary(String.valueOf(newValue));
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AlarmReceiver alarmReceiver = new AlarmReceiver();

        // Must come before the findPreference calls, which only see preferences already added to
        // the hierarchy.
        addPreferencesFromResource(R.xml.preferences);

        final CheckBoxPreference wipeDataPref = findPreference("pref_clear_all_data");
        final ListPreference weightUnit = findPreference("pref_weight_unit_type");
        final SwitchPreference remindPref = findPreference("pref_reminder");
        final ListPreference timePref = findPreference("pref_reminder_hours");
        final ListPreference themePref = findPreference("pref_themes");
        // Must be found before initDaysOfWeekPref, which reads and sets this flag.
        weekEverSetPref = findPreference("was_week_ever_set");
        weekEverSetPref.setVisible(false);
        daysOfWeekPref = findPreference("pref_reminder_days_of_week");

        // getEntry maps the stored value to its display label.
        timePref.setSummary(timePref.getEntry());

        // Runs before updateDaysSummary, which needs the entries and values set here to look up
        // names.
        initDaysOfWeekPref(daysOfWeekPref);

        updateDaysSummary(null);

        // The hour and day settings can only be edited while the reminder switch is on.
        if (remindPref.isChecked()) {
            timePref.setEnabled(true);
            daysOfWeekPref.setEnabled(true);
        } else {
            timePref.setEnabled(false);
            daysOfWeekPref.setEnabled(false);
        }

        final Preference aboutPref = findPreference("action_about");
        final Preference privacyPolicyPref = findPreference("action_privacy_policy");
        final Preference bugreport = findPreference("action_bug_report");
        final Preference backupPref = findPreference("action_backup");
        final Preference restorePref = findPreference("action_restore");
        final Preference exportPref = findPreference("action_export");

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Summary shows the stored unit string, or an empty string if none is stored.
        weightUnit.setSummary(prefs.getString("pref_weight_unit_type", ""));
        realm = Realm.getDefaultInstance();

        final Preference colorPreference = findPreference("pref_chart_weight_line_color");
        colorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ColorPickerSheet colorPickerDialog = new ColorPickerSheet();
                colorPickerDialog.cornerRadius(25);
                int[] colors = ColorUtil.getColors(getContext());
                // The sheet opens on the stored colour, or on the primary colour if none is
                // stored, and its callback saves the picked colour int.
                colorPickerDialog.colorPicker(colors, prefs.getInt("pref_chart_weight_line_color", getResources().getColor(R.color.primary)), false, new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer color) {
                        prefs.edit().putInt("pref_chart_weight_line_color", color).apply();
                        return null;
                    }
                }).show(getParentFragmentManager());
                return false;
            }
        });

        weightUnit.setOnPreferenceChangeListener((Preference preference, Object newValue) -> syncListValue(weightUnit, preference, newValue));

        // findPreference gives null for a key that is not in the hierarchy; these listeners are
        // only attached when the preference exists.
        if (aboutPref != null)
            aboutPref.setOnPreferenceClickListener(preference -> openAbout(preference));
        if (privacyPolicyPref != null)
            privacyPolicyPref.setOnPreferenceClickListener(preference -> openPrivacyPolicy(preference));
        if (bugreport != null)
            bugreport.setOnPreferenceClickListener(preference -> openBugReport(preference));
        if (backupPref != null)
            backupPref.setOnPreferenceClickListener(preference -> shareBackup(preference));
        restorePref.setOnPreferenceClickListener(preference -> confirmRestore(preference));
        exportPref.setOnPreferenceClickListener(preference -> shareExport(preference));
        if (wipeDataPref != null)
            wipeDataPref.setOnPreferenceClickListener(preference -> confirmWipeData(wipeDataPref, preference));

        remindPref.setOnPreferenceChangeListener((preference, newValue) -> onReminderToggled(alarmReceiver, timePref, preference, newValue));

        // The summary shows the label at the new value's index. The alarm is cancelled and then
        // rescheduled with the new value, so only one stays pending.
        timePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String index = (String) newValue;
                CharSequence hours[] = timePref.getEntries();
                timePref.setSummary(hours[timePref.findIndexOfValue(index)]);
                alarmReceiver.cancelAlarm(getActivity());
                alarmReceiver.rescheduleAlarm(getActivity(), index);
                return true;
            }
        });

        daysOfWeekPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning false for an empty set rejects the change, so at least one day always
                // stays selected. The summary is built from newValue because the stored values
                // still hold the old set at this point.
                HashSet<String> newlySelectedSet = (HashSet<String>) newValue;
                if (newlySelectedSet.size() > 0) {
                    updateDaysSummary(newlySelectedSet);
                    weekEverSetPref.setChecked(true);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    private boolean openAbout(Preference preference) {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
        return true;
    }

    private boolean openPrivacyPolicy(Preference preference) {
        Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
        startActivity(intent);
        return true;
    }

    private boolean openBugReport(Preference preference) {
        Intent intent = new Intent(getActivity(), BugReporting.class);
        startActivity(intent);
        return true;
    }

    /**
     * DataManager writes the JSON backup, and a FileProvider URI with a read grant lets the
     * receiving app open it. If no app handles ACTION_SEND, exportByRequestCode(88) writes the
     * backup again and copies it to Downloads.
     */
    private boolean shareBackup(Preference preference) {
        final File backupJson = DataManager.createBackup(realm, getActivity());
        Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.example.weighttracker.fileprovider", backupJson);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setData(fileUri);
        sharingIntent.setType("application/json");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (sharingIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Request code 88 makes onActivityResult show the backup success toast, but only on
            // RESULT_OK.
            startActivityForResult(sharingIntent, 88);
        } else {
            try {
                exportByRequestCode(88);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * The file picker opens only after the user confirms the warning; "no" just closes the dialog.
     */
    private boolean confirmRestore(Preference preference) {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.warning))
                .setMessage(getString(R.string.restoreWarning))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> onRestoreConfirmed(dialog, which))
                .setNegativeButton(android.R.string.no, null).show();
        return true;
    }

    private void onRestoreConfirmed(DialogInterface dialog, int which) {
        openFilePicker();
    }

    /**
     * Same flow as shareBackup, but for a CSV under request code 107. A failed write returns true
     * without sharing anything.
     */
    private boolean shareExport(Preference preference) {
        File exportFile = null;
        try {
            exportFile = DataManager.exportCsv(realm, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
        Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.example.weighttracker.fileprovider", exportFile);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setData(fileUri);
        sharingIntent.setType("text/csv");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (sharingIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(sharingIntent, 107);
        } else {
            try {
                exportByRequestCode(107);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    private boolean confirmWipeData(CheckBoxPreference cp, Preference preference) {
        // Unchecks at once, so the checkbox acts as a button and never stays ticked. The deletion
        // itself runs in WipeDataClickListener when the user confirms.
        cp.setChecked(false);
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.warning))
                .setMessage(getString(R.string.really_wipe))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new WipeDataClickListener(this))
                .setNegativeButton(android.R.string.no, null).show();
        return true;
    }

    /**
     * Turning the reminder on enables it with a null argument and unlocks the hour and day
     * settings. Turning it off locks them and cancels the alarm. Returning true stores the switch
     * state.
     */
    private boolean onReminderToggled(AlarmReceiver alarmReceiver, ListPreference timePref, Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            alarmReceiver.enableReminder(getActivity(), null);
            timePref.setEnabled(true);
            daysOfWeekPref.setEnabled(true);
        } else {
            timePref.setEnabled(false);
            daysOfWeekPref.setEnabled(false);
            alarmReceiver.cancelAlarm(getActivity());
        }
        return true;
    }

    /**
     * A null intent does nothing. Otherwise the chosen content is copied to a temp file in the
     * cache directory and read back line by line.
     */
    private void restoreFromIntent(Intent intent) throws IOException {
        if (intent != null) {
            File tmp;
            tmp = File.createTempFile("swttemp", "json", getActivity().getCacheDir());
            InputStream in = getActivity().getContentResolver().openInputStream(intent.getData());
            FileUtils.copyInputStreamToFile(in, tmp);
            Scanner scanner = new Scanner(tmp);
            StringBuilder stringBuilder = new StringBuilder();
            // Lines are joined as read, so whitespace inside string values stays.
            while (scanner.hasNextLine()) {
                stringBuilder.append(scanner.nextLine()).append('\n');
            }
            scanner.close();
            try {
                // Replaces the data in one transaction: it clears all Weight and Settings objects,
                // then recreates each one from the backup. Only JSON syntax errors are caught
                // here; IOException goes up to onActivityResult, which shows the same failure
                // toast.
                Backup backup = jsonMapper.fromJson(stringBuilder.toString(), Backup.class);
                // An empty file parses to null and takes the same error path as bad JSON.
                if (backup == null) throw new JsonSyntaxException("empty file");
                realm.beginTransaction();
                realm.allObjects(Weight.class).clear();
                realm.allObjects(Settings.class).clear();
                for (WeightBackup weightBackup : backup.getWeights()) {
                    Weight weight = realm.createObject(Weight.class);
                    weight.setWeight(weightBackup.getWeight());
                    weight.setDate(weightBackup.getDate());
                }
                for (SettingsBackup settingsBackup : backup.getSettings()) {
                    Settings setting = realm.createObject(Settings.class);
                    setting.setKey(settingsBackup.getKey());
                    setting.setValueLong(settingsBackup.getValueLong());
                    setting.setValueFloat(settingsBackup.getValueFloat());
                    setting.setValueDate(settingsBackup.getValueDate());
                    setting.setValueString(settingsBackup.getValueString());
                    setting.setValueBoolean(settingsBackup.getValueBoolean());
                }
                realm.commitTransaction();
                Toast.makeText(getActivity(), R.string.restore_data_success, Toast.LENGTH_SHORT).show();
            } catch (JsonSyntaxException e) {
                Toast.makeText(getActivity(), R.string.unable_to_restore_data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Code 88 writes a backup, code 107 writes a CSV, and any other code returns without writing
     * or copying.
     */
    private void exportByRequestCode(Integer requestCode) throws IOException {
        File file = null;
        if (requestCode.equals(88)) {
            file = DataManager.createBackup(realm, getActivity());
        } else if (requestCode.equals(107)) {
            file = DataManager.exportCsv(realm, getActivity());
        } else return;
        copyToDownloads(file);
    }

    /**
     * With null, the stored values are used. Names are listed in entry order, not set order.
     * Example: in a Monday-first locale, {"1","2"} maps to indexes 6 and 0, which sort to 0 and 6
     * and give "Monday Sunday " with a trailing space.
     */
    private void updateDaysSummary(HashSet<String> values) {
        StringBuilder daysSummary = new StringBuilder();
        CharSequence[] dayNames = daysOfWeekPref.getEntries();
        HashSet<String> daysSet;
        if (values == null)
            daysSet = (HashSet<String>) daysOfWeekPref.getValues();
        else
            daysSet = values;
        ArrayList<Integer> sortedDays = new ArrayList<>();
        for (String day : daysSet) {
            sortedDays.add(daysOfWeekPref.findIndexOfValue(day));
        }
        Collections.sort(sortedDays);

        for (int i = 0; i < sortedDays.size(); i++) {
            daysSummary.append(dayNames[sortedDays.get(i)]);
            daysSummary.append(" ");
        }
        daysOfWeekPref.setSummary(daysSummary.toString());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        //Do nothing
    }

    /**
     * Copies the file into the public Downloads directory under the same name. A failed copy is
     * only logged, with no toast.
     */
    private void copyToDownloads(File file) {
        String downloadDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File downloaded = new File(downloadDirPath, file.getName());
        try {
            FileUtils.copyFile(file, downloaded);
            Toast.makeText(getActivity(), R.string.backup_saved_in_download_directory, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker asks for JSON content, and its result comes back under request code 101.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/json");
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 101);
        } else {
            Toast.makeText(getActivity(), R.string.no_matching_application_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restore runs without checking resultCode; a null data intent makes restoreFromIntent
        // return without changes.
        if (requestCode == 101) {
            try {
                restoreFromIntent(data);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.unable_to_restore_data, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 88) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getActivity(), R.string.backup_data_success, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 107) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getActivity(), R.string.export_data_success, Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.getInstance().onSettingsScreen(FirebaseAnalytics.getInstance(getActivity()));
        getActivity().setTitle(R.string.action_settings);
    }
}
