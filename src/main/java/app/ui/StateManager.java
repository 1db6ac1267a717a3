/*
 * BaseActivity.getStateManager creates one on first use and returns it afterwards.
 */
package app.ui;

// The activity's delegate. Nothing hands it state yet, so preparing and restoring do no work.
public final class StateManager {
    public void prepare() {
    }

    public void restore() {
    }
}
