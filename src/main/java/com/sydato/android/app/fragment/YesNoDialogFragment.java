/*
 * Base for two-button confirmation dialogs. The subclass supplies the title, the button labels and
 * the content layout as resource ids. onCreateDialog inflates the layout, lets the subclass fill
 * it and wraps it in an AlertDialog. Button taps go to an optional YesNoListener and dismissals go
 * to an optional DismissListener; if either listener is unset, its events are dropped.
 */
package com.sydato.android.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog with a title, the subclass's layout and two buttons, whose taps go to the listener.
 * The listener dismisses the dialog when it is done.
 */
public abstract class YesNoDialogFragment extends DialogFragment {

    private YesNoListener listener;
    private DismissListener dismissListener;

    public abstract int getTitle();

    public abstract int getPositiveText();

    public abstract int getNegativeText();

    public abstract int getLayout();

    /**
     * Called with the inflated layout before the dialog is built.
     */
    public abstract void onCreateView(View view);

    public String getTitleString() {
        return getString(getTitle());
    }

    public void setListener(YesNoListener listener) {
        this.listener = listener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because AlertDialog.Builder.setView attaches it to the dialog
        // afterwards.
        View view = LayoutInflater.from(getActivity()).inflate(getLayout(), null);
        onCreateView(view);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitleString())
                .setView(view)
                .setPositiveButton(getPositiveText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPositive();
                        }
                    }
                })
                .setNegativeButton(getNegativeText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onNegative();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the DialogFragment finishes its own dismissal before the listener
        // is told.
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Callbacks for the two buttons; the dialog only reports the tap and does no work of its own.
     */
    public interface YesNoListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Called from onDismiss, so it fires on every dismissal, whether by a button, the back key or
     * a touch outside.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
