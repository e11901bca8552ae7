/*
 * Runs a password reset request. The view reports the reset click with the entered email, and
 * onResetClick shows loading and queues a ResetPasswordRequest with this activity as listener. The
 * request then calls back either onResetSuccess, which toasts and closes, or onResetFailed, which
 * hides loading and shows the message so the user can try again.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.ResetPasswordRequest;
import com.sydato.android.ui.view.ResetPasswordFragmentView;
import com.sydato.android.util.ToastUtil;

/**
 * Asks the server to send a password reset to an email, prefilled from the sign-in form.
 */
public class ResetPasswordActivity extends ObservableActivity implements ResetPasswordFragmentView.Listener,
        ResetPasswordRequest.Listener {

    private static final String EMAIL = "email";

    private ResetPasswordFragmentView view;

    public static void start(Context context, String email) {
        context.startActivity(new Intent(context, ResetPasswordActivity.class).putExtra(EMAIL, email));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // The "email" extra is null when start was given none, and the view receives it as is to
        // prefill the field.
        view = new ResetPasswordFragmentView(findViewById(android.R.id.content), this, getIntent().getStringExtra(EMAIL));
    }

    @Override
    public void onResetClick(String email) {
        view.showLoading(true);
        RequestQueue.getInstance().queue(new ResetPasswordRequest(this, email, this));
    }

    @Override
    public void onResetSuccess() {
        ToastUtil.showToastCenter(this, R.string.PASSWORD_RESET_SENT);
        finish();
    }

    @Override
    public void onResetFailed(int message) {
        // message is an int passed straight to the toast helper, the same kind of value as the
        // R.string id used on success.
        view.showLoading(false);
        ToastUtil.showToastCenter(this, message);
    }
}
