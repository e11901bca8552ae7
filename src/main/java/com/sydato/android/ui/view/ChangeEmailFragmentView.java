/*
 * Handles the change-email form. On save it checks the new address, then queues a
 * credentials-change request carrying the current password and the new email. It observes that
 * request so the base class shows the spinner while it runs.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.sydato.android.ProviderAccount;
import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.ChangeGuidebookCredentialsRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ToastUtil;

public class ChangeEmailFragmentView extends ChangeGuidebookCredentialsFragmentView
        implements SmartObserver<Boolean> {
    private AutoCompleteTextView newEmail;
    private EditText password;


    public ChangeEmailFragmentView(Activity activity, View view) {
        super(activity, view);

        this.newEmail = (AutoCompleteTextView) view.findViewById(R.id.newEmail);
        this.password = (EditText) view.findViewById(R.id.password);

        AccountUtil.attachEmailAutoCompleter(this.newEmail);
    }

    @Override
    protected void onSave() {
        if (this.isValidEmail()) {
            String newEmailString = this.newEmail.getText().toString();
            String passwordString = this.password.getText().toString();
            ProviderAccount guidebookAccount = this.getGuidebookAccount();

            // The new-password argument is null, so this request carries only the email change.
            // The account comes from getGuidebookAccount and is null when none is stored.
            ChangeGuidebookCredentialsRequest request = new ChangeGuidebookCredentialsRequest(
                    this.activity,
                    guidebookAccount,
                    passwordString,
                    newEmailString,
                    null);
            request.addObserver(this);
            RequestQueue.getInstance().queue(request);
        }
    }

    private boolean isValidEmail() {
        boolean isValidEmail = true;

        String newEmailString = this.newEmail.getText().toString();
        if (TextUtils.isEmpty(newEmailString) || !newEmailString.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")) {
            isValidEmail = false;
            ToastUtil.showToastCenter(this.context, R.string.BAD_EMAIL_FORMAT);
        }

        return isValidEmail;
    }
}
