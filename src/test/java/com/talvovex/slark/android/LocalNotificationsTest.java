/*
 * Checks Android local notifications under Robolectric. scheduleLocalNotification sets an alarm
 * and stores the notification's id in the "jarvis_android" preferences. Firing the alarm starts
 * LocalNotificationService, which posts notification 177 and removes the id. The tests also cover
 * a disabled preference, the shared ENABLED flag being off, a missing message, and cancelling
 * everything.
 */
package com.talvovex.slark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Local notifications on Android: the game schedules them through AndroidRunSpecific, the alarm
 * starts LocalNotificationService, which posts them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {

    private Application app;

    private SharedPreferences pref;

    private ShadowAlarmManager alarms;

    private AndroidRunSpecific runSpecific;

    @Before
    public void setUp() {
        // ENABLED is a shared flag, so it is set back on before each test. Some tests turn it off.
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences("jarvis_android", Context.MODE_PRIVATE);
        alarms = shadowOf((AlarmManager)app.getSystemService(Context.ALARM_SERVICE));
        runSpecific = new AndroidRunSpecific(app);
        LocalNotificationService.ENABLED.set(true);
    }

    private Set<String> scheduledIds() {
        // A missing preference key reads as an empty set.
        return pref.getStringSet("scheduled_local_notification_ids", Collections.<String>emptySet());
    }

    /** Fires the next alarm and runs the service with the intent that it started. */
    private Notification fireNextAlarm() {
        // fireNextAlarm fires the earliest alarm and runs the service with the intent that alarm
        // started. It requires that the service stop itself every time. It returns notification
        // 177, or null when nothing was posted.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent started = shadowOf(app).getNextStartedService();
        LocalNotificationService service = Robolectric.buildService(LocalNotificationService.class, started)
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        NotificationManager nm = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(177);
    }

    private Notification scheduleAndFire(String title, String message) {
        // Every notification here is scheduled 60 seconds ahead with the payload "super_bosses".
        runSpecific.scheduleLocalNotification(60, title, message, "super_bosses");
        return fireNextAlarm();
    }

    @Test
    public void scheduledNotificationIsPostedWhenItsAlarmFires() {
        runSpecific.scheduleLocalNotification(60, "Free gacha", "Open it now", "gacha_free g1");
        // The trigger time is about 60000 ms from now, within one second. The first scheduled id
        // is "0".
        long delay = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertEquals(60000, delay, 1000);
        assertEquals(Collections.singleton("0"), scheduledIds());

        Notification n = fireNextAlarm();
        assertEquals("Free gacha", shadowOf(n).getContentTitle());
        assertEquals("Open it now", shadowOf(n).getContentText());
        // Tapping the notification opens AndroidLauncher with the payload as the "payload" extra.
        // Once posted, the id is removed from the stored set.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), open.getComponent().getClassName());
        assertEquals("gacha_free g1", open.getStringExtra("payload"));
        assertTrue(scheduledIds().isEmpty());
    }

    @Test
    public void disabledPreferencePostsNothingButRemovesTheId() {
        // With notifications disabled, nothing is posted, but the id is still removed.
        runSpecific.setEnableAllNotification(false);
        assertNull(scheduleAndFire("t", "m"));
        assertTrue(scheduledIds().isEmpty());
    }

    @Test
    public void sharedFlagOffDoesNothing() {
        // With the shared flag off, nothing is posted and the id stays stored.
        LocalNotificationService.ENABLED.set(false);
        assertNull(scheduleAndFire("t", "m"));
        assertEquals(Collections.singleton("0"), scheduledIds());
    }

    @Test
    public void intentWithoutMessagePostsNothing() {
        // A null message posts nothing and leaves the id stored.
        assertNull(scheduleAndFire("t", null));
        assertEquals(Collections.singleton("0"), scheduledIds());
    }

    @Test
    public void cancelAllCancelsTheAlarms() {
        runSpecific.scheduleLocalNotification(60, "a", "b", "super_bosses");
        runSpecific.scheduleLocalNotification(120, "c", "d", "super_bosses");
        // Two schedules make two alarms. Cancelling all removes both alarms and every stored id.
        assertEquals(2, alarms.getScheduledAlarms().size());
        runSpecific.cancelAllScheduledNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(scheduledIds().isEmpty());
    }

}
