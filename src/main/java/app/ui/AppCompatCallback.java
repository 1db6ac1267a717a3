package app.ui;

import callback.ReadyListener;

import com.melvevel.feverludo.MainActivity;

import state.StateRegistry;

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
        ((StateRegistry) mainActivity.stateOwner.registry).consumeState("androidx:appcompat");
        stateManager.restore();
    }
}
