/*
 * Binds an existing email and password form, with sign-in and register buttons found inside the
 * given view group, and turns button clicks into calls on an optional listener. Each click reads
 * the fields' text at that moment; sign-in passes the raw strings, while register wraps them in
 * GuidebookCredentials.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.util.AccountUtil;

public class GuidebookProviderView {
    private final Button signinButton;
    private final Button registerButton;
    private final AutoCompleteTextView emailField;
    private final EditText passwordField;
    private final Context context;
    private GBPVListener listener;

    public GuidebookProviderView ( Context context, ViewGroup viewGroup) {
        this.context = context;
        signinButton = (Button) viewGroup.findViewById(R.id.signinButton);
        registerButton = (Button) viewGroup.findViewById(R.id.registerButton);
        emailField = (AutoCompleteTextView) viewGroup.findViewById(R.id.email_field);
        AccountUtil.attachEmailAutoCompleter(emailField);
        passwordField = (EditText) viewGroup.findViewById(R.id.password_field);
        setUpListeners();
    }

    public void setListener(GBPVListener listener){
        this.listener = listener;
    }

    public void setSigninButtonEnabled (boolean enabled) {
        signinButton.setEnabled(enabled);
    }

    private void setUpListeners () {
        signinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = emailField.getText().toString();
                String password = passwordField.getText().toString();
                // The button is disabled before the listener runs and nothing here turns it back
                // on, so the listener's owner must call setSigninButtonEnabled(true) after a
                // failed attempt; this also happens when no listener is set.
                setSigninButtonEnabled(false);
                if (listener != null) {
                    listener.onSigninClick(username, password);
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = emailField.getText().toString();
                String password = passwordField.getText().toString();
                // Register clicks leave the sign-in button's state untouched and are dropped when
                // no listener is set.
                if (listener != null) {
                    listener.onRegisterclick(new GuidebookCredentials (username, password));
                }

            }
        });
    }

    /**
     * Reads the field live, so the result reflects any edits made after the last click.
     */
    public String getEmail() {
        return emailField.getText().toString();
    }

    public interface GBPVListener {

        void onRegisterclick(Credentials credentials);

        void onSigninClick(String userName, String password);
    }
}
