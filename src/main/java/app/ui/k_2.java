package app.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.result.c_2;
import androidx.fragment.app.D_2;

import callback.ReadyListener;
import callbacks.CallbackDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import state.StateRegistry;

public class k_2 extends Activity {
    public final StateOwner stateOwner = new StateOwner();
    public final ResultRegistry r = new ResultRegistry();
    public final AtomicInteger q = new AtomicInteger();

    private final List<ReadyListener> readyListeners = new ArrayList<>();
    private StateManager stateManager;

    public static final class StateOwner {
        public final StateRegistry registry = new StateRegistry();
    }

    // Hands each launcher a request code and routes the system's answer back to its callback.
    public static final class ResultRegistry {
        private final List<c_2> launchers = new ArrayList<>();

        public final c_2 c(String key, Activity owner, D_2 contract, CallbackDispatcher callback) {
            c_2 launcher = new c_2(owner, launchers.size(), contract, callback);
            launchers.add(launcher);
            return launcher;
        }

        final void dispatch(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode >= 0 && requestCode < launchers.size()) {
                c_2 launcher = launchers.get(requestCode);
                launcher.callback.onResult(launcher.contract.parseResult(permissions, grantResults));
            }
        }
    }

    public final void f(ReadyListener listener) {
        readyListeners.add(listener);
    }

    public StateManager getStateManager() {
        if (stateManager == null) {
            stateManager = new StateManager();
        }
        return stateManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        stateOwner.registry.restore(savedInstanceState);
        for (ReadyListener listener : readyListeners) {
            listener.onReady();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateOwner.registry.save(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        r.dispatch(requestCode, permissions, grantResults);
    }
}
