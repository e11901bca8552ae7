/*
 * Handles the change-password form. Once the new password passes the strength rule and matches its
 * confirmation, it queues a credentials-change request. It observes that request so the base class
 * toggles the spinner and the save button.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sydato.android.ProviderAccount;
import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.ChangeGuidebookCredentialsRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.util.ToastUtil;

public class ChangePasswordFragmentView extends ChangeGuidebookCredentialsFragmentView
        implements SmartObserver<Boolean> {
    private EditText password;
    private EditText newPassword;
    private EditText confirmPassword;


    public ChangePasswordFragmentView(Activity activity, View view) {
        super(activity, view);

        this.password = (EditText) view.findViewById(R.id.password);
        this.newPassword = (EditText) view.findViewById(R.id.newPassword);
        this.confirmPassword = (EditText) view.findViewById(R.id.confirmPassword);
    }

    @Override
    protected void onSave() {
        if (this.validatePassword()) {
            String passwordString = this.password.getText().toString();
            String newPasswordString = this.newPassword.getText().toString();
            ProviderAccount guidebookAccount = this.getGuidebookAccount();

            // Sends the account's uuid where the email form sends the new email. getUuid is called
            // on the account directly, so a guidebook account must exist at this point.
            ChangeGuidebookCredentialsRequest request = new ChangeGuidebookCredentialsRequest(
                    this.activity,
                    guidebookAccount,
                    passwordString,
                    guidebookAccount.getUuid(),
                    newPasswordString);
            request.addObserver(this);
            RequestQueue.getInstance().queue(request);
        }
    }

    private boolean validatePassword() {
        boolean isValidPassword = false;

        // The checks run in order and only the first failure is toasted. The confirmation is
        // compared only once the new password is acceptable.
        String newPasswordString = this.newPassword.getText().toString();
        String confirmPasswordString = this.confirmPassword.getText().toString();
        // Requires at least eight characters, no whitespace, at least one letter, and at least one
        // character that is neither a letter nor whitespace. For example, password1 passes,
        // password fails for lacking a non-letter, and pass word1 fails for its space.
        if (TextUtils.isEmpty(newPasswordString) || !newPasswordString.matches("^(?=.*[^a-zA-Z\\s])(?=.*[a-zA-Z])(?!.*\\s).{8,}$")) {
            ToastUtil.showToastCenter(this.context, R.string.INVALID_PASSWORD);
        } else if (!newPasswordString.equals(confirmPasswordString)) {
            ToastUtil.showToastCenter(this.context, R.string.PLEASE_CONFIRM_PASSWORD);
        } else {
            isValidPassword = true;
        }

        return isValidPassword;
    }
}
