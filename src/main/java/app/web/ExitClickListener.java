/*
 * On a view click, dismisses the held dialog first and then closes the activity and its task stack
 * with finishAffinity.
 */
package app.web;

import android.view.View;

import app.ui.AppDialogHolder;

import com.melvevel.feverludo.MainActivity;

public final class ExitClickListener implements View.OnClickListener {
    public final MainActivity activityRef;
    public final AppDialogHolder dialog;

    public ExitClickListener(MainActivity mainActivity, AppDialogHolder appDialogHolder) {
        this.activityRef = mainActivity;
        this.dialog = appDialogHolder;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activityRef.finishAffinity();
    }
}
