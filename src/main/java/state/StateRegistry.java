/*
 * Gathers provider bundles into one bundle under KEY in the activity's saved state, and hands
 * restored bundles back by key, each only once.
 */
package state;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateRegistry {
    private static final String KEY = "state.StateRegistry";

    /**
     * Saved in registration order; registering a key again replaces its provider.
     */
    private final Map<String, StateProvider> providers = new LinkedHashMap<>();
    private Bundle restored;

    public void registerProvider(String key, StateProvider provider) {
        providers.put(key, provider);
    }

    // The state saved under key, handed out once.
    public Bundle consumeState(String key) {
        // Null before restore, after a restore with no saved bundle, or once the key was taken.
        // Removing the key also changes the nested bundle inside the one the activity was given.
        if (restored == null || !restored.containsKey(key)) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        restored.remove(key);
        return state;
    }

    public void restore(Bundle savedInstanceState) {
        restored = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY);
    }

    public void save(Bundle outState) {
        // Built fresh from the current providers, so restored state that nobody consumed is not
        // written again.
        Bundle all = new Bundle();
        for (Map.Entry<String, StateProvider> entry : providers.entrySet()) {
            all.putBundle(entry.getKey(), entry.getValue().save());
        }
        outState.putBundle(KEY, all);
    }
}
