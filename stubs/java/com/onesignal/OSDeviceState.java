// Stand-in for the push service's SDK, which can't be had here.
package com.onesignal;

public final class OSDeviceState {
    // The player id.
    public final Object b;

    public OSDeviceState(OSSubscriptionState subscription, M0_2 permission, a0_2 email, O0_2 sms) {
        this.b = subscription.playerId;
    }
}
