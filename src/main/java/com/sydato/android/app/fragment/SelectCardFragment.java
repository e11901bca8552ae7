/*
 * Shows a list of cards to pick from and returns the chosen card to the hosting activity as its
 * result. A tap on a card copies user details from the activity's launching intent into an intent
 * for ConfirmCardActivity, adding the card id. A boolean resource picks the route: either an
 * in-place alert whose Connect button returns that intent straight away, or ConfirmCardActivity,
 * whose OK result is passed on. Both routes end in confirmCard, which sets the result and finishes
 * the activity.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sydato.android.app.activity.ConfirmCardActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.SelectCardFragmentView;

public class SelectCardFragment extends CardsFragment {


    /**
     * Alert from the dialog route, kept so onDestroyView can dismiss it while the view is torn
     * down.
     */
    private Dialog dialog;//NOPMD
    private static final int CONFIRM_CARD_REQUEST_CODE = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cards_select, container, false);
        // Stored in the inherited view field. The click listener later casts it back to
        // SelectCardFragmentView to look up card ids, so this must be set before any click.
        this.view = new SelectCardFragmentView(view, getActivity(), new ItemClickListener());

        finishSetUp();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();//NOPMD
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request code is passed on. A cancelled confirmation or any
        // other request goes to the superclass, and the list stays open.
        if (requestCode == CONFIRM_CARD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            confirmCard(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void confirmCard(Intent data) {
        // The given intent becomes the activity's result data, so the caller gets the same extras
        // whichever route confirmed the card.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // Requires the launching intent to carry extras. The greeting flag defaults to false
            // when its key is absent.
            String userId = getActivity().getIntent().getExtras().getString("userId");
            boolean showGreeting = getActivity().getIntent().getExtras().getBoolean("getGreeting", false);
            String cardId = ((SelectCardFragmentView)SelectCardFragment.this.view).getCardId(position);
            String avatarUrl = getActivity().getIntent().getExtras().getString("avatarUrl");
            String userName = getActivity().getIntent().getExtras().getString("userName");
            String gender = getActivity().getIntent().getExtras().getString("gender");

            Intent intent = new Intent(getActivity(), ConfirmCardActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("cardId", cardId);
            intent.putExtra("getGreeting", showGreeting);
            intent.putExtra("avatarUrl", avatarUrl);
            intent.putExtra("userName", userName);
            intent.putExtra("gender", gender);

            // When this resource is true, ConfirmCardActivity is never started. The built intent
            // itself becomes the result once Connect is pressed.
            if (getActivity().getResources().getBoolean(R.bool.gingerbread)) {
                SelectCardFragment.this.dialog = showDialog(intent, userName);
            } else {
                startActivityForResult(intent, CONFIRM_CARD_REQUEST_CODE);
            }
        }

        private Dialog showDialog(Intent intent, String userName) {
            String message = getString(R.string.CONNECT_WITH_USER_MESSAGE, userName);

            return new AlertDialog.Builder(getActivity()).setMessage(message)
                    .setPositiveButton(R.string.CONNECT, new ConnectListener(intent))
                    .setNegativeButton(R.string.CANCEL, null)
                    .show();
        }

        private class ConnectListener implements DialogInterface.OnClickListener {

            private final Intent intent;

            private ConnectListener(Intent intent) {
                this.intent = intent;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmCard(intent);
            }
        }
    }
}
