/*
 * On any dialog button click, launches the activity's permissionLauncher with the stored choices
 * array. AlertParams holds this type as the positive-button listener.
 */
package app.web;

import android.content.DialogInterface;

import com.melvevel.feverludo.MainActivity;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activityRef;
    public final String[] choices;

    public ChoiceClickListener(MainActivity mainActivity, String[] strArr) {
        this.activityRef = mainActivity;
        this.choices = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activityRef.permissionLauncher.launch(choices);
    }
}
