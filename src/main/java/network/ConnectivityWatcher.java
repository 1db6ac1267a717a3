/*
 * Posts a NetworkStatusNotifier to the activity's UI thread, with 0 on every loss and 1 on a
 * return. A return counts only after a loss: the first onAvailable after registering posts
 * nothing, and repeated returns after one loss post once.
 */
package network;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;

import app.web.NetworkStatusNotifier;

public final class ConnectivityWatcher extends ConnectivityManager.NetworkCallback {
    public final Activity owner;
    private boolean lost;

    public ConnectivityWatcher(Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onLost(Network network) {
        lost = true;
        owner.runOnUiThread(new NetworkStatusNotifier(this, 0));
    }

    @Override
    public void onAvailable(Network network) {
        if (lost) {
            lost = false;
            owner.runOnUiThread(new NetworkStatusNotifier(this, 1));
        }
    }
}
