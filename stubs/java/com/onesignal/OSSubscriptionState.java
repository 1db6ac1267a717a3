// Stand-in for the push service's SDK, which can't be had here.
package com.onesignal;

public final class OSSubscriptionState {
    public final String playerId;

    public OSSubscriptionState(String playerId) {
        this.playerId = playerId;
    }
}
