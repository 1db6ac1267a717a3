/*
 * Supplies a Bundle to the saved-state registry in one of two modes, chosen by the constructor.
 * Built from the activity, save returns an empty Bundle. Built from a registry, it registers
 * itself under "androidx.savedstate.Restarter", and save writes the collected class names as a
 * string list under "classes_to_restore".
 */
package app.ui;

import android.os.Bundle;

import com.melvevel.feverludo.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import state.StateProvider;
import state.StateRegistry;

public final class AppStateProvider implements StateProvider {
    // 0: saves the activity's state, 1: lists the classes to restore
    public final int kind;
    public final Object target;

    public AppStateProvider(MainActivity mainActivity) {
        this.kind = 0;
        this.target = mainActivity;
    }

    public AppStateProvider(StateRegistry registry) {
        this.kind = 1;
        // A LinkedHashSet keeps insertion order and drops duplicates, so each saved name appears
        // once, in the order it was added.
        this.target = new LinkedHashSet();
        registry.registerProvider("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle save() {
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                ((MainActivity) this.target).getStateManager().getClass();
                return bundle;
            default:
                Bundle bundle2 = new Bundle();
                bundle2.putStringArrayList("classes_to_restore", new ArrayList(((LinkedHashSet) this.target)));
                return bundle2;
        }
    }
}
