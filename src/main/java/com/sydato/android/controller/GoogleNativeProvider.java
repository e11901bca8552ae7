/*
 * Google login provider that hands sign-in to GoogleSigninActivity and passes the resulting access
 * token to a ProviderListener. getCredentials stores the listener and starts that activity from
 * the login fragment. The fragment's owner has to pass results into onActivityResult, which maps
 * the result code to onCredentialsReceived, onError or onCancelled.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.sydato.android.app.activity.GoogleSigninActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.ui.view.Provider;

public class GoogleNativeProvider implements Provider {

    private static final String TAG = "GoogleNativeProvider";
    /**
     * Request code matched in onActivityResult to pick out this provider's result.
     */
    private static final int GOOGLE_SIGNIN_REQUEST = 100;
    private ProviderListener listener;
    private Fragment loginFragment;

    public GoogleNativeProvider(Fragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public String getTitle() {
        return "Google";
    }

    @Override
    public String getProvider() {
        return "google";
    }

    @Override
    public int getButtonId() {
        return R.id.googleButton;
    }

    @Override
    public void setIcon(ImageView iconView) {
        iconView.setImageResource(R.drawable.ic_row_provider_google);
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.ALREADY_GOOGLE);
    }

    @Override
    public void getCredentials(ProviderListener listener) {
        this.listener = listener;
        Intent intent = new Intent(loginFragment.getActivity(), GoogleSigninActivity.class);
        loginFragment.startActivityForResult(intent, GOOGLE_SIGNIN_REQUEST);
    }

    /**
     * listener is set only by getCredentials and is not null-checked, so this must follow a
     * getCredentials call. Other request codes, and result codes other than OK or CANCELED, are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOOGLE_SIGNIN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the token is read from the access_token extra; data is not
                // null-checked on this path.
                String accessToken = data.getStringExtra("access_token");
                listener.onCredentialsReceived(this, new AccessTokenCredentials(accessToken));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel that carries error_message is reported as an error with no type. A
                // plain cancel, or a null data intent, counts as user cancellation.
                if (data != null && data.hasExtra("error_message")) {
                    String errorMessage = data.getStringExtra("error_message");
                    listener.onError(null, errorMessage);
                } else {
                    listener.onCancelled();
                }
            }
        }
    }
}
