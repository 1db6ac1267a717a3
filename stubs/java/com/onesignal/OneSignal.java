// Stand-in for the push service's SDK, which can't be had here.
// It keeps the application context and gives this device a player id for the process; it
// sends nothing.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public final class OneSignal {
    public static Context appContext;
    public static int logCatLevel;
    public static int visualLogLevel;
    private static String playerId;

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The app id is ignored here, and the player id is a local random UUID made on the first call,
     * where the SDK gets it by registering with its server.
     */
    public static synchronized void setAppId(String appId) {
        if (playerId == null) {
            playerId = UUID.randomUUID().toString();
        }
    }

    // The push prompt: the stand-in has none to show.
    public static void promptForPushNotifications(boolean fallbackToSettings, Object handler) {
    }

    public static synchronized OSSubscriptionState getSubscriptionState(Context context) {
        return new OSSubscriptionState(playerId);
    }

    public static OSPermissionState getPermissionState(Context context) {
        return new OSPermissionState();
    }

    public static OSEmailSubscriptionState getEmailSubscriptionState(Context context) {
        return new OSEmailSubscriptionState();
    }

    public static OSSMSSubscriptionState getSMSSubscriptionState(Context context) {
        return new OSSMSSubscriptionState();
    }
}
