/*
 * Shows one local notification per start request and records that the request has been handled.
 * Each intent with a title and message becomes a notification that opens activityClass with the
 * intent's payload, but only when the shared enabled flag is set. The stored preference can also
 * suppress the notification without suppressing the bookkeeping that follows. The intent's id is
 * then removed from the stored set of scheduled ids, and the service stops for that start id. The
 * caller supplies the icon resource, the target activity and the flag through the constructor.
 */
package com.talvovex.jarvis.platform.android;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class JaLocalNotificationService extends Service {

    // //////////////////////////////////////////////////////////////////
    // FIELDS
    // //////////////////////////////////////////////////////////////////

    private final static int NOTIFICATION_ID = 177;

    /**
     * Activity opened when the user taps the notification; it receives the payload extra.
     */
    private final Class<?> activityClass;

    /**
     * Drawable resource used as the notification's small icon.
     */
    private final int iconResId;

    /**
     * Shared with the caller and read on every start; while false, nothing is shown and the
     * scheduled-id set is left untouched.
     */
    private final AtomicBoolean enabled;

    // //////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    // //////////////////////////////////////////////////////////////////

    public JaLocalNotificationService(Class<?> activityClass, int iconResId, AtomicBoolean enabled) {
        super();
        this.activityClass = activityClass;
        this.iconResId = iconResId;
        this.enabled = enabled;
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is; any other drawable is drawn into a new
     * ARGB_8888 bitmap of its intrinsic size, which must be positive because createBitmap rejects
     * sizes of zero or less.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap
                .createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole canvas, otherwise the drawable would render at whatever
        // bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // //////////////////////////////////////////////////////////////////
    // INTERNAL METHODS
    // //////////////////////////////////////////////////////////////////

    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A sticky restart with no pending request delivers a null intent, which only reaches
        // stopSelf below.
        if (intent != null) {
            // Grab data
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            String payload = intent.getStringExtra("payload");

            // Both title and message are required; if either is missing, the id removal below is
            // skipped as well.
            if (title != null && message != null) {
                if (enabled.get()) {
                    // Same preferences file that holds the enable switch and the scheduled id set
                    // written elsewhere.
                    SharedPreferences pref = getSharedPreferences("jarvis_android",
                            Context.MODE_PRIVATE);

                    // Defaults to true, so notifications show until the preference is set to
                    // false; the id is still removed when it is false.
                    if (pref.getBoolean("enable_local_notification", true)) {
                        // Prepare an intent which is triggered if the
                        // notification is selected
                        Intent openIntent = new Intent(this, activityClass);
                        openIntent.putExtra("payload", payload);
                        // NEW_TASK is needed because the activity is started from a service
                        // context, not from another activity.
                        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share
                        // one PendingIntent, so the newest payload replaces the extras of any
                        // earlier one.
                        PendingIntent pIntent = PendingIntent
                                .getActivity(
                                        this,
                                        0,
                                        openIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                        // Build notification
                        NotificationManager notificationManager = (NotificationManager)this
                                .getSystemService(NOTIFICATION_SERVICE);
                        ApplicationInfo applicationInfo = getApplicationInfo();
                        PackageManager packageManager = getPackageManager();
                        Drawable drawable = packageManager
                                .getApplicationIcon(applicationInfo);
                        // The large icon is the application's own icon converted to a bitmap.
                        Bitmap appIcon = drawableToBitmap(drawable);
                        Notification noti = new NotificationCompat.Builder(this)
                                .setTicker(title).setContentTitle(title)
                                .setContentText(message).setSmallIcon(iconResId)
                                .setLargeIcon(appIcon)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setAutoCancel(true).setContentIntent(pIntent)
                                .build();
                        notificationManager.notify(NOTIFICATION_ID, noti);
                    }

                    // Remove this notification from list
                    int id = intent.getIntExtra("id", -1);
                    if (id >= 0) {
                        Set<String> scheduledLocalNotificationIds = pref.getStringSet(
                                "scheduled_local_notification_ids", null);
                        if (scheduledLocalNotificationIds != null) {
                            // The set returned by getStringSet must not be changed in place, so
                            // the id is removed from a copy that is then written back.
                            scheduledLocalNotificationIds = new HashSet<String>(scheduledLocalNotificationIds);
                            scheduledLocalNotificationIds.remove(String.valueOf(id));
                            // commit writes synchronously, so the update is stored before the
                            // service stops itself.
                            pref.edit()
                                    .putStringSet("scheduled_local_notification_ids",
                                            scheduledLocalNotificationIds)
                                    .commit();
                        }
                    }
                }
            }
        }

        // Stops once this request is handled. Asks the system to recreate the service if it is
        // killed before that, which is why a null intent is handled above.
        stopSelf(startId);
        return START_STICKY;
    }

    /**
     * Returns null, so the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
