/*
 * A stateless singleton around FirebaseAnalytics.logEvent. Callers get the one instance from
 * getInstance and pass in the FirebaseAnalytics object they hold, so the logger keeps no analytics
 * reference of its own. The event name strings are all kept here, and the methods can be called in
 * any order.
 */
package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Each method logs one named event, without parameters, to the FirebaseAnalytics given.
 */
public final class AnalyticsLogger {

    /**
     * Created eagerly when the class loads; the private constructor below keeps it the only
     * instance.
     */
    private static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    private AnalyticsLogger() {
    }

    public static AnalyticsLogger getInstance() {
        return INSTANCE;
    }

    public void logScreenView(FirebaseAnalytics analytics) {
        // The null second argument sends the event with no parameter bundle; the same holds for
        // every method below.
        analytics.logEvent("screen_view", null);
    }

    public void logPrivacyPolicyView(FirebaseAnalytics analytics) {
        analytics.logEvent("privacy_policy_view", null);
    }

    // the daily reminder notification was shown
    public void logEvent(FirebaseAnalytics analytics) {
        // The method name is generic, but the event it sends is always daily_reminder_shown.
        analytics.logEvent("daily_reminder_shown", null);
    }

    public void logPurchase(FirebaseAnalytics analytics) {
        analytics.logEvent("purchase", null);
    }

    public void logPurchaseAcknowledged(FirebaseAnalytics analytics) {
        analytics.logEvent("purchase_acknowledged", null);
    }

    public void onPremiumScreen(FirebaseAnalytics analytics) {
        analytics.logEvent("premium_screen", null);
    }

    public void onSettingsScreen(FirebaseAnalytics analytics) {
        analytics.logEvent("settings_screen", null);
    }

    public void logRecordAdded(FirebaseAnalytics analytics) {
        analytics.logEvent("record_added", null);
    }

    public void logRecordUpdated(FirebaseAnalytics analytics) {
        analytics.logEvent("record_updated", null);
    }

    public void logGoalDialogShown(FirebaseAnalytics analytics) {
        analytics.logEvent("goal_dialog_shown", null);
    }
}
