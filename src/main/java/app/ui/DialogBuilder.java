/*
 * Collects dialog settings in AlertParams and turns them into an AppDialogHolder. create copies
 * the message, both buttons with their listeners and cancelability, then picks the content view.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public final class DialogBuilder {
    public final AlertParams params;

    public DialogBuilder(ContextThemeWrapper context) {
        this.params = new AlertParams(context);
    }

    public AppDialogHolder create() {
        AppDialogHolder dialog = new AppDialogHolder(params.context);
        dialog.setMessage(params.message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        dialog.setCancelable(params.cancelable);
        // A ready view wins over a layout id. An id of 0 means no layout, so with neither set the
        // dialog gets no custom view.
        if (params.view != null) {
            dialog.setView(params.view);
        } else if (params.viewLayoutId != 0) {
            dialog.setView(params.inflater.inflate(params.viewLayoutId, null));
        }
        return dialog;
    }
}
