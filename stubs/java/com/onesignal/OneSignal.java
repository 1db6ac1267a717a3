// Stand-in for the push service's SDK, which can't be had here.
// It keeps the application context and gives this device a player id for the process; it
// sends nothing.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public final class OneSignal {
    public static Context b;
    public static int g0;
    public static int f0;
    public static final m_2 p = new m_2();
    private static String playerId;

    public static void z(Context context) {
        b = context.getApplicationContext();
    }

    public static synchronized void N(String appId) {
        if (playerId == null) {
            playerId = UUID.randomUUID().toString();
        }
    }

    // The push prompt: the stand-in has none to show.
    public static void G(boolean fallbackToSettings, Object handler) {
    }

    public static synchronized OSSubscriptionState l(Context context) {
        return new OSSubscriptionState(playerId);
    }

    public static M0_2 j(Context context) {
        return new M0_2();
    }

    public static a0_2 i(Context context) {
        return new a0_2();
    }

    public static O0_2 k(Context context) {
        return new O0_2();
    }
}
