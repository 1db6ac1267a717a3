/*
 * An AlertDialog with nothing added, which DialogBuilder.create configures and returns.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;

public class AppDialogHolder extends AlertDialog {
    public AppDialogHolder(Context context) {
        super(context);
    }
}
