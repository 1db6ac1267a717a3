/*
 * Steers navigation inside the activity's WebView. The first time a base page (the bare base URL,
 * /index.php, or /index.php?notice=true) finishes loading, it reads the OneSignal player ID. It
 * then reloads the site with that ID and the device's android_id as query parameters and sets the
 * activity's isFlagged so this happens only once. Listed site links open in another app, the
 * signup page is reloaded with android_id, and the exit page closes the app. Other URLs stay in
 * the WebView and are stored in secondaryUrl. Any load error shows the bundled offline page.
 */
package app.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.onesignal.Logger;
import com.onesignal.OSDeviceState;
import com.onesignal.OSEmailSubscriptionState;
import com.onesignal.OSPermissionState;
import com.onesignal.OSSMSSubscriptionState;
import com.onesignal.OSSubscriptionState;
import com.onesignal.OneSignal;
import com.melvevel.feverludo.MainActivity;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        MainActivity mainActivity = this.activity;
        if ((str.equals(mainActivity.baseUrl) || str.equals(mainActivity.baseUrl + "/index.php") ||
                str.equals(mainActivity.baseUrl + "/index.php?notice=true")) && !mainActivity.isFlagged) {

            OSDeviceState deviceState;

            Context context = OneSignal.appContext;
            if (context == null) { // OneSignal.initWithContext has not been called. Could not get OSDeviceState
                Logger.error("OneSignal.initWithContext has not been called. Could not get OSDeviceState");
                deviceState = null;
            } else {
                OSSubscriptionState osSubscriptionState = OneSignal.getSubscriptionState(context);
                OSPermissionState permissionState = OneSignal.getPermissionState(OneSignal.appContext);
                OSEmailSubscriptionState emailState = OneSignal.getEmailSubscriptionState(OneSignal.appContext);
                OSSMSSubscriptionState smsState = OneSignal.getSMSSubscriptionState(OneSignal.appContext);
                deviceState = new OSDeviceState(osSubscriptionState, permissionState, emailState, smsState);
            }

            if (deviceState != null) {
                String playerId = deviceState.playerId;
                String string = Settings.Secure.getString(mainActivity.getContentResolver(), "android_id");
                // With no player ID yet, isFlagged stays false, so the next time a base page
                // finishes loading the attempt runs again.
                if (playerId != null && !playerId.isEmpty()) {
                    // Example: for baseUrl B and player ID P, the result is
                    // B/?player_id=P&android_id=<device id>&notice=true&update=true.
                    String updatedURL = mainActivity.baseUrl + "/?player_id=" + playerId + "&android_id=" + string +
                            "&notice=true&update=true";
                    mainActivity.webView.loadUrl(updatedURL);
                    // Once set, the flag stops later visits to a base page from repeating the
                    // reload.
                    mainActivity.isFlagged = true;
                }
            }
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int i5, String str, String str2) {
        super.onReceivedError(webView, i5, str, str2);
        // Every reported error, whatever its code, replaces the page with the bundled offline
        // page.
        activity.webView.loadUrl("file:///android_asset/offline.html");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        MainActivity mainActivity = this.activity;
        // URLs with these prefixes leave the app and go to whatever handles ACTION_VIEW. Returning
        // true keeps the WebView on its current page.
        if (str.startsWith(mainActivity.baseUrl + "/redirect_to_telegram.php") ||
                str.startsWith(mainActivity.baseUrl + "/redirect_to_whatsapp.php") ||
                str.startsWith(mainActivity.baseUrl + "/redirect_to_telegram_group.php") ||
                str.startsWith(mainActivity.baseUrl + "/banner2.php") ||
                str.startsWith(mainActivity.baseUrl + "/download.php") ||
                str.startsWith(mainActivity.baseUrl + "/banner1.php") ||
                str.startsWith(mainActivity.baseUrl + "/banner3.php") ||
                str.startsWith(mainActivity.baseUrl + "/developer.php")) {
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
            return true;
        } else {
            if (str.startsWith(mainActivity.baseUrl + "/pages/emailInstant/")) {
                mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
                return true;

            } else {
                // Only an exact match is rewritten. A signup URL that already has a query string
                // falls through to the last branch.
                if (str.equals(mainActivity.baseUrl + "/singup.php")) {
                    String string = Settings.Secure.getString(mainActivity.getContentResolver(), "android_id");
                    String formattedUrl = mainActivity.baseUrl + "/singup.php?android_id=" + string;
                    mainActivity.webView.loadUrl(formattedUrl);
                    return true;
                } else {
                    if (str.equals(mainActivity.baseUrl + "/exit.php")) {
                        // finishAffinity closes this activity and the activities below it in the
                        // same task.
                        mainActivity.finishAffinity();
                        return true;
                    } else {
                        // The URL is kept so the connectivity handler can reload it when the
                        // network returns. Returning false lets the WebView load it itself.
                        mainActivity.secondaryUrl = str;
                        return false;
                    }
                }
            }
        }
    }
}
