/*
 * Starts the OneSignal push SDK when the app process is created, sets its app id and log levels,
 * and calls its notification prompt.
 */
package com.melvevel.feverludo;

import android.app.Application;

import com.onesignal.OneSignal;

public class ApplicationClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        OneSignal.logCatLevel = 7;
        OneSignal.visualLogLevel = 1;

        OneSignal.promptForPushNotifications(false, null);

    }
}
