// Stand-in for the push service's SDK, which can't be had here: the permission state.
package com.onesignal;

/**
 * Empty here; the SDK's permission state tells whether notifications are enabled.
 */
public final class OSPermissionState {
}
