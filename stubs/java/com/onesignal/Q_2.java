// Stand-in for the push service's SDK, which can't be had here.
package com.onesignal;

import android.webkit.WebSettings;

public final class Q_2 {
    // Called from API 26 on.
    public static void r(WebSettings settings) {
        settings.setSafeBrowsingEnabled(false);
    }
}
