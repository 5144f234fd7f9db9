/*
 * Shows the user's weight records from Realm on a daily chart, a month-based chart and summary
 * texts, and lets the user add, edit and delete records and set a goal in bottom-sheet dialogs.
 * onViewCreated reads theme colours, opens Realm, subscribes to plan-change events and calls
 * applyPremiumVisibility, whose refreshAll updates the texts, resets the buttons and runs
 * refreshUi to rebuild both charts. Chart x values are record dates in milliseconds stored as
 * strings, and edit and delete turn a selected entry back into its record by looking that value up
 * as a date. loadWeights sets the shared minWeight and maxWeight, so it must run before any y-axis
 * range is set. The PLUS plan adds the dashed goal line, the goal statistics, the goal tab and the
 * note field.
 */
package app.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsLogger;

import app.billing.EntitlementManager;
import app.billing.EntitlementManager.Plan;

import java.time.YearMonth;

import chart.EntryData;
import chart.SwtLineChartRenderer;

import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.model.realm.Settings;
import com.gmail.makasewicz.maciej.model.realm.Weight;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import components.Legend;
import components.LimitLine;
import components.XAxis;
import components.YAxis;

import data.Entry;
import data.LineData;
import data.LineDataSet;

import app.binding.FragmentMainBinding;

import org.joda.time.Days;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import app.events.EventBus;

import app.chart.format.AxisFormatter;
import app.chart.format.LabelFormatter;
import app.chart.format.ValueFormatter;

import highlight.Highlight;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import listener.OnChartValueSelectedListener;

import marker.SelectedMarkerView;

import queries.WeightQueries;

import io.reactivex.disposables.Disposable;

import android.text.TextUtils;

import app.core.ColorUtil;
import app.core.Formats;

import viewport.ViewPortHandler;

import util.ViewUtils;

import watchers.GoalTextWatcher;
import watchers.RecordTextWatcher;

public class WeightFragment extends Fragment {

    /**
     * Shared plan singleton, checked on each rebuild to decide whether goal lines, goal texts and
     * the note field appear.
     */
    private final EntitlementManager entitlementManager = EntitlementManager.getInstance();

    private FragmentMainBinding binding;

    /**
     * Lowest and highest recorded weight, widened to include the goal; loadWeights writes them and
     * the y-axis code of both charts reads them. Both are 0 when there are no records.
     */
    private float minWeight;
    private float maxWeight;
    /**
     * These three colours come from the theme in onViewCreated; defaultLineColor is the fallback
     * when the pref_chart_weight_line_color preference has no value.
     */
    private int defaultLineColor;
    private int goalLineColor;
    private int axisTextColor;

    /**
     * Data of the daily chart, replaced by each buildRealDateDataSets call; updateChartRange
     * searches its x values for a new record's date.
     */
    private LineData lineData;

    /**
     * Data of the month-based chart, replaced by each buildIndexDataSets call.
     */
    private LineData chartData;

    /**
     * Entry last selected on the daily chart, or null after nothing is selected; edit and delete
     * read its x index to find the record behind it.
     */
    private Entry selectedEntry;

    /**
     * Unit text from pref_weight_unit_type, set in updateSummaryTexts, which refreshAllViews runs
     * before the other texts that format weights with it.
     */
    private String weightUnit;

    /**
     * Opened in onViewCreated and closed in onDestroyView; every query and transaction of the
     * fragment uses this one instance.
     */
    private Realm realm;

    private View rootView;

    private Formats weightFormatter;

    private FirebaseAnalytics analytics;

    private Integer visibleLabelCount;

    private Integer validLabelCount;

    /**
     * Plan-change subscription from subscribeToPremium, disposed in onDestroyView so events stop
     * reaching onPremiumChanged once the view is gone.
     */
    private Disposable eventSubscription;

    /**
     * Removes the notification posted under ColorUtil.NOTIFICATION_ID; the record dialog calls it
     * after saving, so the reminder is gone once a record has been entered.
     */
    private void cancelNotification() {
        ((NotificationManager) requireActivity().getSystemService(Activity.NOTIFICATION_SERVICE)).cancel(ColorUtil.NOTIFICATION_ID);
    }

    /**
     * Applies look and axis settings to the month-based chart. refreshCharts runs it before
     * buildIndexDataSets on each refresh, so every setting here is reapplied each time; touch is
     * switched off here and buildIndexDataSets switches it back on once data is set.
     */
    private void configureWeightChart() {
        //  Configuring view...
        binding.monthlyWeightChart.setDescription("");
        binding.monthlyWeightChart.setNoDataTextDescription("");
        binding.monthlyWeightChart.setTouchEnabled(false);
        binding.monthlyWeightChart.setScaleEnabled(true);
        binding.monthlyWeightChart.setScaleYEnabled(false);
        binding.monthlyWeightChart.setDrawGridBackground(false);
        if (getContext() != null) {
            binding.monthlyWeightChart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.translucent));
        }
        binding.monthlyWeightChart.getLegend().setEnabled(false);
        binding.monthlyWeightChart.setPinchZoom(false);
        binding.monthlyWeightChart.getXAxis().setDrawGridLines(false);
        binding.monthlyWeightChart.getXAxis().setDrawAxisLine(false);
        binding.monthlyWeightChart.setRenderer(new SwtLineChartRenderer(binding.monthlyWeightChart));

        YAxis leftAxis = binding.monthlyWeightChart.getAxisLeft();
        // This false is overwritten three lines below by the pref_chart_left_axis preference,
        // which defaults to true, so the preference decides whether labels show.
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(axisTextColor);
        leftAxis.setDrawLabels(prefs.getBoolean("pref_chart_left_axis", true));
        leftAxis.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sf_pro_display_bold));
        // The dashed grid is drawn unless the user turned pref_chart_left_axis_grid_line off; both
        // chart setups read the same preference.
        if (prefs.getBoolean("pref_chart_left_axis_grid_line", true)) {
            leftAxis.setDrawGridLines(true);
            leftAxis.enableGridDashedLine(3f, 5f, 1f);
        }
        leftAxis.setLabelPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        leftAxis.setValueFormatter(new AxisFormatter() {
            @Override
            public String format(float value, YAxis yAxis) {
                return Formats.formatAxisValue(value);
            }
        });

        // The right axis draws labels, but its formatter returns three spaces, so it keeps a blank
        // label column on the right side without showing any text.
        YAxis rightAxis = binding.monthlyWeightChart.getAxisRight();
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sf_pro_display_bold));
        rightAxis.setLabelPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(new AxisFormatter() {
            @Override
            public String format(float value, YAxis yAxis) {
                return "   ";
            }
        });

        //  X Axis configuration
        XAxis xAxis = binding.monthlyWeightChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(axisTextColor);
        xAxis.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sf_pro_display_bold));
        // With no labels skipped, every x value reaches the formatter below, which itself decides
        // which days get text.
        xAxis.setLabelsToSkip(0);

        binding.monthlyWeightChart.setHighlightEnabled(false);
        binding.monthlyWeightChart.getLegend().setForm(Legend.LegendForm.LINE);


        // X values are date millis strings. The 1st of a month gives a separator "|" except at
        // index 0, the 15th gives the month name, and every other day gives nothing. A 15th in the
        // current year uses monthFormat; a 15th in another year uses monthYearFormat so the year
        // is shown.
        binding.monthlyWeightChart.getXAxis().setValueFormatter(new LabelFormatter() {
            @Override
            public String format(String s, int i, ViewPortHandler viewPortHandler) {
                // Guards Long.valueOf, which would throw NumberFormatException on an empty string.
                if (TextUtils.isEmpty(s)) {
                    return "";
                }
                Long l = Long.valueOf(s);
                Date d = new Date(l);

                Calendar c = Calendar.getInstance();
                c.setTime(d);
                // Only the year of this calendar is compared, to choose whether the label carries
                // a year.
                Calendar todayDate = Calendar.getInstance();

                // month separator on the first day, month name in the middle of the month
                if (i != 0 && c.get(Calendar.DAY_OF_MONTH) == 1) {
                    return "|";
                } else if (c.get(Calendar.DAY_OF_MONTH) == 15) {
                    return (c.get(Calendar.YEAR) == todayDate.get(Calendar.YEAR) ? Formats.monthFormat : Formats.monthYearFormat).format(d);
                }
                return "";
            }
        });

        binding.monthlyWeightChart.setHighlightEnabled(false);

    }

    /**
     * Sets the visible window, y range and scroll position of the daily chart after
     * updateChartData has set lineData on it. It relies on loadWeights having set minWeight and
     * maxWeight during the same rebuild, and does nothing when there are no records.
     */
    private void updateChartRange(Weight record, RecordAction action) {
        if (WeightQueries.getWeights(realm).size() > 0) {
            // With real dates the gaps hold filled-in days, so 12 x values are shown at once;
            // otherwise 9 records are.
            binding.dailyWeightChart.setVisibleXRangeMaximum(isRealDatesEnabled() ? 12 : 9);
            // Clears any highlight left from the previous data, whose indexes may now point at
            // other entries.
            binding.dailyWeightChart.highlightValues(null);
            YAxis leftAxis = binding.dailyWeightChart.getAxisLeft();
            // A fifth of the span, never less than 5. Records from 70 to 90 give 20 / 5 = 4, raised
            // to 5, so the axis runs from 65 to 95. Records from 50 to 100 give 10 and an axis from
            // 40 to 110.
            float padding = (maxWeight - minWeight) / 5;
            if (padding <= 5) {
                padding = 5f;
            }

            leftAxis.setAxisMaximum(maxWeight + padding);
            leftAxis.setAxisMinimum(minWeight - padding);
            leftAxis.setStartAtZero(false);

            // Every caller passes either a null record or a non-null action, so the record check
            // keeps action.equals from running on null. A plain refresh with 9 or more x values
            // scrolls to the end so the newest entries show. After an add whose date is among the
            // x values, the view starts one index before it: with the new record at index 15, it
            // moves to 14.
            if ((action == null) && lineData.getXValCount() >= 9) {
                binding.dailyWeightChart.moveViewToX(lineData.getXValCount());
            } else if ((record != null) && action.equals(RecordAction.ACTION_ADD) && (lineData.getXVals().contains(String.valueOf(record.getDate())))) {
                binding.dailyWeightChart.moveViewToX(lineData.getXVals().indexOf(String.valueOf(record.getDate())) - 1);
            }
        }
    }

    /**
     * Sets up the daily chart starting from WeightQueries.setupChart and then overriding axes and
     * formatters. updateChartData calls it on each rebuild, after the data sets are built and
     * before they are set on the chart.
     */
    private void configureHistoryChart() {
        //  Configuring view...
        WeightQueries.setupChart(binding.dailyWeightChart, getContext());

        YAxis leftAxis = binding.dailyWeightChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(axisTextColor);
        leftAxis.setDrawLabels(prefs.getBoolean("pref_chart_left_axis", true));
        leftAxis.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sf_pro_display_bold));
        if (prefs.getBoolean("pref_chart_left_axis_grid_line", true)) {
            leftAxis.setDrawGridLines(true);
            leftAxis.enableGridDashedLine(3f, 5f, 1f);
        }
        leftAxis.setLabelPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setValueFormatter(new AxisFormatter() {
            @Override
            public String format(float value, YAxis yAxis) {
                return Formats.formatAxisValue(value);
            }
        });

        YAxis rightAxis = binding.dailyWeightChart.getAxisRight();
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sf_pro_display_bold));
        rightAxis.setLabelPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(new AxisFormatter() {
            @Override
            public String format(float value, YAxis yAxis) {
                return "   ";
            }
        });

        //  X Axis configuration
        XAxis xAxis = binding.dailyWeightChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(axisTextColor);
        xAxis.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sf_pro_display_bold));
        binding.dailyWeightChart.setHighlightEnabled(false);
        binding.dailyWeightChart.getLegend().setForm(Legend.LegendForm.LINE);


        // Labels each x value with its day, with the year when it is not the current year. Each
        // call also resets how many labels to skip: the visible index span divided by the chart
        // width in dp, times 50. For indexes 8 to 20 on a 1080 px chart at density 3, that is 12 /
        // 360 * 50 = 1.67, cast to 1, so every other label shows.
        binding.dailyWeightChart.getXAxis().setValueFormatter(new LabelFormatter() {
            @Override
            public String format(String s, int i, ViewPortHandler viewPortHandler) {
                if (TextUtils.isEmpty(s)) {
                    return "";
                }
                Long l = Long.valueOf(s);
                Date d = new Date(l);

                Calendar c = Calendar.getInstance();
                c.setTime(d);
                Calendar todayDate = Calendar.getInstance();
                // The metrics supply the screen density that converts the chart's pixel width to
                // dp for the skip step.
                DisplayMetrics metrics = new DisplayMetrics();
                requireActivity().getWindowManager()
                        .getDefaultDisplay()
                        .getMetrics(metrics);

                visibleLabelCount = weightFormatter.getLabelCount(metrics.widthPixels);
                validLabelCount = visibleLabelCount != 0 ? visibleLabelCount : null;

                // skip labels depending on how many entries are visible per screen width
                int labelsToSkip = binding.dailyWeightChart.getHighestVisibleXIndex() - binding.dailyWeightChart.getLowestVisibleXIndex();
                // A span of 0 gives a step of 0, so all labels show when one index or less is
                // visible.
                float step = labelsToSkip > 0 ? labelsToSkip / (binding.dailyWeightChart.getWidth() / metrics.density) * 50 : 0f;
                binding.dailyWeightChart.getXAxis().setLabelsToSkip((int) step);

                return (c.get(Calendar.YEAR) == todayDate.get(Calendar.YEAR) ? Formats.dayFormat : Formats.dayYearFormat).format(d);
            }
        });
        binding.dailyWeightChart.setAutoScaleMinMaxEnabled(true);

        binding.dailyWeightChart.setHighlightEnabled(false);

        // marker shown for the selected entry
        SelectedMarkerView mv = new SelectedMarkerView(getContext(), R.layout.marker_selected);
        binding.dailyWeightChart.setMarkerView(mv);
    }

    /**
     * Builds lineData for the daily chart, one entry per record with its date millis as the x
     * value. With the real-dates preference on, days between consecutive records get linearly
     * filled entries marked interpolated, and offset counts them so entry indexes stay in step
     * with xVals. Records on day 1 at 80 and day 4 at 77 give a step of -1, filled entries 79 and
     * 78 at indexes 1 and 2, and the second record at index 1 + 2 = 3.
     */
    private void buildRealDateDataSets() {
        List<Weight> weights = loadWeights();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();
        int offset = 0;
        boolean realDates = isRealDatesEnabled();
        for (int i = 0; i < weights.size(); i++) {
            Weight record = weights.get(i);
            xVals.add(String.valueOf(record.getDate()));
            // Real records carry their note in EntryData; the selection listener tells them apart
            // from filled-in days by that data.
            yVals1.add(new Entry(record.getWeight(), i + offset, new EntryData(record.getNote())));
            if (realDates && (i < weights.size() - 1)) {
                Weight currRecord = weights.get(i);
                Weight nextRecord = weights.get(i + 1);
                LocalDate currRecordDate = new LocalDate(currRecord.getDate());
                LocalDate nextRecordDate = new LocalDate(nextRecord.getDate());
                // LocalDate drops the time of day, so the count is in calendar days in the default
                // time zone; consecutive days give 1 and nothing is filled.
                int days = Days.daysBetween(currRecordDate, nextRecordDate).getDays();
                // interpolate the days without a record
                if (days > 1) {
                    // Per-day step of the straight line between the two records; dividing by days
                    // makes step j equal days land on the next record's weight.
                    float missingValues = (nextRecord.getWeight() - currRecord.getWeight()) / days;
                    for (int j = 1; j < days; j++) {
                        offset++;
                        float value = currRecord.getWeight() + (missingValues * j);
                        yVals1.add(new Entry(value, i + offset, new EntryData(true)));
                        // The filled day's x value is the earlier record's date plus j days,
                        // keeping that record's time of day.
                        xVals.add(String.valueOf((new DateTime(currRecord.getDate())).plusDays(j).getMillis()));
                    }
                }
            }
        }

        LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");
        set1.setLineWidth(4f);
        set1.setDrawCircles(true);
        set1.setCubicIntensity(0.15f);
        set1.setCircleRadius(7f);
        set1.setCircleHoleColor(ContextCompat.getColor(getContext(), R.color.app_background));
        set1.setValueTextSize(11f);
        set1.setValueTextColor(axisTextColor);
        // The user's line colour preference, falling back to the theme colour read in
        // onViewCreated, is used for both line and circles.
        set1.setColor(prefs.getInt("pref_chart_weight_line_color", defaultLineColor));
        set1.setCircleColor(prefs.getInt("pref_chart_weight_line_color", defaultLineColor));
        set1.setHighlightEnabled(false);
        set1.setValueTypeface(ResourcesCompat.getFont(getContext(), R.font.sf_pro_display_bold));

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // The goal line has one entry per x index, and weights.size() + offset equals the number
        // of x values, so it spans the whole chart. With no goal value, the goal data set stays
        // empty.
        if (entitlementManager.hasPlan(Plan.PLUS)) {
            Settings goal = WeightQueries.getGoal(realm);
            Float limit = goal.getValueFloat();
            for (int i = 0; i < weights.size() + offset; i++) {
                if (limit != null) {
                    yVals2.add(new Entry(limit, i));
                }
            }
            LineDataSet set2 = new LineDataSet(yVals2, "Goal");
            set2.setDrawFilled(false);
            set2.setDrawCubic(false);
            set2.setDrawValues(false);
            set2.setLineWidth(2f);
            set2.setColor(goalLineColor);
            // dash length, space length, offset
            set2.enableDashedLine(24f, 8f, 2f);

            dataSets.add(set2);
        }

        // The chart's x values and data sets are replaced as a whole; updateChartData sets this
        // object on the daily chart.
        lineData = new LineData(xVals, dataSets);
    }

    /**
     * Wires the daily chart's selection listener and the button clicks. updateChartData calls it
     * on each rebuild, and each setOnClickListener call replaces the earlier listener rather than
     * adding another.
     */
    private void setupChartListeners() {
        // on a value selected listener
        binding.dailyWeightChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The add button is hidden first; entries with missing or interpolated data have
                // no stored record behind them, so only add comes back, while a real record shows
                // update and delete instead.
                selectedEntry = e;
                binding.addFab.hide();

                EntryData entryData = (EntryData) e.getData();
                if (entryData == null || entryData.isInterpolated()) {
                    binding.addFab.show();
                } else {
                    binding.fabUpdate.show();
                    binding.fabDelete.show();
                }
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection returns the buttons to their default state with only add
                // shown.
                selectedEntry = null;
                updateFabs();
            }
        });

        binding.fabUpdate.setOnClickListener(this::onEditClick);
        binding.addFab.setOnClickListener(this::onAddClick);
        binding.fabDelete.setOnClickListener(this::onDeleteClick);
        // Tapping the no-data message opens the add dialog, the same as the add button.
        binding.noDataInfo.setOnClickListener(this::onFabAddClick);
    }

    /**
     * Deletes the record behind the entry by reading the entry's x value, a date millis string,
     * and finding the record with exactly that date. The listener shows the delete button only for
     * real records, whose x value is their stored date. A null entry does nothing.
     */
    private void deleteSelectedWeight(Entry e) {
        if (e != null) {
            realm.beginTransaction();
            String date = binding.dailyWeightChart.getXValue(e.getXIndex());
            realm.where(Weight.class).equalTo("date", Long.valueOf(date)).findFirst().removeFromRealm();
            realm.commitTransaction();

            // The delete action with a null record rebuilds both charts without scrolling; the
            // buttons and texts are then refreshed to match the remaining records.
            refreshUi(null, RecordAction.ACTION_DELETE);

            updateFabs();
            refreshAllViews();
        }
    }

    /**
     * Returns all records from WeightQueries.getWeights in a new ArrayList and, as a side effect,
     * sets minWeight and maxWeight for the chart ranges. Each chart builder and refreshUi call it,
     * so the range always matches the records just read.
     */
    private List<Weight> loadWeights() {
        List<Weight> weights;
        RealmResults<Weight> result = WeightQueries.getWeights(realm);

        if (result.size() > 0) {
            // The casts expect Realm's max and min on the weight field to come back as Float
            // values.
            maxWeight = (Float) realm.where(Weight.class).max("weight");
            minWeight = (Float) realm.where(Weight.class).min("weight");
            Settings goal = WeightQueries.getGoal(realm);
            // The goal widens the range so its dashed line stays inside the axis. A goal above the
            // heaviest record raises maxWeight, and one below the lightest lowers minWeight. With
            // records from 70 to 90 and a goal of 65, the range becomes 65 to 90.
            if (goal != null && goal.getValueFloat() != null) {
                if (maxWeight < goal.getValueFloat()) {
                    maxWeight = goal.getValueFloat();
                }
                if (minWeight > goal.getValueFloat()) {
                    minWeight = goal.getValueFloat();
                }
            }
        } else {
            // With no records the range is reset to 0; the range code of both charts is skipped in
            // that case.
            minWeight = 0;
            maxWeight = 0;
        }

        weights = new ArrayList<>(result);

        return weights;
    }

    /**
     * What triggered a chart rebuild; a null action means a plain refresh with no scrolling to a
     * record.
     */
    private enum  RecordAction {ACTION_ADD, ACTION_EDIT, ACTION_DELETE}

    /**
     * Defaults to off. It controls both the daily chart's gap filling and its visible span; with
     * it off, records sit on consecutive indexes however many days lie between them.
     */
    private boolean isRealDatesEnabled() {
        return prefs.getBoolean("pref_chart_real_dates", false);
    }

    private void onEditClick(View view) {
        // Without a selected entry the edit dialog would have no record to load, so the click is
        // ignored.
        if (selectedEntry != null) {
            showRecordDialog(RecordAction.ACTION_EDIT);
        }
    }

    private void onAddClick(View view) {
        showRecordDialog(RecordAction.ACTION_ADD);
    }

    private void onDeleteClick(View view) {
        deleteSelectedWeight(selectedEntry);
    }

    private void onFabAddClick(View view) {
        showRecordDialog(RecordAction.ACTION_ADD);
    }

    /**
     * The event object is not read; the current plans are fetched again from the singleton. When
     * the fragment is not attached to a context, nothing is updated.
     */
    private void onPremiumChanged(Object event) {
        if (getContext() != null) {
            EntitlementManager entitlementManager = EntitlementManager.getInstance();
            applyPremiumVisibility(entitlementManager.getPlans());
        }
    }

    private void onGoalButtonClick(View view) {
        showGoalDialog();
    }

    private SharedPreferences prefs;

    private void subscribeToPremium() {
        // The returned subscription is kept so onDestroyView can dispose it.
        eventSubscription = EventBus.getInstance().subscribe(this::onPremiumChanged);
    }

    /**
     * Shows the goal content and tab layout only with the PLUS plan, then runs a full refresh.
     * refreshAll ends in showTabContent, which sets goalTabContent again from the selected tab,
     * while the tab layout keeps the visibility set here. refreshChartVisibility then rebuilds the
     * daily chart and hides the month-based chart's container.
     */
    private void applyPremiumVisibility(HashSet<Plan> plans) {
        int visible = plans.contains(Plan.PLUS) ? View.VISIBLE : View.GONE;
        binding.goalTabContent.setVisibility(visible);
        binding.weightTabLayout.setVisibility(visible);
        refreshAll();
        refreshChartVisibility();
    }

    /**
     * Texts first, so weightUnit is set; then the default buttons; then both charts are rebuilt
     * with no record and no action.
     */
    private void refreshAll() {
        refreshAllViews();
        updateFabs();
        refreshUi(null, null);
    }

    /**
     * Rebuilds the daily chart. buildRealDateDataSets runs loadWeights, which sets minWeight and
     * maxWeight, before updateChartRange reads them to set the y range, and the data is set on the
     * chart before the range and scroll are applied.
     */
    private void updateChartData(Weight record, RecordAction action) {
        setupChartListeners();
        buildRealDateDataSets();
        configureHistoryChart();
        binding.dailyWeightChart.setData(lineData);

        updateChartRange(record, action);
        binding.dailyWeightChart.invalidate();
        binding.dailyWeightChart.notifyDataSetChanged();
    }

    /**
     * The month-based chart is configured first and then filled, since buildIndexDataSets
     * re-enables touch and sets its own axis values after the configuration.
     */
    private void refreshCharts() {
        configureWeightChart();
        buildIndexDataSets();
    }

    /**
     * Builds the month-based chart's data. Gaps between records are always filled with
     * interpolated entries, whatever the real-dates preference says, and the x values are padded
     * to cover whole months. A single record on 10 April adds 9 x values for the 1st to the 9th,
     * the record at index 9, and 20 values for the 11th to the 30th: 30 x values and offset 29.
     * The padding values have no y entries.
     */
    private void buildIndexDataSets() {
        List<Weight> weights = loadWeights();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();
        Integer offset = 0;
        for (int i = 0; i < weights.size(); i++) {
            Weight currRecord = weights.get(i);
            // pad the first month with the days before the first record
            if (i == 0) {
                DateTime currRecordDate = new DateTime(currRecord.getDate());
                // Day of month minus one gives the days before the first record in its month; a
                // first record on the 1st adds none.
                int offsetEntries = currRecordDate.dayOfMonth().get() - 1;
                if (offsetEntries > 0) {
                    while (offsetEntries > 0) {
                        xVals.add(String.valueOf((new DateTime(currRecord.getDate())).minusDays(offsetEntries).getMillis()));
                        offsetEntries--;
                        offset++;
                    }
                }
            }
            xVals.add(String.valueOf(currRecord.getDate()));
            // Entries here carry EntryData(false) with no note; only the daily chart keeps notes.
            yVals1.add(new Entry(currRecord.getWeight(), i + offset, new EntryData(false)));
            if (i < weights.size() - 1) {
                Weight nextRecord = weights.get(i + 1);
                LocalDate currRecordDate = new LocalDate(currRecord.getDate());
                LocalDate nextRecordDate = new LocalDate(nextRecord.getDate());
                int days = Days.daysBetween(currRecordDate, nextRecordDate).getDays();
                // interpolate the days without a record
                if (days > 1) {
                    float missingValues = (nextRecord.getWeight() - currRecord.getWeight()) / days;
                    for (int j = 1; j < days; j++) {
                        offset++;
                        float value = currRecord.getWeight() + (missingValues * j);
                        yVals1.add(new Entry(value, i + offset, new EntryData(true)));
                        xVals.add(String.valueOf((new DateTime(currRecord.getDate())).plusDays(j).getMillis()));
                    }
                }
            }

            // pad the last month with the days after the last record
            if (i == weights.size() - 1) {
                DateTime currRecordDate = new DateTime(currRecord.getDate());
                int offsetEntries = currRecordDate.dayOfMonth().get();
                // Days left in the last record's month, using java.time.YearMonth for the month
                // length; a record on the last day of its month gives 0 and adds nothing.
                int days = YearMonth.of(currRecordDate.getYear(), currRecordDate.getMonthOfYear()).lengthOfMonth() - offsetEntries;
                if (days > 0) {
                    int pos = 1;
                    while (days >= pos) {
                        xVals.add(String.valueOf((new DateTime(currRecord.getDate())).plusDays(pos).getMillis()));
                        pos++;
                        offset++;
                    }
                }
            }
        }


        LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");
        set1.setLineWidth(3f);
        set1.setDrawCircles(true);
        set1.setCubicIntensity(0.15f);
        set1.setDrawCubic(true);
        set1.setDrawCircleHole(false);
        set1.setCircleRadius(3f);
        set1.setValueTextSize(11f);
        set1.setValueTextColor(axisTextColor);
        set1.setDrawValues(true);
        // Only entries at x indexes 0, 10, 20 and so on show their value, so the labels do not
        // crowd the densely filled line.
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String format(float value, Entry entry, int dataSetIndex,
                                 ViewPortHandler viewPortHandler) {
                if (entry.getXIndex() % 10 == 0) {
                    return Formats.formatAxisValue(value);
                } else return "";
            }
        });

        int weightLineColor = prefs.getInt("pref_chart_weight_line_color", defaultLineColor);
        set1.setColor(weightLineColor);
        set1.setCircleColor(weightLineColor);
        set1.setHighlightEnabled(false);
        set1.setValueTypeface(ResourcesCompat.getFont(getContext(), R.font.sf_pro_display_bold));

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);


        // Goal line as on the daily chart, counted over weights.size() + offset so it covers the
        // padding days as well; its dashes are 20 long with 400 of space between them.
        if (entitlementManager.hasPlan(Plan.PLUS)) {
            Settings goal = WeightQueries.getGoal(realm);
            Float limit = goal.getValueFloat();
            for (int i = 0; i < weights.size() + offset; i++) {
                if (limit != null) {
                    yVals2.add(new Entry(limit, i));
                }
            }
            LineDataSet set2 = new LineDataSet(yVals2, "Goal");
            set2.setDrawFilled(false);
            set2.setDrawCubic(false);
            set2.setDrawValues(false);
            set2.setLineWidth(2f);
            set2.setColor(goalLineColor);
            // dash length, space length, offset
            set2.enableDashedLine(20f, 400f, 2f);

            dataSets.add(set2);
        }

        chartData = new LineData(xVals, dataSets);
        // Unlike the daily chart, this data is set directly here rather than in a separate update
        // method.
        binding.monthlyWeightChart.setData(chartData);

        // Same range rule as the daily chart, using the minWeight and maxWeight that loadWeights
        // set at the start of this method.
        if (WeightQueries.getWeights(realm).size() > 0) {
            binding.monthlyWeightChart.highlightValues(null);
            YAxis leftAxis = binding.monthlyWeightChart.getAxisLeft();
            // Same padding as the daily chart: a fifth of the span, at least 5 on each side.
            float padding = (maxWeight - minWeight) / 5;
            if (padding <= 5) {
                padding = 5f;
            }

            leftAxis.setAxisMaximum(maxWeight + padding);
            leftAxis.setAxisMinimum(minWeight - padding);
            leftAxis.setStartAtZero(false);
        }
        binding.monthlyWeightChart.getXAxis().resetLabelsToSkip();
        binding.monthlyWeightChart.getXAxis().setAvoidFirstLastClipping(true);
        // dashed line at the start of every month, replacing those of the previous data
        binding.monthlyWeightChart.getXAxis().removeAllLimitLines();
        int pos = 0;
        for (String val : xVals) {
            long d = Long.parseLong(val);
            DateTime date = new DateTime(d);
            // Position 0 is skipped, matching the label formatter, which leaves index 0 blank.
            // With padding from 1 April, 1 May falls at index 30 and gets a line there.
            if (date.dayOfMonth().get() == 1 && pos > 0) {
                LimitLine line = new LimitLine(pos);
                line.setTextColor(getResources().getColor(R.color.primary_text));
                line.enableDashedLine(3f, 10f, 0f);
                line.setLineWidth(0.75f);
                binding.monthlyWeightChart.getXAxis().addLimitLine(line);
            }
            pos++;
        }
        // Scrolls to the end so the last month shows, then limits the view to 45 x values at once;
        // touch, switched off in configureWeightChart, is enabled again now that data is present.
        binding.monthlyWeightChart.moveViewToX(binding.monthlyWeightChart.getXValCount());
        binding.monthlyWeightChart.setVisibleXRangeMaximum(45f);
        binding.monthlyWeightChart.setTouchEnabled(true);

        binding.monthlyWeightChart.notifyDataSetChanged();
        binding.monthlyWeightChart.invalidate();
    }

    /**
     * Switches between the no-data message and the daily chart container, then rebuilds the daily
     * chart with the given record and action and the month-based chart after it. With records
     * present, the month-based chart's container is not touched here.
     */
    private void refreshUi(Weight record, RecordAction action) {
        List<Weight> weights = loadWeights();
        if (weights.isEmpty()) {
            binding.dailyWeightChartContainer.setVisibility(View.GONE);
            binding.monthlyWeightChartContainer.setVisibility(View.GONE);
            binding.noDataInfo.setVisibility(View.VISIBLE);
        } else {
            binding.noDataInfo.setVisibility(View.GONE);
            binding.dailyWeightChartContainer.setVisibility(View.VISIBLE);
        }
        updateChartData(record, action);
        refreshCharts();
    }

    /**
     * Default button state: add shown, update and delete hidden.
     */
    private void updateFabs() {
        binding.fabUpdate.hide();
        binding.fabDelete.hide();
        binding.addFab.show();
    }

    private void updateGoalProgressText() {
        // Change from the start weight to the latest weight, both read through WeightQueries,
        // formatted with the current unit.
        float goalLift = WeightQueries.getWeightChange(WeightQueries.getLatestWeight(realm), WeightQueries.getStartWeight(realm));
        String gone = Formats.formatWeight(goalLift, weightUnit);
        binding.goalGoneView.setText(gone);
    }

    /**
     * Rebuilds the daily chart, always hides the month-based chart's container, and chooses
     * between chart and no-data message by whether the chart has data after the rebuild; the
     * buttons are reset last.
     */
    private void refreshChartVisibility() {
        updateChartData(null, null);
        binding.monthlyWeightChartContainer.setVisibility(View.GONE);
        if ((binding.dailyWeightChart.hasData())) {
            binding.noDataInfo.setVisibility(View.GONE);
            if (binding.dailyWeightChartContainer.getVisibility() == View.GONE) {
                binding.dailyWeightChartContainer.setVisibility(View.VISIBLE);
            }
        } else {
            binding.noDataInfo.setVisibility(View.VISIBLE);
            binding.dailyWeightChartContainer.setVisibility(View.GONE);
        }
        updateFabs();
    }

    /**
     * Opens the add or edit bottom sheet. dateInput holds the formatted date the user sees and
     * dateInputHidden the millis that are saved. Add prefills today only when no record exists for
     * today; edit loads the selected record's date, weight and note. OK writes the record in one
     * transaction and then refreshes everything, passing the record and action on so the daily
     * chart can scroll to it.
     */
    private void showRecordDialog(RecordAction action) {
        LocalDate today = new LocalDate();
        // LocalDate.toDate gives the start of today in the default time zone, the same form the
        // date picker produces.
        Long todayMillis = today.toDate().getTime();

        BottomSheetDialog recordDialog = new BottomSheetDialog(getContext());

        View recordDialogView = View.inflate(getContext(), R.layout.record_dialog, null);

        recordDialog.setContentView(recordDialogView);

        // Expanding the sheet on show keeps the whole form visible instead of the half-height
        // peek.
        recordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        recordDialog.show();

        ViewUtils.setupButton(requireActivity(), recordDialogView.findViewById(R.id.dismiss_button));

        final TextView recordDialogTitle = recordDialogView.findViewById(R.id.recordDialogTitle);
        final EditText weightInput = recordDialogView.findViewById(R.id.weightInput);
        final EditText dateInput = recordDialogView.findViewById(R.id.dateInput);
        final EditText dateInputHidden = recordDialogView.findViewById(R.id.dateInputHidden);
        final EditText noteInput = recordDialogView.findViewById(R.id.noteInput);
        final Button dismissButton = recordDialogView.findViewById(R.id.dismiss_button);
        final Button okButton = recordDialogView.findViewById(R.id.okButton);
        final Button cancelButton = recordDialogView.findViewById(R.id.cancelButton);

        if (action.equals(RecordAction.ACTION_ADD)) {
            // When today already has a record, both date fields stay empty and the user must pick
            // another day.
            if (Formats.isDateFree(today, realm)) {
                dateInput.setText(Formats.formatDate(todayMillis));
                dateInputHidden.setText(String.valueOf(todayMillis));
            }
        } else if (action.equals(RecordAction.ACTION_EDIT)) {
            recordDialogTitle.setText(R.string.dialog_title_update_record);
            // The listener shows update only for real records, so this x value is exactly the
            // stored date of the record being edited.
            String date = binding.dailyWeightChart.getXValue(selectedEntry.getXIndex());
            Weight record = realm.where(Weight.class).equalTo("date", Long.valueOf(date)).findFirst();
            dateInput.setText(Formats.formatDate(record.getDate()));
            dateInputHidden.setText(String.valueOf(record.getDate()));
            weightInput.setText(String.valueOf(record.getWeight()));
            noteInput.setText(record.getNote());
        }

        // The note field is shown only with the PLUS plan; the note text is still saved on OK
        // either way.
        if (entitlementManager.hasPlan(Plan.PLUS)) {
            noteInput.setVisibility(View.VISIBLE);
        }

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's months start at 0 while LocalDate's start at 1, mirroring the
                // minus one when the picker is opened.
                LocalDate recordDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);
                // The chosen day's start in the default time zone, matching the millis used for
                // today's prefill.
                Long millis = recordDate.toDate().getTime();
                dateInput.setText(Formats.formatDate(millis));
                dateInputHidden.setText(String.valueOf(millis));
            }
        };

        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date already chosen in the hidden field, or on today
                // when it is empty.
                LocalDate today = new LocalDate();
                if (dateInputHidden.getText().length() > 0) {
                    today = new LocalDate(Long.valueOf(dateInputHidden.getText().toString()));
                }

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(listener, today.getYear(), today.getMonthOfYear() - 1, today.getDayOfMonth());
                // Days that already have records are disabled and no day after today can be
                // picked, keeping new records to one per free past or present day.
                datePickerDialog.setDisabledDays(WeightQueries.getRecordedDays(realm).toArray(new Calendar[0]));

                Calendar maxDateCalendar = Calendar.getInstance();
                maxDateCalendar.setTimeInMillis(System.currentTimeMillis());
                datePickerDialog.setMaxDate(maxDateCalendar);
                datePickerDialog.show(getParentFragmentManager(), "Datepickerdialog");
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weight is parsed before the transaction begins, so a number format failure
                // leaves no transaction open.
                Float weightValue = Float.valueOf(weightInput.getText().toString());
                Weight weight = null;
                realm.beginTransaction();

                if (action.equals(RecordAction.ACTION_ADD)) {
                    // A new Weight is created inside the transaction; its date, weight and note
                    // are filled in below before commit.
                    weight = realm.createObject(Weight.class);

                    AnalyticsLogger.getInstance().logRecordAdded(analytics);
                } else if (action.equals(RecordAction.ACTION_EDIT)) {
                    // Finds the edited record by the selected entry's date; setting a new date
                    // below moves that record to another day.
                    String date = binding.dailyWeightChart.getXValue(selectedEntry.getXIndex());
                    weight = realm.where(Weight.class).equalTo("date", Long.valueOf(date)).findFirst();

                    AnalyticsLogger.getInstance().logRecordUpdated(analytics);
                }
                weight.setDate(Long.valueOf(dateInputHidden.getText().toString()));
                weight.setWeight(weightValue);
                weight.setNote(noteInput.getText().toString());

                realm.commitTransaction();

                recordDialog.dismiss();
                // After commit the reminder is cancelled, buttons and texts are reset, and both
                // charts are rebuilt.
                cancelNotification();
                updateFabs();
                refreshAllViews();
                refreshUi(weight, action);
            }
        });

        // disable ok by default
        okButton.setEnabled(false);

        // One watcher takes the weight field, the hidden date field and the OK button, and
        // receives text changes from both fields.
        RecordTextWatcher tw = new RecordTextWatcher(weightInput, dateInputHidden, okButton);

        weightInput.addTextChangedListener(tw);
        weightInput.setOnEditorActionListener(tw);
        dateInputHidden.addTextChangedListener(tw);
        weightInput.setOnEditorActionListener(tw);
    }

    /**
     * Only a tab selection changes the view; reselecting or leaving a tab just prints the tab.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener() {
        return new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                System.out.println("tab = " + tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                System.out.println("tab = " + tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabContent(tab.getPosition());
            }
        };
    }

    private void showTabContent(int tabPosition) {
        // Position 0 shows the weight content; any other position shows the goal content.
        if (tabPosition == 0) {
            binding.weightTabContent.setVisibility(View.VISIBLE);
            binding.goalTabContent.setVisibility(View.GONE);
        } else {
            binding.weightTabContent.setVisibility(View.GONE);
            binding.goalTabContent.setVisibility(View.VISIBLE);
        }
    }

    private void updateCurrentWeightText() {
        Float current = WeightQueries.getLatestWeight(realm);
        binding.weightView.setText(Formats.formatWeight(current, weightUnit));
    }

    /**
     * Fills the goal texts with the PLUS plan only. A set goal gives its value, what is left,
     * completion, expected date and progress; an unset goal gives placeholders. Without the plan
     * these texts are left as they are.
     */
    private void updatePremiumStats() {
        if (entitlementManager.hasPlan(Plan.PLUS)) {
            Settings goal = WeightQueries.getGoal(realm);
            if (goal.getValueFloat() != null) {
                binding.goalView.setText(weightFormatter.formatGoal(goal.getValueFloat()));
                binding.goalLeftView.setText(WeightQueries.formatGoalLeft(WeightQueries.getLatestWeight(realm), goal.getValueFloat(), null, weightUnit));
                binding.goalCompletedView.setText(WeightQueries.formatGoalCompleted(goal.getValueFloat(), null, realm));
                binding.goalDateView.setText(WeightQueries.formatGoalDate(goal, WeightQueries.getLatestWeight(realm), getString(R.string.goalFinishDateNotAvailaible), realm));
                updateGoalProgressText();
            } else {
                binding.goalView.setText(R.string.goal_not_set);
                binding.goalLeftView.setText("--");
                binding.goalGoneView.setText("--");
                binding.goalCompletedView.setText("--");
                binding.goalDateView.setText("--");
            }
        }
    }

    private void updateSummaryTexts() {
        RealmResults<Weight> myRecords = WeightQueries.getWeights(realm);
        // The unit is read first, with an empty default, because the texts below and the later
        // refreshAllViews steps format weights with it.
        weightUnit = prefs.getString("pref_weight_unit_type", "");
        binding.textView3.setText(Formats.formatWeight(WeightQueries.getLatestWeight(realm), weightUnit));
        binding.lastChangeView.setText(WeightQueries.formatLastChange(myRecords, weightUnit));
        binding.totalChangeView.setText(WeightQueries.formatTotalChange(myRecords, weightUnit));
        WeightQueries.showMonthChange(realm, binding.thisMonthView, weightFormatter, weightUnit, this);
    }

    /**
     * Shows the weight change for the week bounded by WeightQueries.getFirstDayOfWeek and
     * getLastDayOfWeek, held in variables named firstDayOfMonth and lastDayOfMonth.
     */
    private void updateChangeText() {
        Calendar firstDayOfMonth = WeightQueries.getFirstDayOfWeek();
        Calendar lastDayOfMonth = WeightQueries.getLastDayOfWeek();

        RealmResults<Weight> weightsBeforeWeek = realm.where(Weight.class)
                .lessThan("date", firstDayOfMonth.getTimeInMillis())
                .findAllSorted("date", Sort.DESCENDING);

        // With records sorted newest first, the first one before the week is the last record
        // before it.
        Weight previousWeekLast = null;
        if (weightsBeforeWeek.size() > 0) {
            previousWeekLast = weightsBeforeWeek.first();
        }

        float thisWeekChange = 0;
        RealmResults<Weight> myRecordsThisWeek = realm.where(Weight.class).between("date", firstDayOfMonth.getTimeInMillis(), lastDayOfMonth.getTimeInMillis())
                .findAllSorted("date", Sort.DESCENDING);

        // Change for the week: the newest record this week minus the first result of the earlier
        // query, which is sorted newest first. Without such a result, it is newest minus oldest
        // within the week when there are at least two records. Otherwise it stays 0.
        if (previousWeekLast != null && myRecordsThisWeek.size() > 0) {
            // A last record of 80 before the week and a newest record of 78.5 this week give -1.5;
            // with no earlier record, week records of 79 newest and 80 oldest give -1.
            thisWeekChange = myRecordsThisWeek
                    .first().getWeight() - previousWeekLast.getWeight();
        } else if (myRecordsThisWeek.size() > 1) {
            thisWeekChange = myRecordsThisWeek
                    .first().getWeight() - myRecordsThisWeek.last().getWeight();
        }
        binding.thisWeekView.setText(Formats.formatWeight(thisWeekChange, weightUnit));

    }

    /**
     * Summary texts run first so weightUnit is set before the goal, week and current-weight texts
     * use it; the tab content is set last from the selected tab.
     */
    private void refreshAllViews() {
        updateSummaryTexts();
        updatePremiumStats();
        WeightQueries.showMonthChange(realm, binding.thisMonthView, weightFormatter, weightUnit, this);
        updateChangeText();
        updateCurrentWeightText();
        showTabContent(binding.weightTabLayout.getSelectedTabPosition());
    }

    /**
     * The binding, preferences, analytics and formatter are created here, so they exist before
     * onViewCreated and every refresh that reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentMainBinding.inflate(inflater, container, false);
        RelativeLayout rootView = binding.getRoot();

        prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        weightFormatter = new Formats(getContext());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the goal bottom sheet prefilled with the current goal. OK stores the parsed value, or
     * null when the field is empty, which clears the goal: the goal texts then show placeholders
     * and the goal line gets no entries. Both the texts and the charts are refreshed afterwards.
     */
    public void showGoalDialog() {
        AnalyticsLogger.getInstance().logGoalDialogShown(analytics);

        BottomSheetDialog goalRecordDialog = new BottomSheetDialog(getContext());

        View goalRecordDialogView = View.inflate(getContext(), R.layout.goal_dialog, null);

        goalRecordDialog.setContentView(goalRecordDialogView);

        goalRecordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        goalRecordDialog.show();

        ViewUtils.setupButton(requireActivity(), goalRecordDialogView.findViewById(R.id.dismiss_button));

        final EditText weightInput = goalRecordDialogView.findViewById(R.id.weightInput);
        final Button dismissButton = goalRecordDialogView.findViewById(R.id.dismiss_button);
        final Button okButton = goalRecordDialogView.findViewById(R.id.okButton);
        final Button cancelButton = goalRecordDialogView.findViewById(R.id.cancelButton);

        // The watcher is attached before the field is prefilled, so the prefilled goal already
        // passes through it.
        weightInput.addTextChangedListener(new GoalTextWatcher(weightInput, okButton));

        Settings goal = WeightQueries.getGoal(realm);
        weightInput.setText(goal.getValueFloat() != null ? String.valueOf(goal.getValueFloat()) : "");

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goalRecordDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goalRecordDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goal settings object is fetched again when OK is pressed and changed inside
                // its own transaction.
                Settings goal = WeightQueries.getGoal(realm);
                realm.beginTransaction();
                goal.setValueFloat(weightInput.getText().length() > 0 ? Float.parseFloat(weightInput.getText().toString()) : null);
                realm.commitTransaction();
                refreshAllViews();
                refreshUi(null, null);
                goalRecordDialog.dismiss();
            }
        });
    }

    /**
     * Disposes the plan subscription, closes the Realm opened in onViewCreated and drops the
     * binding, so each view lifetime opens and closes one Realm instance.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventSubscription.dispose();
        realm.close();
        binding = null;
    }

    /**
     * Leaving the screen returns the buttons to add only; selectedEntry itself keeps its value.
     */
    @Override
    public void onPause() {
        updateFabs();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(R.string.weight);
    }

    /**
     * Order matters here: theme colours come first because the chart builders read them, Realm
     * opens before the subscription, dialog and refresh that query it, and applyPremiumVisibility
     * then does the first full refresh. The tab listener and goal button are wired last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        rootView = view;
        // The chart colours come from the theme's ChartColors attributes, falling back to app
        // colours when unset; the TypedArray is recycled once read, as Android requires.
        TypedArray ta = requireActivity().getTheme().obtainStyledAttributes(R.styleable.ChartColors);
        defaultLineColor = ta.getColor(R.styleable.ChartColors_chartLineColor, getResources().getColor(R.color.primary));
        goalLineColor = ta.getColor(R.styleable.ChartColors_chartGoalLineColor, getResources().getColor(R.color.accent));
        axisTextColor = ta.getColor(R.styleable.ChartColors_chartAxisTextColor, getResources().getColor(R.color.icons));
        ta.recycle();
        // obtain realm instance
        realm = Realm.getDefaultInstance();

        subscribeToPremium();
        // opened from the reminder: go straight to adding a record
        Intent intent = requireActivity().getIntent();
        // When the activity was started with fromAlarmReceiver set, the add dialog opens at once,
        // before the first refresh.
        if (intent.getBooleanExtra("fromAlarmReceiver", false)) {
            // call the 'add record' method
            showRecordDialog(RecordAction.ACTION_ADD);
        }

        ViewUtils.setupButton(requireActivity(), binding.goalSetButton);

        applyPremiumVisibility(entitlementManager.getPlans());

        // A null indicator removes the tab underline.
        binding.weightTabLayout.setSelectedTabIndicator(null);
        binding.weightTabLayout.addOnTabSelectedListener(onTabSelectedListener());
        binding.goalSetButton.setOnClickListener(this::onGoalButtonClick);
    }
}
