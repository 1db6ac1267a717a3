package com.melvevel.feverludo;

import android.app.Application;

import com.onesignal.OneSignal;

public class ApplicationClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // The same two OneSignal calls are repeated in MainActivity.onCreate.
        OneSignal.z(this);
        OneSignal.N("YOUR_ONESIGNAL_APP_ID");

        OneSignal.g0 = 7;
        OneSignal.f0 = 1;

        OneSignal.G(false, null);

    }
}
