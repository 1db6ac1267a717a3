package androidx.activity.result;

import android.app.Activity;

import androidx.fragment.app.D_2;

import callbacks.CallbackDispatcher;

public final class c_2 {
    public final Activity owner;
    public final int requestCode;
    public final D_2 contract;
    public final CallbackDispatcher callback;

    public c_2(Activity owner, int requestCode, D_2 contract, CallbackDispatcher callback) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(String[] permissions) {
        owner.requestPermissions(permissions, requestCode);
    }
}
