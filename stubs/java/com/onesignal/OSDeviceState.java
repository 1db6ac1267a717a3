// Stand-in for the push service's SDK, which can't be had here.
package com.onesignal;

public final class OSDeviceState {
    public final String playerId;

    /**
     * Keeps only the player id here; the SDK's device state also reads the permission, email and
     * SMS states.
     */
    public OSDeviceState(OSSubscriptionState subscription, OSPermissionState permission,
                         OSEmailSubscriptionState email, OSSMSSubscriptionState sms) {
        this.playerId = subscription.playerId;
    }
}
