/*
 * Robolectric tests for MainActivity, run against a loopback HTTP server that plays the config
 * service; the config.url system property points the app at it. Each test builds an activity and
 * waits for the WebView's first load. It then calls the WebView and chrome clients, network
 * callbacks, dialogs, permission answers or the back key directly, and checks the last loaded URL,
 * toasts, started intents and whether the activity is finishing. The server and the property are
 * shared by every test in the class, so a test that points the property elsewhere sets it back in
 * finally.
 */
package com.melvevel.feverludo;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import app.web.AppWebChromeClient;
import app.web.AppWebViewClient;

import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import network.ConnectivityWatcher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * What the config server answers. Every expected page URL is built on it, as in BASE +
     * "/main.php".
     */
    private static final String BASE = "https://site.test";
    /**
     * The page the activity shows when no base URL is known, when a page load fails or when the
     * network is lost.
     */
    private static final String OFFLINE = "file:///android_asset/offline.html";
    private static HttpServer configServer;

    // A config server on loopback: /endpoint.php answers BASE, other paths 404.
    @BeforeClass
    public static void startConfigServer() throws Exception {
        // Port 0 lets the system pick a free port, which pointConfigAt reads back; a backlog of 0
        // means the system default.
        configServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        configServer.createContext("/endpoint.php", exchange -> {
            byte[] body = (BASE + "\n").getBytes();
            // The length sent up front equals the body written next. Paths with no context, such
            // as /missing.php, get the server's 404.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        configServer.start();
        // Every test starts from this path.
        pointConfigAt("/endpoint.php");
    }

    @AfterClass
    public static void stopConfigServer() {
        configServer.stop(0);
    }

    private static void pointConfigAt(String path) {
        // A system property lasts for the whole JVM, so the value outlives the test that sets it.
        System.setProperty("config.url", "http://127.0.0.1:" + configServer.getAddress().getPort() + path);
    }

    // Creates, starts and resumes MainActivity and waits until the WebView has loaded a page.
    private static MainActivity start(ActivityController<MainActivity> controller) throws Exception {
        MainActivity activity = controller.setup().get();
        // Waits at most 200 rounds of 25 ms, 5 s, for the config fetch and the first load.
        // Sleeping gives the fetch's thread time, and idling runs what that thread posted to the
        // main looper. The method returns even if nothing loaded and leaves that to the
        // assertions.
        for (int i = 0; i < 200 && shadowOf(activity.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        return activity;
    }

    private static MainActivity start() throws Exception {
        return start(Robolectric.buildActivity(MainActivity.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loaded(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static WebViewClient webClient(MainActivity activity) {
        return shadowOf(activity.webView).getWebViewClient();
    }

    private static WebChromeClient chromeClient(MainActivity activity) {
        return shadowOf(activity.webView).getWebChromeClient();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startLoadsTheMainPageWithTheAppsClients() throws Exception {
        MainActivity activity = start();
        // The manifest's application class was created, and OneSignal received an application
        // context.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);
        assertNotNull(OneSignal.appContext);
        // The first page is the main page under the base URL the server returned.
        assertEquals(BASE + "/main.php", loaded(activity));
        assertTrue(webClient(activity) instanceof AppWebViewClient);
        assertTrue(chromeClient(activity) instanceof AppWebChromeClient);
    }

    @Test
    public void failedConfigFetchShowsTheOfflinePage() throws Exception {
        // The server answers 404 on this path, so the fetch yields no base URL.
        pointConfigAt("/missing.php");
        try {
            // A fixed 1 s wait and one idle give the failed fetch time to finish and post its
            // outcome.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Thread.sleep(1000);
            idle();
            assertNull(activity.baseUrl);
            assertEquals(OFFLINE, loaded(activity));

            // The network's loss and return find no last URL, and the app goes on.
            ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
            // Among these is the ConnectivityWatcher, whose return after a loss posts the notice
            // checked below.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                callback.onLost(null);
                callback.onAvailable(null);
            }
            idle();
            assertEquals("Internet is back", toast());
        } finally {
            // Restores the default even when an assertion fails.
            pointConfigAt("/endpoint.php");
        }
    }

    @Test
    public void proxyFinishesTheActivity() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The proxy is set before create, because the check runs during create.
        shadowOf(cm).setProxyForNetwork(null, ProxyInfo.buildDirectProxy("proxy.test", 8080));
        // Only create is run because the activity finishes there; the WebView is never assigned,
        // as the null check below shows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals("Proxy detected", toast());
        assertTrue(activity.isFinishing());
        assertNull(activity.webView);
    }

    @Test
    public void progressDialogShowsUntilTheLoadIsDone() throws Exception {
        MainActivity activity = start();
        // Progress 40 leaves the dialog up, and 100 dismisses it.
        chromeClient(activity).onProgressChanged(activity.webView, 40);
        assertTrue(activity.alertDialog.isShowing());
        chromeClient(activity).onProgressChanged(activity.webView, 100);
        assertFalse(activity.alertDialog.isShowing());
    }

    @Test
    public void missingPermissionsAreAskedInOneBatchAndTheAnswerReachesTheCallback() throws Exception {
        // Images are already granted, so only the notification permission is missing and the
        // request holds just that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_IMAGES);
        MainActivity first = start();
        assertArrayEquals(new String[]{POST_NOTIFICATIONS},
                shadowOf(first).getLastRequestedPermission().requestedPermissions);

        // With images denied as well, both are asked in one request, images first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_MEDIA_IMAGES);
        MainActivity activity = start();
        String[] asked = {READ_MEDIA_IMAGES, POST_NOTIFICATIONS};
        // Passed back unchanged so that BaseActivity's dispatch finds the launcher that asked.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Answers line up with the names by index: images granted, notifications denied.
        // parseResult turns them into true and false in the callback's stored result.
        activity.onRequestPermissionsResult(requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Map<?, ?> answer = (Map<?, ?>) activity.permissionLauncher.callback.result;
        assertEquals(true, answer.get(READ_MEDIA_IMAGES));
        assertEquals(false, answer.get(POST_NOTIFICATIONS));
    }

    @Test
    public void rationaleDialogAsksForAllPermissionsOnYesAndClosesOnNo() throws Exception {
        // With a rationale due for notifications, the activity shows its explanation dialog
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true);
        MainActivity declined = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please allow all permissions", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(declined).getLastRequestedPermission());
        // No closes the dialog and asks for nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(declined).getLastRequestedPermission());

        // A second activity shows the dialog again; its Yes asks for both permissions in one
        // request.
        MainActivity accepted = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{READ_MEDIA_IMAGES, POST_NOTIFICATIONS},
                shadowOf(accepted).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void linksOpenElsewhereReloadOrStay() throws Exception {
        MainActivity activity = start();
        // Drops the intents started during startup, so each getNextStartedActivity below sees only
        // the one its own link started.
        shadowOf(activity).clearNextStartedActivities();
        WebViewClient client = webClient(activity);
        String[] outside = {"/redirect_to_telegram.php?x=1", "/redirect_to_whatsapp.php", "/banner1.php",
                "/download.php", "/developer.php", "/pages/emailInstant/?id=2"};
        // Each of these links is taken over and opened as ACTION_VIEW with the exact URL, query
        // included.
        for (String path : outside) {
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, BASE + path));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(BASE + path), intent.getData());
        }

        // The android_id the activity appends to the signup URL. That URL is reloaded in the
        // WebView, not opened elsewhere.
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "a1b2");
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, BASE + "/singup.php"));
        assertEquals(BASE + "/singup.php?android_id=a1b2", loaded(activity));

        // A link the WebView keeps loads there, is remembered as secondaryUrl and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, BASE + "/profile.php"));
        assertEquals(BASE + "/profile.php", activity.secondaryUrl);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // exit.php is taken over and finishes the activity.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, BASE + "/exit.php"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homePageLoadsThePlayerIdUrlOnce() throws Exception {
        MainActivity activity = start();
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "a1b2");
        WebViewClient client = webClient(activity);
        // Finishing main.php triggers no new load. Finishing index.php loads the root with the
        // player id, the android_id and two flags.
        client.onPageFinished(activity.webView, BASE + "/main.php");
        assertEquals(BASE + "/main.php", loaded(activity));

        client.onPageFinished(activity.webView, BASE + "/index.php");
        // Non-null only after OneSignal.setAppId has run.
        String playerId = OneSignal.getSubscriptionState(OneSignal.appContext).playerId;
        assertNotNull(playerId);
        assertEquals(BASE + "/?player_id=" + playerId + "&android_id=a1b2&notice=true&update=true",
                loaded(activity));

        // After another page, finishing the bare base URL leaves that page loaded, so the
        // player-id URL is not loaded again.
        activity.webView.loadUrl(BASE + "/profile.php");
        client.onPageFinished(activity.webView, BASE);
        assertEquals(BASE + "/profile.php", loaded(activity));
    }

    @Test
    public void loadErrorShowsTheOfflinePage() throws Exception {
        MainActivity activity = start();
        // A host-lookup failure for the base URL switches the WebView to the offline page.
        webClient(activity).onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "down", BASE);
        assertEquals(OFFLINE, loaded(activity));
    }

    @Test
    public void networkLossShowsOfflineAndItsReturnRestoresTheLastPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        ConnectivityManager.NetworkCallback own = null;
        ConnectivityWatcher watcher = null;
        // Splits the registered callbacks into the ConnectivityWatcher and the activity's other
        // callback; if there are several of one kind, the last one wins.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (callback instanceof ConnectivityWatcher) {
                watcher = (ConnectivityWatcher) callback;
            } else {
                own = callback;
            }
        }
        // A return with no loss before it posts nothing, because the watcher's lost flag is still
        // false.
        watcher.onAvailable(null);
        idle();
        assertNull(toast());

        // A loss reported through both callbacks shows the offline toast and page and sets
        // isOnline to false.
        own.onLost(null);
        watcher.onLost(null);
        idle();
        assertEquals("You are offline", toast());
        assertEquals(OFFLINE, loaded(activity));
        assertFalse(activity.isOnline);

        // The other callback's return alone reloads the last page, main.php.
        own.onAvailable(null);
        idle();
        assertEquals(BASE + "/main.php", loaded(activity));
        // The watcher's return after its loss shows the return toast and brings main.php back over
        // the offline page.
        activity.webView.loadUrl(OFFLINE);
        watcher.onAvailable(null);
        idle();
        assertEquals("Internet is back", toast());
        assertEquals(BASE + "/main.php", loaded(activity));

        // Destroying the activity unregisters both callbacks.
        controller.destroy();
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void fileChooserHandsOnePickSeveralOrNoneOnce() throws Exception {
        MainActivity activity = start();
        List<Uri[]> received = new ArrayList<>();
        Uri a = Uri.parse("content://media/1");
        Uri b = Uri.parse("content://media/2");

        // A result with both data and clip data hands over the clip items, a then b, without
        // adding the data URI again.
        Intent chooser = choose(activity, received);
        Intent picked = new Intent().setData(a);
        picked.setClipData(new ClipData("images", new String[]{"image/*"}, new ClipData.Item(a)));
        picked.getClipData().addItem(new ClipData.Item(b));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{a, b}, received.get(0));

        // Data without clip data gives a one-element array.
        shadowOf(activity).receiveResult(choose(activity, received), Activity.RESULT_OK, new Intent().setData(b));
        assertArrayEquals(new Uri[]{b}, received.get(1));

        chooser = choose(activity, received);
        // A cancel hands over null. A second result for the same chooser reaches the callback no
        // more, so the list stays at three.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
        assertEquals(3, received.size());
        assertNull(received.get(2));
    }

    private static Intent choose(MainActivity activity, List<Uri[]> received) {
        // received::add serves as the file-path callback; the activity must accept the request and
        // start a chooser for a result.
        assertTrue(chromeClient(activity).onShowFileChooser(activity.webView, received::add, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser wraps the real pick intent in EXTRA_INTENT, and that intent must ask for
        // images.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", target.getType());
        return chooser;
    }

    @Test
    public void backFollowsTheFirstMatchingRoute() throws Exception {
        MainActivity activity = start();
        // Each pair is a starting page and the page that back must load; a failing assertion names
        // the starting page.
        String[][] routes = {
                {"/join.php", "/ludomatch.php"},
                {"/profile.php?nav=me", "/index.php?nav=play"},
                {"/games/singup.php", "/login.php"},
                {"/pages/lottery/buy.php?id=3", "/pages/lottery/"},
        };
        for (String[] route : routes) {
            activity.webView.loadUrl(BASE + route[0]);
            activity.onBackPressed();
            assertEquals(route[0], BASE + route[1], loaded(activity));
        }

        // On a game page of another host, back only shows a toast and stays.
        activity.webView.loadUrl("https://game.example/pages/game/");
        activity.onBackPressed();
        assertEquals("গেম থেকে ব্যাক দেওয়া যাবে না", toast());
        assertEquals("https://game.example/pages/game/", loaded(activity));

        // On a game page under the base URL, back also stays; no toast is checked here.
        activity.webView.loadUrl(BASE + "/pages/game/?android_id=a1b2");
        activity.onBackPressed();
        assertEquals(BASE + "/pages/game/?android_id=a1b2", loaded(activity));

        activity.webView.loadUrl(BASE + "/news.php");
        // With history available and no route matching, back calls goBack once and keeps the
        // activity open.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        MainActivity fresh = start();
        // A fresh activity on the main page, with no history, finishes on back.
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void exitDialogClosesTheAppOnYesAndItselfOnNo() throws Exception {
        MainActivity activity = start();
        // Back on index.php opens the exit dialog, whose views carry the app's own ids.
        activity.webView.loadUrl(BASE + "/index.php");
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit Confirmation", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ((Button) dialog.findViewById(R.id.alertNegativeButton)).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back builds a new dialog; its Yes closes the dialog and finishes the activity.
        activity.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        ((Button) second.findViewById(R.id.alertPositiveButton)).performClick();
        assertFalse(second.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedStateIsConsumedByTheNextCreate() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Bundle saved = new Bundle();
        // Saved state nests the registry bundle under StateRegistry's key, and it holds the entry
        // a provider registered as androidx:appcompat.
        controller.saveInstanceState(saved);
        Bundle registryState = saved.getBundle("state.StateRegistry");
        assertTrue(registryState.containsKey("androidx:appcompat"));

        // Creating from that bundle consumes the entry, which removes it from the same bundle
        // object read above.
        Robolectric.buildActivity(MainActivity.class).setup(saved);
        assertFalse(registryState.containsKey("androidx:appcompat"));

        // An empty saved bundle restores nothing, so consumeState finds nothing.
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup(new Bundle()).get();
        assertNull(empty.stateOwner.registry.consumeState("androidx:appcompat"));
    }
}
