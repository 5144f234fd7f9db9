/*
 * A daily weight reminder built on AlarmManager and a broadcast receiver. Activities call
 * enableReminder or rescheduleAlarm, which schedule an inexact daily alarm aimed back at this same
 * receiver at the chosen hour. When it fires, onReceive opens Realm, checks for a weight entry
 * dated today, reads the allowed weekdays from shared preferences, and posts a notification that
 * opens MainActivity only if today is allowed and no weight exists yet. cancelAlarm stops the
 * alarm by rebuilding the same broadcast PendingIntent.
 */
package com.gmail.makasewicz.maciej.services.alarm;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.analytics.AnalyticsLogger;
import app.core.ColorUtil;
import app.core.RealmMigrator;

import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.model.realm.Weight;
import com.gmail.makasewicz.maciej.ui.activity.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The year-month-day pattern turns both a stored timestamp and the current time into a day
     * string, so equal strings mean the same local calendar day.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    SharedPreferences preferences;
    private FirebaseAnalytics analytics;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;

    /**
     * On Android O and later, a notification must belong to a channel, so the channel is created
     * before posting. Creating a channel with an existing id again does not add a second channel.
     */
    private void showNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            final String channelId = "channel01";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Daily weight reminder", importance);
            nm.createNotificationChannel(notificationChannel);
        }

        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("fromAlarmReceiver", true);

        PendingIntent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        } else {
            intent = PendingIntent.getActivity(context, 0, i, 0);
        }

        // The builder's channel id must match the "channel01" channel created above, or the
        // notification has no valid channel on O and later.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "channel01")
                .setSmallIcon(ColorUtil.getNotificationIcon())
                .setContentTitle("Weight reminder")
                .setContentText("Tap to enter")
                .setColor(context.getResources().getColor(R.color.primary));
        b.setContentIntent(intent);
        // A fixed notification id means a new reminder replaces an earlier one that is still
        // shown, instead of stacking.
        nm.notify(ColorUtil.NOTIFICATION_ID, b.build());
        analytics = FirebaseAnalytics.getInstance(context);
        AnalyticsLogger.getInstance().logEvent(analytics);
    }

    /**
     * The hour comes from the argument, or from the "pref_reminder_hours" preference (default "8")
     * when the argument is null. A value that is not an integer makes Integer.parseInt throw. Only
     * hour and minute are reset, so seconds and milliseconds keep the current values.
     */
    private void scheduleAlarm(Context context, String reminderHoursSetting) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(reminderHoursSetting == null ? preferences.getString("pref_reminder_hours", "8") : reminderHoursSetting));
        calendar.set(Calendar.MINUTE, 0);
        // If today's time at the chosen hour has already passed, the first run moves to tomorrow.
        // For example, at 10:30 with hour 8, today's 08:00 is earlier than now, so the alarm
        // starts tomorrow at 08:00.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // RTC does not wake a sleeping device, and inexact repeating lets the system shift
        // delivery. Setting an alarm again with a matching PendingIntent replaces the earlier
        // alarm.
        alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * The broadcast intent and request code 0 match the ones used in scheduleAlarm, so
     * AlarmManager finds and cancels that same alarm.
     */
    public void cancelAlarm(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * On Android 13 and later, posting notifications needs a runtime permission, requested here
     * with request code 101. The request is asynchronous and the alarm is scheduled either way.
     */
    public void enableReminder(Activity context, String reminderHoursSetting) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!notificationManager.areNotificationsEnabled()) {
                ActivityCompat.requestPermissions(context, new String[] {Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }
        scheduleAlarm(context, reminderHoursSetting);
    }

    public void rescheduleAlarm(Context context, String reminderHoursSetting) {
        scheduleAlarm(context, reminderHoursSetting);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast can arrive when no activity has run, so the Realm default configuration is
        // set here before the instance is opened.
        Realm.setDefaultConfiguration(RealmMigrator.getConfiguration(context));
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        boolean hasWeightToday = false;
        Realm realm = Realm.getDefaultInstance();
        // Entries are sorted newest first, and the loop stops at the first one on today's date.
        RealmResults<Weight> results = realm.where(Weight.class).findAllSorted("date", Sort.DESCENDING);
        for (Weight oneResult : results) {
            if (!dateFormat.format(oneResult.getDate()).equals(dateFormat.format(System.currentTimeMillis()))) {
                continue;
            }
            hasWeightToday = true;
            break;
        }
        realm.close();
        // Remind only on the selected days and only if no weight was entered today
        Set<String> defaultDaysOfWeek = new HashSet<>();
        // If the preference was never saved, the empty default set matches no weekday, so no
        // notification is shown. Calendar numbers weekdays 1 for Sunday through 7 for Saturday,
        // and the stored strings must use the same numbers.
        Set<String> daysOfWeek = preferences.getStringSet("pref_reminder_days_of_week", defaultDaysOfWeek);
        int dayOfWeekInt = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (daysOfWeek.contains(String.valueOf(dayOfWeekInt)) && !hasWeightToday) {
            showNotification(context);
        }
    }
}
