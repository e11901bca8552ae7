/*
 * Base dialog for a web-based sign-in screen. A subclass supplies the tag and web view and calls
 * setUpView. This class then loads the url from the fragment arguments and relays the verifier,
 * error and cancel events to an optional listener. Each relay is skipped when no listener is set.
 */
package com.sydato.android.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.sydato.android.ui.view.BaseAuthenticationWebView;

public abstract class SignInFragment extends DialogFragment implements BaseAuthenticationWebView.Listener {

    /**
     * Removes the fragment with this tag if one is found; otherwise nothing happens.
     */
    public static void remove(FragmentManager fm, String fragmentTag) {
        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }
    }

    protected Listener listener;

    @Override
    public void onVerifierReceived(String verifierToken) {

        if (listener != null) {
            listener.onVerifierReceived(verifierToken);
        }
    }

    @Override
    public void onError(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes and drawn without a frame over a translucent theme.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.e("test", "CANCEL");
        // The listener hears of the cancellation before the base class handles it.
        if (listener != null) {
            listener.onCancel();
        }

        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.e("test", "DISMISS");

        super.onDismiss(dialog);
    }

    protected void setUpView(final BaseAuthenticationWebView view) {
        view.setListener(this);
        view.loadUrl(getUrl());
    }

    protected String getUrl() {
        // Requires arguments holding a url entry; setUpView loads whatever this returns.
        return getArguments().getString("url");
    }

    protected String getState() {
        return getArguments().getString("state");
    }

    public abstract String getFragmentTag();

    public interface Listener extends BaseAuthenticationWebView.Listener {
        public void onCancel();
    }

}
