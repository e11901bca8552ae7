/*
 * Signs in to Google+ through a GoogleApiClient with the Plus profile scope and reports the
 * account name to a listener once connected. start shows a progress dialog and connects, or, if an
 * earlier attempt failed, launches that failure's resolution. onConnectionFailed always stores the
 * failure in mConnectionResult, and resolves it right away only while the dialog is showing.
 * onConnected dismisses the dialog and notifies the listener. The class implements both the
 * GooglePlayServicesClient and GoogleApiClient callback interfaces.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.sydato.android.appcore.R;

/**
 * Class for working with the Google API.
 */
public class GooglePlusClient implements
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Passed to startResolutionForResult so the host activity can tell resolution results apart.
     */
    public static final int REQUEST_CODE_RESOLVE_ERR = 9000;
    private Activity activity;
    private GoogleApiClient mPlusClient;
    /**
     * Most recent connection failure; null until one occurs, or again after start fails to launch
     * a resolution.
     */
    private ConnectionResult mConnectionResult;
    private ProgressDialog mConnectionProgressDialog;
    private GooglePlusClientListener listener;

    public interface GooglePlusClientListener {
        void onConnected(String accountName);
    }

    public GooglePlusClient(Activity activity, GooglePlusClientListener listener) {
        this.activity = activity;
        this.listener = listener;
        mPlusClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addApi(Plus.API)
                .build();
    }

    public void start() {
        mConnectionProgressDialog = new ProgressDialog(activity);
        mConnectionProgressDialog.setMessage(activity.getString(R.string.SIGNING_IN));

        // With no stored failure, a plain connect is tried and the dialog is shown while it runs.
        if (mConnectionResult == null) {
            mPlusClient.connect();
            if (!mConnectionProgressDialog.isShowing()) {
                mConnectionProgressDialog.show();
            }
        } else {
            try {
                // A stored failure is resolved directly; on this path the dialog is created but
                // not shown.
                mConnectionResult.startResolutionForResult(activity, REQUEST_CODE_RESOLVE_ERR);
            } catch (IntentSender.SendIntentException e) {
                // Drop the stale result and connect again
                mConnectionResult = null;
                mPlusClient.connect();
            }
        }
    }

    public void connect() {
        mPlusClient.connect();
    }

    /**
     * Acts only while connected. Reconnecting right after clearing the default account starts a
     * new sign-in.
     */
    public void clear() {
        if (mPlusClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mPlusClient);
            mPlusClient.disconnect();
            mPlusClient.connect();
        }
    }
    @Override
    public void onConnected(Bundle bundle) {
        // mConnectionProgressDialog is created only in start, so start must run before any
        // connection completes.
        mConnectionProgressDialog.dismiss();
        if (listener != null) {
            listener.onConnected(Plus.AccountApi.getAccountName(mPlusClient));
        }
    }

    /**
     * There is no specified use for this method in the doc so ignoring is fine.
     */
    @Override public void onConnectionSuspended(int reason) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A resolution is launched here only while the dialog is showing, which is during start's
        // connect; otherwise the failure is just stored for the next start. The result is stored
        // in both cases, and if launching the resolution fails, a new connect is made.
        if (mConnectionProgressDialog.isShowing()) {
            // The user clicked the sign-in button already. Start to resolve
            // connection errors. Wait until onConnected() to dismiss the
            // connection dialog.
            if (result.hasResolution()) {
                try {
                    result.startResolutionForResult(activity, REQUEST_CODE_RESOLVE_ERR);
                } catch (IntentSender.SendIntentException e) {
                    mPlusClient.connect();
                }
            }
        }
        // Save the result and resolve the connection failure upon a user click.
        mConnectionResult = result;
    }
}
