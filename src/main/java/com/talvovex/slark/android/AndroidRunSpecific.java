package com.talvovex.slark.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talvovex.slark.common.DesktopRunSpecific;

import java.util.HashSet;
import java.util.Set;

/**
 * RunSpecific on Android. Only local notifications differ from desktop: they are alarms that start
 * LocalNotificationService, and the ids of the pending ones are kept in the "jarvis_android"
 * preferences, which the service shares.
 */
public class AndroidRunSpecific extends DesktopRunSpecific {

    private final static String IDS = "scheduled_local_notification_ids";

    private final Context context;

    public AndroidRunSpecific(Context context) {
        this.context = context;
        platform = Platform.Android;
    }

    @Override
    public void scheduleLocalNotification(int seconds, String title, String message, String payload) {
        SharedPreferences pref = getPreferences();
        Set<String> ids = new HashSet<String>(pref.getStringSet(IDS, new HashSet<String>()));
        // The smallest id not pending: a fired alarm's id is free again once the service removed it.
        int id = 0;
        while (ids.contains(String.valueOf(id))) {
            id++;
        }
        Intent intent = new Intent(context, LocalNotificationService.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("payload", payload);
        intent.putExtra("id", id);
        getAlarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L,
                getServiceIntent(id, intent));
        ids.add(String.valueOf(id));
        pref.edit().putStringSet(IDS, ids).commit();
    }

    @Override
    public void cancelAllScheduledNotifications() {
        SharedPreferences pref = getPreferences();
        for (String id : pref.getStringSet(IDS, new HashSet<String>())) {
            // Alarms match on the request code and the intent without its extras.
            getAlarmManager().cancel(getServiceIntent(Integer.parseInt(id),
                    new Intent(context, LocalNotificationService.class)));
        }
        pref.edit().remove(IDS).commit();
    }

    @Override
    public void setEnableAllNotification(boolean enable) {
        getPreferences().edit().putBoolean("enable_local_notification", enable).commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("jarvis_android", Context.MODE_PRIVATE);
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent getServiceIntent(int id, Intent intent) {
        return PendingIntent.getService(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
