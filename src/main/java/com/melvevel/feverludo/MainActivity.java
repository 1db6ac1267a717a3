/*
 * Hosts the web app in one WebView and fits Android behaviour around it. The constructor registers
 * a permission launcher. onCreate configures the WebView, asks for any missing media, storage or
 * notification permissions, and watches the default network, switching to a bundled offline page
 * when the connection drops. onBackPressed maps the current page's path to a fixed parent page
 * under baseUrl, falls back to WebView history, and shows an exit dialog on root and login pages.
 * onActivityResult returns picked files to the pending upload callback, and onDestroy releases the
 * network callbacks.
 */
package com.melvevel.feverludo;

import callbacks.CallbackDispatcher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.PermissionLauncher;
import androidx.fragment.app.PermissionsContract;

import com.onesignal.OneSignal;

import app.ui.AlertParams;
import app.ui.AppCompatCallback;
import app.ui.AppDialogHolder;
import app.ui.AppStateProvider;
import app.ui.BaseActivity;
import app.ui.DialogBuilder;

import app.web.ChoiceClickListener;
import app.web.DismissClickListener;
import app.web.ExitClickListener;
import app.web.WebViewLoader;

import java.util.ArrayList;
import java.util.List;

import network.ConnectivityWatcher;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends BaseActivity {

    /**
     * Bound in onCreate after the proxy check; onBackPressed, the network callbacks and
     * onActivityResult all read it, so they expect onCreate to have run fully.
     */
    public WebView webView;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Written by the network callbacks and by the one-time check below N: true when a network is
     * available, false when it is lost.
     */
    public boolean isOnline;

    /**
     * Consumed and cleared in onActivityResult for request code 1; while it is null, picker
     * results are passed straight to the base class.
     */
    public ValueCallback fileUploadCallback;

    public AppDialogHolder alertDialog;

    /**
     * baseUrl is the prefix of every back-navigation target and is also compared with the whole
     * current URL; secondaryUrl is loaded when the offline page gives way after the network
     * returns.
     */
    public String baseUrl, secondaryUrl;
    /**
     * Registered once in the constructor so onCreate can launch it with whatever permissions are
     * still missing.
     */
    public final PermissionLauncher permissionLauncher;

    public boolean isFlagged;

    public ConnectivityManager.NetworkCallback networkCallback;
    public ConnectivityWatcher connectivityWatcher;

    public MainActivity() {
        super();
        stateOwner.registry.registerProvider("androidx:appcompat", new AppStateProvider(this));
        addReadyListener(new AppCompatCallback(this));

        isOnline = true;

        PermissionsContract contract = new PermissionsContract(1);
        CallbackDispatcher callback = new CallbackDispatcher(7, this);

        // Appending nextRequestCode.getAndIncrement() to "activity_rq#" gives each launcher registration a
        // distinct key.
        permissionLauncher = resultRegistry.register("activity_rq#" + nextRequestCode.getAndIncrement(), this,
                contract, callback);
        isFlagged = false;
    }

    /**
     * Plain equality with the current URL or path as receiver, so uri must not be null;
     * onBackPressed guarantees this by checking url for null and defaulting path to an empty
     * string.
     */
    public static boolean equalsString(String uri, String baseUrl) {
        return uri.equals(baseUrl);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {

        // Read once so every check below sees the same URL, even if a load starts while this
        // method runs.
        final String url = webView.getUrl();

        if (webView.getUrl() != null && webView.getUrl().contains("android_id")) {
            // Back is ignored on pages carrying the android_id parameter
        } else if (url == null) {
            super.onBackPressed();
        } else {
            try {
                // On the game host, back is blocked with a short toast and the method returns. A
                // URL that fails to parse skips this check and falls through.
                String host = Uri.parse(url).getHost();
                if (host != null && "game.example".equalsIgnoreCase(host)) {
                    Toast.makeText(this, "গেম থেকে ব্যাক দেওয়া যাবে না", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception ignored) {
            }

            // Defaulting to "" keeps equalsString from receiving null; an empty path is treated
            // like the site root and offers the exit dialog.
            String path = "";
            try {
                path = Uri.parse(url).getPath();
                if (path == null) path = "";
            } catch (Exception ignored) {
            }

            // Branches are tested in order and the first match wins. getPath leaves out the query,
            // so for example baseUrl + "/join.php?id=5" gives path "/join.php" and goes back to
            // /ludomatch.php.
            if (equalsString(path, "/index.php")
                    || equalsString(path, "/")
                    || equalsString(path, "")

                    || equalsString(path, "/login.php")
                    || equalsString(path, "/pages/login/")
                    || equalsString(url, baseUrl)
                    || equalsString(url, baseUrl + "/")
            ) {


                showExitDialog();

            } else if (equalsString(path, "/join.php")) {
                webView.loadUrl(baseUrl + "/ludomatch.php");

            } else if (equalsString(path, "/upload_screenshot.php")) {
                webView.loadUrl(baseUrl + "/ludomatch.php");

            } else if (equalsString(path, "/ludomatch.php")) {
                webView.loadUrl(baseUrl + "/index.php");

            } else if (equalsString(path, "/editprofile.php")) {
                webView.loadUrl(baseUrl + "/profile.php");

            } else if (url.equals(baseUrl + "/profile.php?nav=me") || path.startsWith("/profile.php")) {
                webView.loadUrl(baseUrl + "/index.php?nav=play");
            } else if (equalsString(path, "/mywallet.php")) {
                webView.loadUrl(baseUrl + "/index.php");
            } else if (equalsString(path, "/mywallet2.php")) {
                webView.loadUrl(baseUrl + "/profile.php");
            } else if (equalsString(path, "/mywallet/transactions.php")) {
                webView.loadUrl(baseUrl + "/mywallet.php");
            } else if (equalsString(path, "/inappgame.php") || equalsString(path, "/join_in.php") || equalsString(path, "/ingamerules.php")) {
                webView.loadUrl(baseUrl + "/index.php");
            } else if (equalsString(path, "/win.php") || equalsString(path, "/loss.php")) {
                webView.loadUrl(baseUrl + "/inappgame.php");
            } else if (url.contains("/singup.php")) {
                webView.loadUrl(baseUrl + "/login.php");
            } else if (url.contains("/games")) {
                webView.loadUrl(baseUrl + "/index.php");
            } else if (equalsString(url, baseUrl + "/admin.php?nav=chat")
                    || equalsString(url, baseUrl + "/index.php?nav=play")) {
                showExitDialog();
            } else if (equalsString(path, "/pages/myWallet/")) {
                webView.loadUrl(baseUrl + "/index.php");
            } else if (equalsString(path, "/pages/game/")) {
                webView.loadUrl(baseUrl + "/index.php");

            } else if (equalsString(path, "/mywallet/transactions/")) {
                webView.loadUrl(baseUrl + "/index.php");

            } else if (equalsString(path, "/pages/profile/")) {
                webView.loadUrl(baseUrl + "/index.php");

            } else if (equalsString(path, "/sms/inbox.php")) {
                webView.loadUrl(baseUrl + "/index.php");
            } else if (equalsString(path, "/pages/bkasMarchent/")) {
                webView.loadUrl(baseUrl + "/pages/myWallet/");
            } else if (equalsString(path, "/mywallet/deposit/")
                    || equalsString(path, "/mywallet/tzsmmpay/")
                    || equalsString(path, "/mywallet/winningtogaming/")
                    || equalsString(path, "/mywallet/gift_send/")
                    || equalsString(path, "/mywallet/withdraw/")
                    || equalsString(path, "/mywallet/withdraw_crypto/")
            ) {
                webView.loadUrl(baseUrl + "/pages/myWallet/");
            } else if (equalsString(path, "/pages/lottery/")) {
                webView.loadUrl(baseUrl + "/pages/game/");
            } else if (path.startsWith("/pages/lottery/buy.php")) {
                webView.loadUrl(baseUrl + "/pages/lottery/");
            } else if (equalsString(path, "/pages/lottery/buy_ticket.php")) {
                webView.loadUrl(baseUrl + "/pages/lottery/");
            } else if (equalsString(path, "/pages/matchList/")) {
                webView.loadUrl(baseUrl + "/pages/game/");
            } else if (equalsString(path, "/pages/matchJoin/")) {
                webView.loadUrl(baseUrl + "/pages/matchList/");
            } else if (equalsString(path, "/pages/uploadScreenshot/")) {
                webView.loadUrl(baseUrl + "/pages/matchList/");
            } else if (equalsString(path, "/pages/tournament/")) {
                webView.loadUrl(baseUrl + "/pages/game/");
            } else if (path.startsWith("/pages/tournament/tour_join.php")) {
                webView.loadUrl(baseUrl + "/pages/tournament/");
            } else if (equalsString(path, "/pages/editProfile/")
                    || equalsString(path, "/pages/faq/")
                    || equalsString(path, "/pages/tutorial/")
                    || equalsString(path, "/pages/topPlayer/")
                    || equalsString(path, "/pages/support/")
                    || equalsString(path, "/pages/myWallet2/")
                    || equalsString(path, "/pages/refer/")) {
                webView.loadUrl(baseUrl + "/pages/profile/");
            } else if (equalsString(path, "/pages/logout/")) {
                webView.loadUrl(baseUrl + "/pages/login/");
            } else if (equalsString(path, "/pages/singUp/")) {
                webView.loadUrl(baseUrl + "/pages/login/");
            } else if (path.startsWith("/pages/emailVerify/")) {
                webView.loadUrl(baseUrl + "/pages/login/");
            } else if (path.startsWith("/pages/emailInstant/")) {
                webView.loadUrl(baseUrl + "/pages/login/");
            } else if (equalsString(path, "/pages/inappgame/")) {
                webView.loadUrl(baseUrl + "/pages/game/");
            } else if (equalsString(path, "/pages/extra/")
                    || equalsString(path, "/pages/extra/win.php")
                    || equalsString(path, "/pages/extra/refund.php")
                    || equalsString(path, "/pages/extra/loss.php")) {
                webView.loadUrl(baseUrl + "/index.php");
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_main);

        // Checked before any setup: when the default proxy has a host, the activity shows a toast,
        // finishes and returns, so the WebView and network callbacks are never set up and
        // networkCallback stays null for onDestroy.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ProxyInfo proxy = cm.getDefaultProxy();
            if (proxy != null && proxy.getHost() != null) {
                Toast.makeText(this, "Proxy detected", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only from O on: Safe Browsing checks are turned off, and compatibility mode lets
            // HTTPS pages load some HTTP subresources.
            webSettings.setSafeBrowsingEnabled(false);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are accepted for this WebView only, in addition to the site's own
        // cookies.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Runs on its own thread, so the rest of onCreate goes on without waiting for it.
        new Thread(new WebViewLoader(this, 1)).start();

        // A non-cancelable progress dialog built from a layout id and kept in alertDialog; it is
        // not shown here.
        DialogBuilder builder = new DialogBuilder(this);
        AlertParams builderParams = builder.params;
        builderParams.cancelable = false;
        builderParams.view = null;
        builderParams.viewLayoutId = R.layout.layout_progress_bar;
        alertDialog = builder.create();

        // Holds only the permissions not yet granted. For example, on API 33 with notifications
        // granted but images not, it ends up holding only READ_MEDIA_IMAGES; below M it stays
        // empty and nothing is requested.
        final List<String> listPermissionsNeeded = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] testPermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.POST_NOTIFICATIONS
            };
            ArrayList<String> testKey = new ArrayList<>();
            for (String tp : testPermissions) {
                int result = checkSelfPermission(tp);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    testKey.add(tp);
                }
            }
            if (!testKey.isEmpty()) {
                listPermissionsNeeded.addAll(testKey);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] testPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            ArrayList<String> testKey = new ArrayList<>();
            for (String tp : testPermissions) {
                int result = checkSelfPermission(tp);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    testKey.add(tp);
                }
            }
            if (!testKey.isEmpty()) {
                listPermissionsNeeded.addAll(testKey);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            String[] newPermissions = listPermissionsNeeded.toArray(new String[0]);
            boolean rationaleShown = false;
            // At most one rationale dialog appears: the first permission that needs a rationale
            // shows it, the whole missing list is passed to the YES listener, and the loop stops.
            for (String testPermission : newPermissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(testPermission)) {
                        DialogBuilder alertBox = new DialogBuilder(this);
                        AlertParams alertParams = alertBox.params;
                        alertParams.message = "Please allow all permissions";
                        alertParams.cancelable = false;
                        alertParams.positiveText = "YES";
                        alertParams.positiveListener = new ChoiceClickListener(this, newPermissions);
                        alertParams.negativeText = "NO";
                        alertParams.negativeListener = new DismissClickListener();
                        alertBox.create().show();
                        rationaleShown = true;
                        break;
                    }
                }
            }
            // Request directly only when no rationale dialog was shown
            if (!rationaleShown) {
                permissionLauncher.launch(newPermissions);
            }
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Callbacks arrive off the main thread, so each WebView call is posted with
            // runOnUiThread, since WebView may only be used on the UI thread.
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    isOnline = true;
                    runOnUiThread(() -> {
                        // A reload happens only when nothing has loaded yet; the offline page gives
                        // way to the last URL. Switching between networks therefore leaves a page
                        // in use untouched.
                        if (webView.getUrl() == null) {
                            webView.reload();
                        } else if ("file:///android_asset/offline.html".equalsIgnoreCase(webView.getUrl())) {
                            webView.loadUrl(secondaryUrl);
                        }
                    });
                }

                @Override
                public void onLost(Network network) {
                    isOnline = false;
                    runOnUiThread(() -> {
                        // Replaces the current page on every loss, so after reconnection
                        // onAvailable can tell from the URL that the offline page is showing.
                        webView.loadUrl("file:///android_asset/offline.html");
                    });
                }
            };
            // Two callbacks are registered on the default network, this anonymous one and a
            // ConnectivityWatcher, and onDestroy unregisters both.
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
            connectivityWatcher = new ConnectivityWatcher(this);
            connectivityManager.registerDefaultNetworkCallback(connectivityWatcher);
        } else {
            // Before Nougat the active network is checked once
            NetworkCapabilities networkCapabilities = null;
            // Between M and N the active network's capabilities are read once. Below M they stay
            // null, so the offline page is loaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                networkCapabilities = connectivityManager.getNetworkCapabilities(
                        connectivityManager.getActiveNetwork()
                );
            }
            if (networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isOnline = true;
                webView.reload();
            } else {
                isOnline = false;
                webView.loadUrl("file:///android_asset/offline.html");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both network callbacks were registered in onCreate; unregistering them releases this
        // activity and its WebView.
        if (networkCallback != null) {
            // Both callbacks are registered together, so the null check on networkCallback covers
            // both. It is null below N or after the proxy check returned early, and then neither
            // is unregistered.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
            connectivityManager.unregisterNetworkCallback(connectivityWatcher);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && fileUploadCallback != null) {
            Uri[] result = null;

            // On cancel, or with no returned intent, result stays null, and passing null reports
            // an empty selection so the page's file input is released.
            if (data != null && resultCode == RESULT_OK) {

                ClipData clipData = data.getClipData();
                // A multiple selection arrives as ClipData and becomes one Uri per item, for
                // example three picked images give an array of length 3; a single pick comes
                // through getData instead.
                if (clipData != null) {
                    result = new Uri[data.getClipData().getItemCount()];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = data.getClipData().getItemAt(i).getUri();
                    }
                } else if (data.getData() != null) {
                    result = new Uri[]{data.getData()};
                }
            }

            fileUploadCallback.onReceiveValue(result);
            // Cleared after one delivery so a later result cannot reuse a callback that has
            // already been answered.
            fileUploadCallback = null;
        }
        // Always called, so other request codes, and code 1 with no pending callback, still reach
        // the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showExitDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        // The dialog uses the inflated custom_dialog view; viewLayoutId is set to 0 so only this
        // view supplies the content.
        View customView = getLayoutInflater().inflate(R.layout.custom_dialog, null);
        AlertParams builderParams = builder.params;
        builderParams.view = customView;
        builderParams.viewLayoutId = 0;
        AppDialogHolder customDialog = builder.create();

        // The title, message and buttons are looked up on customView and set up after create but
        // before show, so they are in place when the dialog appears.
        TextView dialogTitle = customView.findViewById(R.id.alertTitle);
        TextView dialogMessage = customView.findViewById(R.id.alertMessage);
        Button dialogYesButton = customView.findViewById(R.id.alertPositiveButton);
        Button dialogNoButton = customView.findViewById(R.id.alertNegativeButton);

        dialogTitle.setText("Exit Confirmation");
        dialogMessage.setText("Are you sure you want to exit the app?");

        // YES passes both this activity and the dialog to ExitClickListener; NO only dismisses the
        // dialog, leaving the current page loaded.
        dialogYesButton.setOnClickListener(new ExitClickListener(this, customDialog));
        dialogNoButton.setOnClickListener(v -> customDialog.dismiss());
        customDialog.show();
    }
}
