package com.talvovex.slark.android;

import com.talvovex.jarvis.platform.android.JaLocalNotificationService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The notification service that the manifest names. Android builds services with no arguments, so
 * this one hands the launcher, the icon and the shared enabled flag to JaLocalNotificationService.
 */
public class LocalNotificationService extends JaLocalNotificationService {

    /** Shared with the service: while false, started intents post nothing and keep their ids. */
    public static final AtomicBoolean ENABLED = new AtomicBoolean(true);

    public LocalNotificationService() {
        super(AndroidLauncher.class, R.drawable.icon, ENABLED);
    }

}
