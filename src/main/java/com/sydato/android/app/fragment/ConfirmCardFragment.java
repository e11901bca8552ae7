/*
 * Shows the card confirmation screen and returns the entered greeting to the calling activity. The
 * first time it is created, it shows an instructions dialog and records in
 * SharedCardDialogPreferences that the dialog was seen, so the dialog does not appear again. When
 * the view is torn down, the dialog is dismissed if it is still showing.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.persistence.SharedCardDialogPreferences;
import com.sydato.android.ui.view.ConfirmCardFragmentView;

public class ConfirmCardFragment extends Fragment implements ConfirmCardFragmentView.Listener {

    private ConfirmCardFragmentView view;
    private Dialog dialog;
    private SharedCardDialogPreferences preferences;

    public ConfirmCardFragment() {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new SharedCardDialogPreferences(getActivity());
        
        // The flag is saved right after showing, so the dialog counts as seen even if it is
        // dismissed at once.
        if (!preferences.hasSeenDialog()) {
            showDialog();
            preferences.setHasSeenDialog();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_card_confirm, container, false);
        view = new ConfirmCardFragmentView(fragmentView, getActivity());
        view.setListener(this);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here closes the dialog before its window goes away with the view.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onShare() {
        // Copies the intent that started the activity, so its extras go back to the caller
        // together with the greeting.
        Intent intent = new Intent(getActivity().getIntent());
        String greeting = view.getGreeting();
        intent.putExtra("greeting", greeting);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
    
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.INSTRUCTIONS);
        builder.setMessage(R.string.CONFIRM_CARD_INSTRUCTIONS);
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton(R.string.OK, null);
        dialog = builder.show();
    }
    
}
