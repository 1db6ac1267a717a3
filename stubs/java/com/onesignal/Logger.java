// Stand-in for the push service's SDK, which can't be had here: the SDK's logger.
package com.onesignal;

import android.util.Log;

public final class Logger {
    public static void error(String message) {
        Log.e("OneSignal", message);
    }
}
