/*
 * StateRegistry.save stores each provider's bundle under the key the provider was registered with.
 */
package state;

import android.os.Bundle;

public interface StateProvider {
    Bundle save();
}
