/*
 * Robolectric tests drive the four scheduling calls of LocalPushNotification: after some minutes,
 * once at an hour and minute, daily, and weekly. They read the results back through
 * ShadowAlarmManager, the comma-joined alarm ids in PreferenceDecorate and the NotificationManager
 * shadow. Expected trigger times come from the current clock: at() turns them into hour, minute
 * and weekday, minute() floors them to whole minutes, and each is compared with a 5 s tolerance.
 * setUp nulls two static fields so the singleton and preferences bind to this test's application,
 * then sets up the game activity before fetching the instance.
 */
package com.evtaza.internal.push.local;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.evtaza.internal.core.memory.PreferenceDecorate;
import com.evtaza.internal.core.utils.ResUtils;
import com.zaltetix.common.MidGameMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
    /**
     * Durations in milliseconds; DAY is 86,400,000.
     */
    private static final long MIN = 60_000, HOUR = 60 * MIN, DAY = 24 * HOUR;
    private Application app;
    private ShadowAlarmManager alarms;
    private LocalPushNotification push;

    @Before
    public void setUp() {
        // Process-wide singletons; Robolectric keeps them from the previous test's application.
        ReflectionHelpers.setStaticField(LocalPushNotification.class, "mContext", null);
        ReflectionHelpers.setStaticField(PreferenceDecorate.class, "mSp", null);
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Robolectric.buildActivity(MidGameMainActivity.class).setup();
        push = LocalPushNotification.instance();
        // The second and third arguments come back as the notification title and text checked in
        // the first test.
        push.setNotificationInfo("daily_gift", "Island", "Your gift is ready");
    }

    /**
     * Returns {hour of day, minute, Calendar weekday} of t in the default time zone. Weekday runs
     * from 1 for Sunday to 7 for Saturday, the form notifyWeekAt takes as its first argument.
     */
    private static int[] at(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return new int[]{c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.DAY_OF_WEEK)};
    }

    /**
     * Drops seconds and millis, e.g. 125,432 becomes 120,000, because the calls given only an hour
     * and minute are expected at the start of that minute.
     */
    private static long minute(long t) {
        return t / MIN * MIN;
    }

    /**
     * Copies the shadow's alarms and sorts them by trigger time, so index i lines up with the
     * ascending want array.
     */
    private List<ScheduledAlarm> scheduled() {
        List<ScheduledAlarm> list = new ArrayList<>(alarms.getScheduledAlarms());
        list.sort((a, b) -> Long.compare(a.triggerAtTime, b.triggerAtTime));
        return list;
    }

    /**
     * Returns the alarm id from the intent inside the PendingIntent, as text so it can match the
     * split stored ids; it is 0 when the extra is missing.
     */
    private static String id(ScheduledAlarm a) {
        return "" + shadowOf(a.operation).getSavedIntent().getIntExtra(LocalPushConfiguration.Key.ALARM_ID, 0);
    }

    /**
     * An empty stored string splits to one empty element, so size() is 1 then, not 0; the cancel
     * check compares the raw string instead.
     */
    private List<String> storedIds() {
        return Arrays.asList(PreferenceDecorate.getAllAlarmId(app).split(","));
    }

    /** Job 10: each kind of alarm is set and recorded, fires a notification opening the game; loops reschedule; cancel all. */
    @Test
    public void gameSchedulesFiresAndCancelsLocalPushes() {
        long now = System.currentTimeMillis();
        // Ascending: 10 minutes, 2 hours, 3 hours, and 2 days 4 hours ahead; only the relative one
        // keeps its seconds.
        long[] want = {now + 10 * MIN, minute(now + 2 * HOUR), minute(now + 3 * HOUR), minute(now + 2 * DAY + 4 * HOUR)};
        int[] once = at(want[1]), daily = at(want[2]), weekly = at(want[3]);
        push.notifyAfterMinutes(10);
        push.notifyAt(once[0], once[1]);
        push.notifyEverydayAt(daily[0], daily[1]);
        // Arguments go in weekday, hour, minute order, hence weekly[2] first.
        push.notifyWeekAt(weekly[2], weekly[0], weekly[1]);

        List<ScheduledAlarm> list = scheduled();
        assertEquals(4, list.size());
        for (int i = 0; i < 4; i++) {
            ScheduledAlarm a = list.get(i);
            assertEquals(AlarmManager.RTC_WAKEUP, a.type);
            assertEquals(ShadowAlarmManager.WINDOW_EXACT, a.getWindowLengthMs());
            // Each alarm is an exact wake-up alarm within 5 s of its wanted time.
            assertEquals(want[i], a.triggerAtTime, 5000.0);
            assertTrue(storedIds().contains(id(a)));
        }
        // No ids beyond the four alarms are recorded.
        assertEquals(4, storedIds().size());

        for (ScheduledAlarm a : list) {
            alarms.fireAlarm(a); // removes it and broadcasts to the manifest's receiver
            // Idling runs the queued broadcast, so each alarm's notification is posted before the
            // next alarm fires.
            shadowOf(Looper.getMainLooper()).idle();
        }
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(4, shown.size());
        for (Notification n : shown) {
            assertEquals("Island", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Your gift is ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(ResUtils.getDrawableId(app, "internal_notification_small"), n.getSmallIcon().getResId());
            // The channel each notification names must exist on the manager.
            assertNotNull(nm.getNotificationChannel(n.getChannelId()));
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(app.getPackageName(), open.getPackage()); // no other app can take the tap
            assertEquals(MidGameMainActivity.class.getName(), app.getPackageManager().resolveActivity(
                    open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        }
        // Firing removes alarms, so what remains is what was set again: only the daily and weekly
        // ones, back at the same minute.
        List<ScheduledAlarm> loops = scheduled();
        assertEquals(2, loops.size());
        assertEquals(want[2], loops.get(0).triggerAtTime, 5000.0);
        assertEquals(want[3], loops.get(1).triggerAtTime, 5000.0);
        // The stored ids are exactly the original daily and weekly ids, in order. So the re-armed
        // alarms reuse their ids, and the fired one-shot ids are dropped.
        assertEquals(Arrays.asList(id(list.get(2)), id(list.get(3))), storedIds());

        push.cancelAllNotifications(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Cancelling empties both the alarm shadow and the stored id string.
        assertEquals("", PreferenceDecorate.getAllAlarmId(app));
    }

    /** A time already past moves a day on (a week for weekly); 0 minutes schedules nothing; the same time replaces, on another weekday it does not. */
    @Test
    public void pastTimesMoveOnZeroMinutesNothingSameTimeReplaces() {
        // Zero minutes sets no alarm.
        push.notifyAfterMinutes(0);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        long now = System.currentTimeMillis();
        // These are the hour and minute of one and two minutes back, already past today, so each
        // is expected to roll to tomorrow.
        int[] oneAgo = at(now - MIN), twoAgo = at(now - 2 * MIN);
        push.notifyAt(oneAgo[0], oneAgo[1]);
        // A second call with the same hour and minute replaces the first rather than adding an
        // alarm.
        push.notifyAt(oneAgo[0], oneAgo[1]);
        push.notifyWeekAt(twoAgo[2], twoAgo[0], twoAgo[1]);
        // Targets the next weekday, wrapping 7 to 1 (e.g. 3 gives 4), at the same hour and minute.
        // It lands tomorrow and stays beside the first weekly alarm.
        push.notifyWeekAt(twoAgo[2] % 7 + 1, twoAgo[0], twoAgo[1]);

        List<ScheduledAlarm> list = scheduled();
        assertEquals(3, list.size());
        // Sorted order: the next-weekday alarm a day out, then the repeated one-shot a day out,
        // then the past weekday a full week out.
        assertEquals(minute(now - 2 * MIN) + DAY, list.get(0).triggerAtTime, 5000.0);
        assertEquals(minute(now - MIN) + DAY, list.get(1).triggerAtTime, 5000.0);
        assertEquals(minute(now - 2 * MIN) + 7 * DAY, list.get(2).triggerAtTime, 5000.0);
        assertEquals(3, storedIds().size());
    }
}
