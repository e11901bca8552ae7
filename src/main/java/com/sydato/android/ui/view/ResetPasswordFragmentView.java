/*
 * Drives a password-reset screen. It fills in the email field when an email is given, attaches
 * email autocompletion, and sends the typed email to the Listener when the reset button is tapped.
 * showLoading shows the loading overlay and disables the button together, so the button cannot be
 * tapped while loading is shown.
 */
package com.sydato.android.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sydato.android.appcore.R;
import com.sydato.android.util.AccountUtil;

public class ResetPasswordFragmentView {

    private AutoCompleteTextView emailField;
    private Button resetButton;
    private RelativeLayout loading;
    private Listener listener;

    public ResetPasswordFragmentView(View view, Listener listener, String email) {

        this.emailField = (AutoCompleteTextView) view.findViewById(R.id.email_field);
        this.resetButton = (Button) view.findViewById(R.id.resetButton);
        this.loading = (RelativeLayout) view.findViewById(R.id.loading);
        this.listener = listener;

        // A null or empty email leaves the field as the layout set it.
        if (!TextUtils.isEmpty(email)) {
            this.emailField.setText(email);
        }

        AccountUtil.attachEmailAutoCompleter(emailField);
        // Called once from the constructor. Because the method is public, calling it again
        // replaces the click listener with an identical one.
        this.setButtonClickListener();
    }

    public void showLoading(boolean show) {
        this.loading.setVisibility(show ? View.VISIBLE : View.GONE);
        this.resetButton.setEnabled(!show);
    }

    public void setButtonClickListener() {
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is passed exactly as typed, with no check here, so it may be empty.
                    listener.onResetClick(emailField.getText().toString());
                }
            }
        });
    }

    public interface Listener {
        void onResetClick(String email);
    }
}
