// Stand-in for the push service's SDK, which can't be had here: the email state.
package com.onesignal;

/**
 * Empty here; the SDK's email state holds the email user id and address.
 */
public final class OSEmailSubscriptionState {
}
