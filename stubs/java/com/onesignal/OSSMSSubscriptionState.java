// Stand-in for the push service's SDK, which can't be had here: the SMS state.
package com.onesignal;

/**
 * Empty here; the SDK's SMS state holds the SMS user id and number.
 */
public final class OSSMSSubscriptionState {
}
