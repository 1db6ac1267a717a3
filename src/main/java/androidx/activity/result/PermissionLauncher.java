/*
 * Binds an activity to a request code, a contract and a callback. launch only asks the activity
 * for the permissions under that code; ResultRegistry.dispatch later uses the contract and
 * callback to deliver the answer.
 */
package androidx.activity.result;

import android.app.Activity;

import androidx.fragment.app.PermissionsContract;

import callbacks.CallbackDispatcher;

public final class PermissionLauncher {
    public final Activity owner;
    public final int requestCode;
    public final PermissionsContract contract;
    public final CallbackDispatcher callback;

    public PermissionLauncher(Activity owner, int requestCode, PermissionsContract contract,
                              CallbackDispatcher callback) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(String[] permissions) {
        owner.requestPermissions(permissions, requestCode);
    }
}
