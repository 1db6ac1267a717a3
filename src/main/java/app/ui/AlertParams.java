/*
 * Holds the settings for one dialog: icon, title or title view, message, two button texts with
 * their listeners, a list adapter with single-choice state, a custom view or layout id, and extra
 * data. The fields are public and set directly by callers. Only the themed context and the layout
 * inflater taken from it are fixed at construction.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import app.web.ChoiceClickListener;
import app.web.DismissClickListener;

import widget.ItemAdapter;

public final class AlertParams {
    public Drawable icon;
    public CharSequence title;
    public View titleView;
    public String message;
    public String positiveText;
    public ChoiceClickListener positiveListener;
    public String negativeText;
    public DismissClickListener negativeListener;
    public ItemAdapter adapter;
    public DialogInterface.OnClickListener clickListener;
    public int viewLayoutId;
    public View view;
    public boolean cancelable;
    public boolean singleChoice;
    /**
     * Starts at -1, below every list index, until a caller sets an item index.
     */
    public int checkedItem = -1;
    public Object data;

    public final ContextThemeWrapper context;
    public final LayoutInflater inflater;

    public AlertParams(ContextThemeWrapper context) {
        this.context = context;
        // A dialog can be cancelled unless a caller clears this flag.
        this.cancelable = true;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
