/*
 * Activity base that owns a saved-state registry, a registry of permission launchers and a list of
 * ready listeners. onCreate restores the registry from the saved bundle, then notifies the
 * listeners, then runs the platform's onCreate; onSaveInstanceState writes the registry's
 * providers back out. Permission answers that reach onRequestPermissionsResult go to
 * ResultRegistry, which finds the launcher by request code and hands the parsed grant map to its
 * callback.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.result.PermissionLauncher;
import androidx.fragment.app.PermissionsContract;

import callback.ReadyListener;
import callbacks.CallbackDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import state.StateRegistry;

public class BaseActivity extends Activity {
    public final StateOwner stateOwner = new StateOwner();
    public final ResultRegistry resultRegistry = new ResultRegistry();
    public final AtomicInteger nextRequestCode = new AtomicInteger();

    /**
     * Only onCreate walks this list, in the order listeners were added.
     */
    private final List<ReadyListener> readyListeners = new ArrayList<>();
    private StateManager stateManager;

    public static final class StateOwner {
        public final StateRegistry registry = new StateRegistry();
    }

    // Hands each launcher a request code and routes the system's answer back to its callback.
    public static final class ResultRegistry {
        private final List<PermissionLauncher> launchers = new ArrayList<>();

        public final PermissionLauncher register(String key, Activity owner, PermissionsContract contract,
                                                   CallbackDispatcher callback) {
            // The request code is the launcher's index in the list: the first registration gets 0,
            // the second 1. That index is how dispatch finds the launcher again.
            PermissionLauncher launcher = new PermissionLauncher(owner, launchers.size(), contract, callback);
            launchers.add(launcher);
            return launcher;
        }

        final void dispatch(int requestCode, String[] permissions, int[] grantResults) {
            // Codes never handed out, such as a negative one or 3 with three launchers, are
            // dropped and no callback runs.
            if (requestCode >= 0 && requestCode < launchers.size()) {
                PermissionLauncher launcher = launchers.get(requestCode);
                launcher.callback.onResult(launcher.contract.parseResult(permissions, grantResults));
            }
        }
    }

    public final void addReadyListener(ReadyListener listener) {
        readyListeners.add(listener);
    }

    public StateManager getStateManager() {
        // Created on the first call; later calls return the same instance.
        if (stateManager == null) {
            stateManager = new StateManager();
        }
        return stateManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoring first lets ready listeners call consumeState and find the saved values; they
        // also run before super.onCreate.
        stateOwner.registry.restore(savedInstanceState);
        for (ReadyListener listener : readyListeners) {
            listener.onReady();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The registry's bundle goes in after the platform's own state, under the registry's own
        // key.
        super.onSaveInstanceState(outState);
        stateOwner.registry.save(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        resultRegistry.dispatch(requestCode, permissions, grantResults);
    }
}
