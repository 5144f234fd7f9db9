package queries;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.Formats;

import chart.SwtLineChartRenderer;

import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.model.realm.Settings;
import com.gmail.makasewicz.maciej.model.realm.Weight;
import com.gmail.makasewicz.maciej.ui.chart.SwtLineChart;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Reads the stored weights and the goal, and turns them into the weight screen's stats.
 */
public final class WeightQueries {

    /**
     * Key of the Settings row that holds the goal in valueFloat.
     */
    public static final String GOAL_KEY = "goal";

    /**
     * Every Weight, oldest first.
     */
    public static RealmResults<Weight> getWeights(Realm realm) {
        return realm.where(Weight.class).findAllSorted("date", Sort.ASCENDING);
    }

    /**
     * The goal row. It is created, with no goal set, the first time it is asked for.
     */
    public static Settings getGoal(Realm realm) {
        Settings goal = realm.where(Settings.class).equalTo("key", GOAL_KEY).findFirst();
        if (goal == null) {
            realm.beginTransaction();
            goal = realm.createObject(Settings.class, GOAL_KEY);
            realm.commitTransaction();
        }
        return goal;
    }

    /**
     * The weight of the newest record, or null without records.
     */
    public static Float getLatestWeight(Realm realm) {
        RealmResults<Weight> weights = getWeights(realm);
        return weights.isEmpty() ? null : weights.last().getWeight();
    }

    /**
     * The weight of the oldest record, or null without records.
     */
    public static Float getStartWeight(Realm realm) {
        RealmResults<Weight> weights = getWeights(realm);
        return weights.isEmpty() ? null : weights.first().getWeight();
    }

    public static float getWeightChange(Float latest, Float start) {
        return (latest == null || start == null) ? 0 : latest - start;
    }

    /**
     * The days that already hold a record, for the date picker.
     */
    public static List<Calendar> getRecordedDays(Realm realm) {
        List<Calendar> days = new ArrayList<>();
        for (Weight weight : getWeights(realm)) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(weight.getDate());
            days.add(day);
        }
        return days;
    }

    /**
     * The newest record minus the one before it.
     */
    public static String formatLastChange(RealmResults<Weight> records, String unit) {
        if (records.size() < 2) {
            return "--";
        }
        return Formats.formatWeight(records.get(records.size() - 1).getWeight() - records.get(records.size() - 2).getWeight(), unit);
    }

    /**
     * The newest record minus the oldest.
     */
    public static String formatTotalChange(RealmResults<Weight> records, String unit) {
        if (records.size() < 2) {
            return "--";
        }
        return Formats.formatWeight(records.last().getWeight() - records.first().getWeight(), unit);
    }

    /**
     * This month's change: the newest record of the month minus the last record before it, or
     * minus the month's first record when there is none before.
     */
    public static void showMonthChange(Realm realm, TextView view, Formats formats, String unit, Fragment fragment) {
        RealmResults<Weight> beforeMonth = realm.where(Weight.class)
                .lessThan("date", getFirstDayOfMonth().getTimeInMillis())
                .findAllSorted("date", Sort.DESCENDING);
        RealmResults<Weight> thisMonth = realm.where(Weight.class)
                .between("date", getFirstDayOfMonth().getTimeInMillis(), getLastDayOfMonth().getTimeInMillis())
                .findAllSorted("date", Sort.DESCENDING);
        float change = 0;
        if (beforeMonth.size() > 0 && thisMonth.size() > 0) {
            change = thisMonth.first().getWeight() - beforeMonth.first().getWeight();
        } else if (thisMonth.size() > 1) {
            change = thisMonth.first().getWeight() - thisMonth.last().getWeight();
        }
        view.setText(Formats.formatWeight(change, unit));
    }

    /**
     * How far the latest weight is from the goal, always positive.
     */
    public static String formatGoalLeft(Float latest, Float goal, Locale locale, String unit) {
        if (latest == null) {
            return "--";
        }
        return String.format(locale != null ? locale : Locale.getDefault(), "%.1f %s", Math.abs(latest - goal), unit).trim();
    }

    /**
     * The share of the way from the start weight to the goal that is done, in percent. A null
     * start means the oldest record.
     */
    public static String formatGoalCompleted(Float goal, Float start, Realm realm) {
        Float begin = start != null ? start : getStartWeight(realm);
        Float latest = getLatestWeight(realm);
        if (begin == null || latest == null || begin.equals(goal)) {
            return "--";
        }
        return Math.round((begin - latest) / (begin - goal) * 100) + "%";
    }

    /**
     * The day the goal is reached at the average daily change since the first record, or
     * notAvailable when the weight does not move toward the goal.
     */
    public static String formatGoalDate(Settings goal, Float latest, String notAvailable, Realm realm) {
        RealmResults<Weight> weights = getWeights(realm);
        if (latest == null || weights.size() < 2) {
            return notAvailable;
        }
        Weight first = weights.first();
        Weight last = weights.last();
        int days = Days.daysBetween(new LocalDate(first.getDate()), new LocalDate(last.getDate())).getDays();
        float perDay = days > 0 ? (latest - first.getWeight()) / days : 0;
        float left = goal.getValueFloat() - latest;
        if (perDay == 0 || left / perDay < 0) {
            return notAvailable;
        }
        int daysLeft = (int) Math.ceil(left / perDay);
        return Formats.formatDate(new DateTime(last.getDate()).plusDays(daysLeft).getMillis());
    }

    public static Calendar getFirstDayOfMonth() {
        Calendar day = startOfToday();
        day.set(Calendar.DAY_OF_MONTH, 1);
        return day;
    }

    public static Calendar getLastDayOfMonth() {
        Calendar day = getFirstDayOfMonth();
        day.add(Calendar.MONTH, 1);
        day.add(Calendar.MILLISECOND, -1);
        return day;
    }

    public static Calendar getFirstDayOfWeek() {
        Calendar day = startOfToday();
        day.set(Calendar.DAY_OF_WEEK, day.getFirstDayOfWeek());
        return day;
    }

    public static Calendar getLastDayOfWeek() {
        Calendar day = getFirstDayOfWeek();
        day.add(Calendar.WEEK_OF_YEAR, 1);
        day.add(Calendar.MILLISECOND, -1);
        return day;
    }

    private static Calendar startOfToday() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * The daily chart's look, shared with the month chart: no description, no grid background or
     * legend, horizontal scaling only, and the app's renderer.
     */
    public static void setupChart(SwtLineChart chart, Context context) {
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setScaleEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(ContextCompat.getColor(context, R.color.translucent));
        chart.getLegend().setEnabled(false);
        chart.setPinchZoom(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawAxisLine(false);
        chart.setRenderer(new SwtLineChartRenderer(chart));
    }
}
