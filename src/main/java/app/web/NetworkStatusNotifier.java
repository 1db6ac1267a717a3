/*
 * Runs one of two reactions to a connectivity change for the activity held as the watcher's owner.
 * Mode 0 shows an offline toast and loads the bundled offline page. Any other mode shows a toast
 * that the connection is back and reloads a page.
 */
package app.web;

import android.widget.Toast;

import com.melvevel.feverludo.MainActivity;

import network.ConnectivityWatcher;

public final class NetworkStatusNotifier implements Runnable {
    // 0: connection lost, otherwise connection restored
    public final int mode;
    public final ConnectivityWatcher holder;

    public NetworkStatusNotifier(ConnectivityWatcher watcher, int i) {
        this.mode = i;
        this.holder = watcher;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ConnectivityWatcher watcher = this.holder;
        switch (i) {
            case 0:
                MainActivity mainActivity = (MainActivity) watcher.owner;
                Toast.makeText(mainActivity, "You are offline", Toast.LENGTH_SHORT).show();

                mainActivity.webView.loadUrl("file:///android_asset/offline.html");

                return;
            default:
                MainActivity mainActivity2 = (MainActivity) watcher.owner;
                Toast.makeText(mainActivity2, "Internet is back", Toast.LENGTH_SHORT).show();

                String lastUrl = mainActivity2.secondaryUrl;
                // secondaryUrl holds the last URL the WebView loaded itself. If that was the
                // offline page, loading restarts at baseUrl/main.php so the user is not left on
                // the offline screen.
                if (!"file:///android_asset/offline.html".equals(lastUrl)) {
                    mainActivity2.webView.loadUrl(lastUrl);
                } else {
                    mainActivity2.webView.loadUrl(mainActivity2.baseUrl + "/main.php");
                }
        }
    }
}
