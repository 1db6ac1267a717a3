/*
 * Robolectric run that starts MainActivity from a launcher intent and waits for the WebView to
 * load a page. It then prints the base URL, the loaded URL, whether the progress dialog is up, the
 * permissions requested and the latest toast.
 */
package com.melvevel.feverludo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

// Starts the app as Android's launcher would and prints what it shows. Not part of the tests:
// run it with the README's command.
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent)
                .create().start().resume().get();
        // The config fetch times out after 5 s to connect and 5 s to read; the page loads on the
        // main looper.
        for (int i = 0; i < 120 && shadowOf(activity.webView).getLastLoadedUrl() == null; i++) {
            // At most 120 rounds of 100 ms, 12 s, which outlasts the 10 s of timeouts, and it
            // stops as soon as a page is loaded. Idling runs the work posted to the main looper.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null when the activity asked for no permissions, printed as none.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("Base URL:           " + activity.baseUrl);
        System.out.println("WebView loaded:     " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("Progress dialog up: " + activity.alertDialog.isShowing());
        System.out.println("Permissions asked:  "
                + (request == null ? "none" : Arrays.toString(request.requestedPermissions)));
        // Null when no toast was shown.
        System.out.println("Toast:              " + ShadowToast.getTextOfLatestToast());
    }
}
