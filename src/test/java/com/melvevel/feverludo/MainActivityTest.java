package com.melvevel.feverludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;


import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsThroughTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(webView, activity.webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(OneSignal.b);
    }
}
