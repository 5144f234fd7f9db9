package app.core;

import android.content.Context;
import android.preference.PreferenceManager;

import com.gmail.makasewicz.maciej.model.realm.Weight;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDate;

/**
 * Texts of the weight screen: weights with their unit, dates and chart labels.
 */
public class Formats {

    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
    public static final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("d MMM", Locale.getDefault());
    public static final SimpleDateFormat dayYearFormat = new SimpleDateFormat("d MMM yy", Locale.getDefault());

    private final Context context;

    public Formats(Context context) {
        this.context = context;
    }

    public static String formatAxisValue(float value) {
        return new DecimalFormat("0.#").format(value);
    }

    /**
     * A weight or a change with one decimal and the unit, or "--" when there is none.
     */
    public static String formatWeight(Float weight, String unit) {
        if (weight == null) {
            return "--";
        }
        return String.format(Locale.getDefault(), "%.1f %s", weight, unit).trim();
    }

    public static String formatDate(Long millis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(millis));
    }

    /**
     * True when no Weight is stored on the given day.
     */
    public static boolean isDateFree(LocalDate day, Realm realm) {
        long start = day.toDateTimeAtStartOfDay().getMillis();
        long end = day.plusDays(1).toDateTimeAtStartOfDay().getMillis() - 1;
        return realm.where(Weight.class).between("date", start, end).findFirst() == null;
    }

    /**
     * How many x labels fit across the given width, one per 50 dp.
     */
    public Integer getLabelCount(int widthPixels) {
        return (int) (widthPixels / (50 * context.getResources().getDisplayMetrics().density));
    }

    public String formatGoal(Float goal) {
        return formatWeight(goal, PreferenceManager.getDefaultSharedPreferences(context).getString("pref_weight_unit_type", ""));
    }
}
