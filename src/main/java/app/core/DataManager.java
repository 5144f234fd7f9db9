/*
 * Static helpers shared across screens: one Gson instance, setup of the Joda-Time library, drawer
 * handling that swaps fragments into one container, and two exporters. The exporters read every
 * Weight, and for backups every Settings row, from the given Realm and write a timestamped file to
 * the cache directory. They only read, so the caller owns the Realm and keeps it open until they
 * return. File names come from fileStamp, so two exports of the same kind within one second get
 * the same name, and the later write overwrites the earlier file.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.ui.PremiumFragment;
import app.ui.SettingsFragment;
import app.ui.WeightFragment;

import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.model.backup.Backup;
import com.gmail.makasewicz.maciej.model.backup.SettingsBackup;
import com.gmail.makasewicz.maciej.model.backup.WeightBackup;
import com.gmail.makasewicz.maciej.model.realm.Settings;
import com.gmail.makasewicz.maciej.model.realm.Weight;
import com.gmail.makasewicz.maciej.ui.activity.AboutActivity;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

import org.apache.commons.io.FileUtils;

/**
 * App-wide services: the date library, the JSON mapper, drawer navigation, and the backup and CSV
 * files of the stored data.
 */
public final class DataManager {

    /**
     * One Gson for the whole app; createBackup uses it and getGson hands it out.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * Loads the time zone data of the date library.
     */
    public static void configureLibrary(Context context) {
        // Must run before Joda-Time needs its time zone data.
        JodaTimeAndroid.init(context);
    }

    /**
     * Shows the screen of a drawer item in R.id.flContent, or starts its activity, then closes the
     * drawer.
     */
    public static void navigateTo(AppCompatActivity activity, MenuItem menuItem, DrawerLayout drawerLayout) {
        // Stays null for the about item and for unknown ids, so for those there is no transaction,
        // checked state or title change; the drawer still closes.
        Fragment fragment = null;
        int id = menuItem.getItemId();
        if (id == R.id.nav_weight) {
            fragment = new WeightFragment();
        } else if (id == R.id.nav_settings) {
            fragment = new SettingsFragment();
        } else if (id == R.id.nav_premium) {
            fragment = new PremiumFragment();
        } else if (id == R.id.nav_about) {
            activity.startActivity(new Intent(activity, AboutActivity.class));
        }
        if (fragment != null) {
            // replace swaps out whatever fragment is in flContent; commit schedules the change
            // rather than running it at once.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
            menuItem.setChecked(true);
            activity.setTitle(menuItem.getTitle());
        }
        drawerLayout.closeDrawers();
    }

    /**
     * Writes every Weight and Settings row as JSON to a file in the cache folder.
     */
    public static File createBackup(Realm realm, Context context) {
        List<WeightBackup> weights = new ArrayList<>();
        // Sorted by date so the backup lists weights oldest first; settings are written in query
        // order.
        for (Weight weight : realm.where(Weight.class).findAllSorted("date", Sort.ASCENDING)) {
            weights.add(new WeightBackup(weight));
        }
        List<SettingsBackup> settings = new ArrayList<>();
        for (Settings setting : realm.where(Settings.class).findAll()) {
            settings.add(new SettingsBackup(setting));
        }
        // The name is weights- plus the yyyyMMdd-HHmmss stamp plus .json, in the app's cache
        // folder.
        File file = new File(context.getCacheDir(), "weights-" + fileStamp() + ".json");
        try {
            FileUtils.writeStringToFile(file, GSON.toJson(new Backup(weights, settings)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wraps the checked exception, so createBackup needs no throws clause, unlike
            // exportCsv, which passes IOException on to its caller.
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /**
     * Writes one line per Weight, oldest first: the day (yyyy-MM-dd) and the weight.
     */
    public static File exportCsv(Realm realm, Context context) throws IOException {
        // Locale.US keeps ASCII digits whatever the device locale; the formatter uses the default
        // time zone, so each record gets its local day.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        StringBuilder csv = new StringBuilder();
        for (Weight weight : realm.where(Weight.class).findAllSorted("date", Sort.ASCENDING)) {
            // getDate is epoch millis; the weight uses Java's default number text, so 72.5 stays
            // 72.5 and 72 becomes 72.0.
            csv.append(day.format(new Date(weight.getDate()))).append(',').append(weight.getWeight()).append('\n');
        }
        File file = new File(context.getCacheDir(), "weights-" + fileStamp() + ".csv");
        FileUtils.writeStringToFile(file, csv.toString(), StandardCharsets.UTF_8);
        return file;
    }

    private static String fileStamp() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; the stamp has
        // one-second precision.
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
    }
}
