package com.sydato.android.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sydato.android.app.activity.SignInActivity;
import com.sydato.android.appcore.R;

/**
 * Tells the user that an action needs signing in and offers the sign-in screen, headed by the
 * same message.
 */
public class LoginPrompt {

    /**
     * message is a string resource id, and the returned dialog is already showing.
     */
    public static Dialog start(final int message, final Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.SIGN_IN, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is resolved to text here because SignInActivity.start takes the
                        // message itself.
                        SignInActivity.start(context, context.getString(message));
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }
}
