// Stand-in for the push service's SDK, which can't be had here: the SDK's logger.
package com.onesignal;

import android.util.Log;

public final class m_2 {
    public static void e(String message) {
        Log.e("OneSignal", message);
    }
}
