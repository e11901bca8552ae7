/*
 * Presents the rows of a ChooserAdapter as a titled AlertDialog list. create sets the title and
 * the adapter, and setListener must be called before the dialog can be tapped or cancelled. The
 * listener then hears either the position of the tapped row or a cancel.
 */
package com.sydato.android.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.sydato.android.ui.adapter.ChooserAdapter;

/**
 * The list of apps to pick from; a pick reports its position, dismissing the dialog reports a
 * cancel.
 */
public class ChooserDialogFragment extends DialogFragment {

    public interface ChooserDialogListener {
        void onLaunchIntent(int position);

        void onCancelLaunch();
    }

    /**
     * These are held only in fields, not in the arguments or in saved state, so a fragment that
     * the system recreates starts with all three unset.
     */
    private String title;
    private ChooserAdapter adapter;
    private ChooserDialogListener listener;

    public static ChooserDialogFragment create(String title, ChooserAdapter adapter) {
        ChooserDialogFragment fragment = new ChooserDialogFragment();
        fragment.title = title;
        fragment.adapter = adapter;
        return fragment;
    }

    public void setListener(ChooserDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is the adapter position. AlertDialog dismisses itself after
                        // a list tap, and a dismiss does not pass through onCancel, so no cancel
                        // follows a pick.
                        listener.onLaunchIntent(which);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached on back or on a touch outside; a dismiss made in code does not arrive here.
        listener.onCancelLaunch();
    }
}
