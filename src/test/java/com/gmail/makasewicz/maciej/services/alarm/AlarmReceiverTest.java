/*
 * Checks that AlarmReceiver schedules the daily reminder alarm and decides whether to post a
 * reminder notification. The scheduling tests move the JVM default time zone so that a chosen
 * local hour is the current one, then read the alarm from the shadow AlarmManager. The
 * notification tests set the reminder days preference, call onReceive directly, and inspect the
 * shadow NotificationManager; one of them follows the notification's intent into a new
 * MainActivity. Each test changes the default zone at most once, and restoreZone puts it back
 * afterwards.
 */
package com.gmail.makasewicz.maciej.services.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.preference.PreferenceManager;

import app.billing.EntitlementManager;

import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.model.realm.Weight;
import com.gmail.makasewicz.maciej.ui.activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Captured when the test instance is built, before any test changes the default zone, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity activity;

    @Before
    public void startApp() {
        EntitlementManager.getInstance().refresh(Collections.emptyList());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // Picks a time zone in which it is now between hour:00 and hour:59.
    private static void localHourNow(int hour) {
        // Epoch millis carry no zone, so this is the current UTC hour.
        long utcHour = System.currentTimeMillis() / HOUR % 24;
        // The offset (hour - utcHour + 36) % 24 - 12 always lies between -12 and +11 hours, and
        // +36 keeps the sum positive before the %. For hour 6 with utcHour 20, (22 % 24) - 12 =
        // +10, and 20 + 10 is 6 o'clock local.
        TimeZone.setDefault(new SimpleTimeZone((int) (((hour - utcHour + 36) % 24 - 12) * HOUR), "test"));
    }

    private ShadowAlarmManager.ScheduledAlarm scheduleAt(String hour) {
        new AlarmReceiver().rescheduleAlarm(activity, hour);
        // Exactly one alarm is expected, so a reschedule must not leave an earlier alarm in place.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Integer.parseInt(hour), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The trigger lies in the future and less than a day ahead, at hour:00 local time.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() < 24 * HOUR);
        return alarm;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyyMMdd").format(millis);
    }

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void remindOn(String... days) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putStringSet("pref_reminder_days_of_week", new HashSet<>(Arrays.asList(days))).commit();
    }

    /**
     * DAY_OF_WEEK runs from 1 to 7; it is kept as a string to match the values stored in the
     * reminder-days set.
     */
    private static String today() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void schedulingAtNineSetsAnInexactDailyRtcAlarmAtNineToday() {
        // At 6:xx local time, 9:00 is still ahead today.
        localHourNow(6);

        ShadowAlarmManager.ScheduledAlarm alarm = scheduleAt("9");

        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The shadow records the heuristic window length for an alarm that is inexact rather than
        // given an explicit window.
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarm.getWindowLengthMs());
        assertEquals(day(System.currentTimeMillis()), day(alarm.getTriggerAtMs()));
    }

    @Test
    public void anHourAlreadyPassedTodayIsScheduledTomorrow() {
        // At 12:xx, 9:00 has already passed, so the trigger falls on another calendar day.
        localHourNow(12);

        ShadowAlarmManager.ScheduledAlarm alarm = scheduleAt("9");

        assertNotEquals(day(System.currentTimeMillis()), day(alarm.getTriggerAtMs()));
    }

    @Test
    public void reminderOnAChosenDayWithoutARecordOpensTheRecordDialog() {
        remindOn(today());

        new AlarmReceiver().onReceive(activity, new Intent());

        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The notification's intent carries this extra, and launching MainActivity with it opens
        // the record dialog as a bottom sheet.
        assertTrue(opened.getBooleanExtra("fromAlarmReceiver", false));
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomSheetDialog);
        ((EditText) dialog.findViewById(R.id.weightInput)).setText("80");
        dialog.findViewById(R.id.okButton).performClick();
        // Saving a weight from that dialog cancels the reminder notification.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void noReminderWithARecordTodayOrOnADayNotChosen() {
        remindOn(today());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Weight weight = realm.createObject(Weight.class);
        // A record stamped with the current time counts as today's record, so no reminder is
        // posted even though today is chosen.
        weight.setDate(System.currentTimeMillis());
        weight.setWeight(80f);
        realm.commitTransaction();

        new AlarmReceiver().onReceive(activity, new Intent());
        assertEquals(0, shadowOf(notifications()).size());

        realm.beginTransaction();
        realm.allObjects(Weight.class).clear();
        realm.commitTransaction();
        HashSet<String> otherDays = new HashSet<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7"));
        otherDays.remove(today());
        // Now there are no records, but every weekday except today is chosen, so again nothing is
        // posted.
        remindOn(otherDays.toArray(new String[0]));

        new AlarmReceiver().onReceive(activity, new Intent());
        assertEquals(0, shadowOf(notifications()).size());
    }
}
