/*
 * Once signalled ready, prepares the activity's state manager, takes the state saved under
 * "androidx:appcompat" out of the registry, and then restores the state manager, in that order.
 */
package app.ui;

import callback.ReadyListener;

import com.melvevel.feverludo.MainActivity;

public final class AppCompatCallback implements ReadyListener {
    public final MainActivity activity;

    public AppCompatCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onReady() {
        MainActivity mainActivity = this.activity;
        StateManager stateManager = mainActivity.getStateManager();
        stateManager.prepare();
        mainActivity.stateOwner.registry.consumeState("androidx:appcompat");
        stateManager.restore();
    }
}
