package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.plus.Plus;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.GooglePlusClient;
import com.sydato.android.util.Util;

/**
 * Google sign-in through Google Play Services, for GoogleNativeProvider: returns "access_token"
 * with RESULT_OK, or RESULT_CANCELED with an "error_message" when there is no token.
 */
public class GoogleSigninActivity extends Activity implements GooglePlusClient.GooglePlusClientListener {

    private GooglePlusClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Util.isGooglePlayServicesAvailable(this)) {
            fail(getString(R.string.GOOGLE_PLAY_SERVICES_MISSING));
            return;
        }
        client = new GooglePlusClient(this, this);
        client.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GooglePlusClient.REQUEST_CODE_RESOLVE_ERR) {
            if (resultCode == RESULT_OK) {
                client.connect();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onConnected(final String accountName) {
        new AsyncTask<Void, Void, Intent>() {
            private String error;

            @Override
            protected Intent doInBackground(Void... params) {
                try {
                    return new Intent().putExtra("access_token",
                            GoogleAuthUtil.getToken(GoogleSigninActivity.this, accountName, "oauth2:" + Plus.SCOPE_PLUS_PROFILE));
                } catch (Exception e) {
                    error = e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Intent result) {
                if (result == null) {
                    fail(error);
                } else {
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        }.execute();
    }

    private void fail(String message) {
        setResult(RESULT_CANCELED, new Intent().putExtra("error_message", message));
        finish();
    }
}
