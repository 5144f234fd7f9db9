/*
 * Holds typed references to the views of the fragment_main layout, so callers can reach them
 * without looking up IDs themselves. The usual path is inflate, which inflates the layout and
 * hands the root to bind. bind looks up each required child by ID and stops at the first one it
 * cannot find, throwing a NullPointerException that names that ID's resource. When every lookup
 * succeeds, bind passes all the references to the private constructor, and getRoot then returns
 * the root RelativeLayout. The root view is used as-is, so it must itself be a RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.ui.chart.SwtLineChart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import viewutil.ViewFinder;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Every field is final and is set once, so a binding never points at views from two different
 * inflations.
 */
public final class FragmentMainBinding {
  /**
   * The view bind was given, cast to RelativeLayout. It is the same object as containerLayout, and
   * getRoot exposes it.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Looked up with R.id.Gonelabel, whose casing differs from this field's name. Renaming either
   * one means updating the lookup in bind.
   */
  @NonNull
  public final TextView goneLabel;

  /**
   * Looked up with R.id.Leftlabel, which has the same capital-letter casing as goneLabel's ID.
   */
  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final RelativeLayout actionButtonContainer;

  @NonNull
  public final RelativeLayout actionDeleteButtonContainer;

  @NonNull
  public final FloatingActionButton addFab;

  @NonNull
  public final LinearLayout chartsContainer;

  /**
   * Declared as SwtLineChart, so the layout's view with ID dailyWeightChart must be that class or
   * a subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final SwtLineChart dailyWeightChart;

  @NonNull
  public final ConstraintLayout dailyWeightChartContainer;

  /**
   * Bound from R.id.fab_delete. Like fabUpdate, the snake_case ID is turned into a camelCase field
   * name, so searching the layout for "fabDelete" will not find it.
   */
  @NonNull
  public final FloatingActionButton fabDelete;

  @NonNull
  public final FloatingActionButton fabUpdate;

  @NonNull
  public final TextView goalCompletedLabel;

  @NonNull
  public final TextView goalCompletedView;

  @NonNull
  public final TextView goalDateLabel;

  @NonNull
  public final TextView goalDateView;

  @NonNull
  public final TextView goalGoneView;

  /**
   * Bound from R.id.goal_label rather than an ID spelled like the field.
   */
  @NonNull
  public final TextView goalLabel;

  @NonNull
  public final LinearLayout goalLayout;

  @NonNull
  public final LinearLayout goalLayout2;

  @NonNull
  public final TextView goalLeftView;

  @NonNull
  public final Button goalSetButton;

  @NonNull
  public final LinearLayout goalTabContent;

  @NonNull
  public final TextView goalView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout kljlkjLayout;

  @NonNull
  public final TextView lastChangeView;

  @NonNull
  public final TextView lastChangeViewLabel;

  /**
   * Bound from R.id.last_weight_label.
   */
  @NonNull
  public final TextView lastWeightLabel;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout lkjLayout;

  @NonNull
  public final LinearLayout lkjlkjLayout;

  @NonNull
  public final LinearLayout lkjlkjkljLayout;

  /**
   * Has the same type and the same cast requirement as dailyWeightChart, but is looked up by its
   * own ID, monthlyWeightChart.
   */
  @NonNull
  public final SwtLineChart monthlyWeightChart;

  @NonNull
  public final ConstraintLayout monthlyWeightChartContainer;

  /**
   * Bound from R.id.no_data_info.
   */
  @NonNull
  public final RelativeLayout noDataInfo;

  /**
   * Not found by ID: bind takes the root view itself, so this is the same object as rootLayout. No
   * null check applies to it, only the RelativeLayout cast.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final LinearLayout tabContainerLayout;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView thisMonthLabel;

  @NonNull
  public final TextView thisMonthView;

  @NonNull
  public final TextView thisWeekLabel;

  @NonNull
  public final TextView thisWeekView;

  @NonNull
  public final TextView totalChangeLabel;

  @NonNull
  public final TextView totalChangeView;

  @NonNull
  public final TextView trend;

  /**
   * Bound from R.id.trend_label, while the separate trend field uses R.id.trend.
   */
  @NonNull
  public final TextView trendLabel;

  @NonNull
  public final LinearLayout weightExtendedLayout;

  @NonNull
  public final LinearLayout weightLayout;

  @NonNull
  public final LinearLayout weightLinearLayoutExtended;

  @NonNull
  public final LinearLayout weightTabContent;

  /**
   * Declared as the Material TabLayout, so the view with ID weightTabLayout must be that class.
   */
  @NonNull
  public final TabLayout weightTabLayout;

  @NonNull
  public final TextView weightView;

  /**
   * Several neighbouring parameters share a type (many TextView and LinearLayout), so if the
   * argument order in bind drifts from this list, the code still compiles but fields silently
   * point at the wrong views. The order here and in the call in bind must stay identical.
   */
  private FragmentMainBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView goneLabel,
      @NonNull TextView leftLabel, @NonNull RelativeLayout actionButtonContainer,
      @NonNull RelativeLayout actionDeleteButtonContainer, @NonNull FloatingActionButton addFab,
      @NonNull LinearLayout chartsContainer, @NonNull SwtLineChart dailyWeightChart,
      @NonNull ConstraintLayout dailyWeightChartContainer, @NonNull FloatingActionButton fabDelete,
      @NonNull FloatingActionButton fabUpdate, @NonNull TextView goalCompletedLabel,
      @NonNull TextView goalCompletedView, @NonNull TextView goalDateLabel,
      @NonNull TextView goalDateView, @NonNull TextView goalGoneView, @NonNull TextView goalLabel,
      @NonNull LinearLayout goalLayout, @NonNull LinearLayout goalLayout2,
      @NonNull TextView goalLeftView, @NonNull Button goalSetButton,
      @NonNull LinearLayout goalTabContent, @NonNull TextView goalView,
      @NonNull ImageView imageView, @NonNull LinearLayout kljlkjLayout,
      @NonNull TextView lastChangeView, @NonNull TextView lastChangeViewLabel,
      @NonNull TextView lastWeightLabel, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout lkjLayout, @NonNull LinearLayout lkjlkjLayout,
      @NonNull LinearLayout lkjlkjkljLayout, @NonNull SwtLineChart monthlyWeightChart,
      @NonNull ConstraintLayout monthlyWeightChartContainer, @NonNull RelativeLayout noDataInfo,
      @NonNull RelativeLayout containerLayout, @NonNull LinearLayout tabContainerLayout,
      @NonNull TextView textView3, @NonNull TextView thisMonthLabel,
      @NonNull TextView thisMonthView, @NonNull TextView thisWeekLabel,
      @NonNull TextView thisWeekView, @NonNull TextView totalChangeLabel,
      @NonNull TextView totalChangeView, @NonNull TextView trend, @NonNull TextView trendLabel,
      @NonNull LinearLayout weightExtendedLayout, @NonNull LinearLayout weightLayout,
      @NonNull LinearLayout weightLinearLayoutExtended, @NonNull LinearLayout weightTabContent,
      @NonNull TabLayout weightTabLayout, @NonNull TextView weightView) {
    // Each assignment keeps the reference it receives, so the fields are the live views in the
    // inflated hierarchy, not copies. Changes made through them show on screen.
    this.rootLayout = rootLayout;
    this.goneLabel = goneLabel;
    this.leftLabel = leftLabel;
    this.actionButtonContainer = actionButtonContainer;
    this.actionDeleteButtonContainer = actionDeleteButtonContainer;
    this.addFab = addFab;
    this.chartsContainer = chartsContainer;
    this.dailyWeightChart = dailyWeightChart;
    this.dailyWeightChartContainer = dailyWeightChartContainer;
    this.fabDelete = fabDelete;
    this.fabUpdate = fabUpdate;
    this.goalCompletedLabel = goalCompletedLabel;
    this.goalCompletedView = goalCompletedView;
    this.goalDateLabel = goalDateLabel;
    this.goalDateView = goalDateView;
    this.goalGoneView = goalGoneView;
    this.goalLabel = goalLabel;
    this.goalLayout = goalLayout;
    this.goalLayout2 = goalLayout2;
    this.goalLeftView = goalLeftView;
    this.goalSetButton = goalSetButton;
    this.goalTabContent = goalTabContent;
    this.goalView = goalView;
    this.imageView = imageView;
    this.kljlkjLayout = kljlkjLayout;
    this.lastChangeView = lastChangeView;
    this.lastChangeViewLabel = lastChangeViewLabel;
    this.lastWeightLabel = lastWeightLabel;
    this.linearLayout = linearLayout;
    this.lkjLayout = lkjLayout;
    this.lkjlkjLayout = lkjlkjLayout;
    this.lkjlkjkljLayout = lkjlkjkljLayout;
    this.monthlyWeightChart = monthlyWeightChart;
    this.monthlyWeightChartContainer = monthlyWeightChartContainer;
    this.noDataInfo = noDataInfo;
    this.containerLayout = containerLayout;
    this.tabContainerLayout = tabContainerLayout;
    this.textView3 = textView3;
    this.thisMonthLabel = thisMonthLabel;
    this.thisMonthView = thisMonthView;
    this.thisWeekLabel = thisWeekLabel;
    this.thisWeekView = thisWeekView;
    this.totalChangeLabel = totalChangeLabel;
    this.totalChangeView = totalChangeView;
    this.trend = trend;
    this.trendLabel = trendLabel;
    this.weightExtendedLayout = weightExtendedLayout;
    this.weightLayout = weightLayout;
    this.weightLinearLayoutExtended = weightLinearLayoutExtended;
    this.weightTabContent = weightTabContent;
    this.weightTabLayout = weightTabLayout;
    this.weightView = weightView;
  }

  /**
   * Returns the view passed to bind. For a binding made by inflate, this is the view that inflate
   * produced, whether or not it was added to a parent.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it. With
   * false, a null parent is accepted and the root is simply left unattached.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater would return the parent
    // rather than the inflated view, and bind needs the layout's own root. Parent is still passed
    // so the inflater can build layout params for the root from it.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // Attaching by hand after inflating gives the same end result as attachToRoot true, while
    // keeping a reference to the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a RelativeLayout that contains every required child ID. A
   * missing child makes this throw NullPointerException, and a wrong root type or child type
   * throws ClassCastException at the matching cast.
   */
  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed and can be named in the exception message.
    int id;
    // Any break from this block skips the constructor call and lands on the code after the block,
    // which builds the error. If several IDs are missing, only the first one in lookup order is
    // reported.
    missingId: {
      // The ID is stored in id before each lookup. This is what lets the error path know which
      // lookup failed without tracking it separately.
      id = R.id.Gonelabel;
      // A null result from ViewFinder counts as a missing view. A view that exists under this ID
      // but is not a TextView fails the cast instead, with a ClassCastException rather than the
      // missing-ID message.
      TextView goneLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (goneLabel == null) {
        break missingId;
      }

      id = R.id.Leftlabel;
      TextView leftLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.actionButtonContainer;
      RelativeLayout actionButtonContainer = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (actionButtonContainer == null) {
        break missingId;
      }

      id = R.id.actionDeleteButtonContainer;
      RelativeLayout actionDeleteButtonContainer = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (actionDeleteButtonContainer == null) {
        break missingId;
      }

      id = R.id.addFab;
      FloatingActionButton addFab = (FloatingActionButton) ViewFinder.findChildViewById(rootView, id);
      if (addFab == null) {
        break missingId;
      }

      id = R.id.chartsContainer;
      LinearLayout chartsContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (chartsContainer == null) {
        break missingId;
      }

      id = R.id.dailyWeightChart;
      SwtLineChart dailyWeightChart = (SwtLineChart) ViewFinder.findChildViewById(rootView, id);
      if (dailyWeightChart == null) {
        break missingId;
      }

      id = R.id.dailyWeightChartContainer;
      ConstraintLayout dailyWeightChartContainer = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (dailyWeightChartContainer == null) {
        break missingId;
      }

      id = R.id.fab_delete;
      FloatingActionButton fabDelete = (FloatingActionButton) ViewFinder.findChildViewById(rootView, id);
      if (fabDelete == null) {
        break missingId;
      }

      id = R.id.fab_update;
      FloatingActionButton fabUpdate = (FloatingActionButton) ViewFinder.findChildViewById(rootView, id);
      if (fabUpdate == null) {
        break missingId;
      }

      id = R.id.goalCompletedLabel;
      TextView goalCompletedLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (goalCompletedLabel == null) {
        break missingId;
      }

      id = R.id.goalCompletedView;
      TextView goalCompletedView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (goalCompletedView == null) {
        break missingId;
      }

      id = R.id.goalDateLabel;
      TextView goalDateLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (goalDateLabel == null) {
        break missingId;
      }

      id = R.id.goalDateView;
      TextView goalDateView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (goalDateView == null) {
        break missingId;
      }

      id = R.id.goalGoneView;
      TextView goalGoneView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (goalGoneView == null) {
        break missingId;
      }

      id = R.id.goal_label;
      TextView goalLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (goalLabel == null) {
        break missingId;
      }

      id = R.id.goalLayout;
      LinearLayout goalLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (goalLayout == null) {
        break missingId;
      }

      id = R.id.goalLayout2;
      LinearLayout goalLayout2 = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (goalLayout2 == null) {
        break missingId;
      }

      id = R.id.goalLeftView;
      TextView goalLeftView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (goalLeftView == null) {
        break missingId;
      }

      id = R.id.goalSetButton;
      Button goalSetButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (goalSetButton == null) {
        break missingId;
      }

      id = R.id.goalTabContent;
      LinearLayout goalTabContent = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (goalTabContent == null) {
        break missingId;
      }

      id = R.id.goalView;
      TextView goalView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (goalView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The ID R.id.kljlkj is bound to the field kljlkjLayout. The lkj, lkjlkj and lkjlkjklj
      // lookups below follow the same pattern of adding "Layout" to the ID.
      id = R.id.kljlkj;
      LinearLayout kljlkjLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (kljlkjLayout == null) {
        break missingId;
      }

      id = R.id.lastChangeView;
      TextView lastChangeView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (lastChangeView == null) {
        break missingId;
      }

      id = R.id.lastChangeViewLabel;
      TextView lastChangeViewLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (lastChangeViewLabel == null) {
        break missingId;
      }

      id = R.id.last_weight_label;
      TextView lastWeightLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (lastWeightLabel == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.lkj;
      LinearLayout lkjLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (lkjLayout == null) {
        break missingId;
      }

      id = R.id.lkjlkj;
      LinearLayout lkjlkjLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (lkjlkjLayout == null) {
        break missingId;
      }

      id = R.id.lkjlkjklj;
      LinearLayout lkjlkjkljLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (lkjlkjkljLayout == null) {
        break missingId;
      }

      id = R.id.monthlyWeightChart;
      SwtLineChart monthlyWeightChart = (SwtLineChart) ViewFinder.findChildViewById(rootView, id);
      if (monthlyWeightChart == null) {
        break missingId;
      }

      id = R.id.monthlyWeightChartContainer;
      ConstraintLayout monthlyWeightChartContainer = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (monthlyWeightChartContainer == null) {
        break missingId;
      }

      id = R.id.no_data_info;
      RelativeLayout noDataInfo = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (noDataInfo == null) {
        break missingId;
      }

      // The root is reused here rather than looked up, so id is not updated and no break can
      // happen at this step. The root is cast again when the constructor is called.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      // This is the first lookup after the root cast, so if tabContainerLayout is missing, id has
      // already been set to its own ID before any break.
      id = R.id.tabContainerLayout;
      LinearLayout tabContainerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (tabContainerLayout == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.thisMonthLabel;
      TextView thisMonthLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (thisMonthLabel == null) {
        break missingId;
      }

      id = R.id.thisMonthView;
      TextView thisMonthView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (thisMonthView == null) {
        break missingId;
      }

      id = R.id.thisWeekLabel;
      TextView thisWeekLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (thisWeekLabel == null) {
        break missingId;
      }

      id = R.id.thisWeekView;
      TextView thisWeekView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (thisWeekView == null) {
        break missingId;
      }

      id = R.id.totalChangeLabel;
      TextView totalChangeLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (totalChangeLabel == null) {
        break missingId;
      }

      id = R.id.totalChangeView;
      TextView totalChangeView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (totalChangeView == null) {
        break missingId;
      }

      id = R.id.trend;
      TextView trend = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (trend == null) {
        break missingId;
      }

      id = R.id.trend_label;
      TextView trendLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (trendLabel == null) {
        break missingId;
      }

      id = R.id.weightExtendedLayout;
      LinearLayout weightExtendedLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (weightExtendedLayout == null) {
        break missingId;
      }

      id = R.id.weightLayout;
      LinearLayout weightLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      id = R.id.weightLinearLayoutExtended;
      LinearLayout weightLinearLayoutExtended = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (weightLinearLayoutExtended == null) {
        break missingId;
      }

      id = R.id.weightTabContent;
      LinearLayout weightTabContent = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (weightTabContent == null) {
        break missingId;
      }

      id = R.id.weightTabLayout;
      TabLayout weightTabLayout = (TabLayout) ViewFinder.findChildViewById(rootView, id);
      if (weightTabLayout == null) {
        break missingId;
      }

      // This is the last required lookup. Only when it succeeds can control reach the constructor
      // call below.
      id = R.id.weightView;
      TextView weightView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (weightView == null) {
        break missingId;
      }

      // The root appears twice in effect: here as rootLayout, and through containerLayout, which
      // is the same view. The argument order matches the constructor's parameter list one for one.
      return new FragmentMainBinding((RelativeLayout) rootView, goneLabel, leftLabel,
          actionButtonContainer, actionDeleteButtonContainer, addFab, chartsContainer,
          dailyWeightChart, dailyWeightChartContainer, fabDelete, fabUpdate, goalCompletedLabel,
          goalCompletedView, goalDateLabel, goalDateView, goalGoneView, goalLabel, goalLayout,
          goalLayout2, goalLeftView, goalSetButton, goalTabContent, goalView, imageView,
          kljlkjLayout, lastChangeView, lastChangeViewLabel, lastWeightLabel, linearLayout,
          lkjLayout, lkjlkjLayout, lkjlkjkljLayout, monthlyWeightChart,
          monthlyWeightChartContainer, noDataInfo, containerLayout, tabContainerLayout, textView3,
          thisMonthLabel, thisMonthView, thisWeekLabel, thisWeekView, totalChangeLabel,
          totalChangeView, trend, trendLabel, weightExtendedLayout, weightLayout,
          weightLinearLayoutExtended, weightTabContent, weightTabLayout, weightView);
    }
    // Reached only through a break, when id holds the failed lookup's ID. For example, if goalView
    // is absent, id is R.id.goalView, and getResourceName returns its full "package:type/entry"
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used here instead of returning null, so callers of bind and
    // inflate always either get a fully populated binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
