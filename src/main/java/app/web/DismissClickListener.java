package app.web;

import android.content.DialogInterface;

import com.melvevel.feverludo.MainActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = MainActivity.DEFAULT_VALUE;
        dialogInterface.dismiss();
    }
}
