package L;

import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import app.ui.AlertParams;
import app.ui.AppDialogHolder;

public final class i_2 {
    public final AlertParams b;

    public i_2(ContextThemeWrapper context) {
        this.b = new AlertParams(context);
    }

    public AppDialogHolder b() {
        AppDialogHolder dialog = new AppDialogHolder(b.context);
        dialog.setMessage(b.message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, b.positiveText, b.positiveListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, b.negativeText, b.negativeListener);
        dialog.setCancelable(b.cancelable);
        if (b.view != null) {
            dialog.setView(b.view);
        } else if (b.viewLayoutId != 0) {
            dialog.setView(b.inflater.inflate(b.viewLayoutId, null));
        }
        return dialog;
    }
}
