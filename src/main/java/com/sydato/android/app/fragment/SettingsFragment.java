/*
 * Lists linked provider accounts and lets the user link another one, or unlink one after
 * confirming. The fragment is retained across configuration changes and observes SessionState;
 * when the observed token becomes null, the activity is finished. Tapping an account opens an
 * alert whose OK button queues an unlink request on the global RequestQueue, built from the
 * fragment's api and persistence objects. The view is bound in onCreateView and unbound in
 * onDestroyView, where any open alert is also dismissed.
 */
package com.sydato.android.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.ProviderAccount;
import com.sydato.android.app.activity.LinkAccountActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.LinkedAccountsApi;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.UnlinkAccountRequest;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.persistence.ProviderAccountsPersistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.SettingsFragmentView;

public class SettingsFragment extends Fragment implements SettingsFragmentView.Listener, SmartObserver<String> {

    private SettingsFragmentView view;
    private LinkedAccountsApi api;
    private ProviderAccountsPersistence persistence;
    private Dialog unlinkDialog;//NOPMD

    @Override
    public void onAccountClicked(ProviderAccount account) {
        showUnlinkDialog(account);
    }

    @Override
    public void onLinkAccountClicked() {
        LinkAccountActivity.start(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added here and removed in onDestroy. With a retained instance, the observer spans the
        // whole fragment lifetime rather than each view.
        SessionState.getInstance(getActivity()).addObserver(this);

        // Built from the application context, so they hold no reference to a particular activity.
        // The null check keeps a single pair per fragment instance.
        if (api == null) {
            api = new LinkedAccountsApi(getActivity().getApplicationContext());
            persistence = new ProviderAccountsPersistence(getActivity().getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        SessionState.getInstance(getActivity()).deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(String authToken) {
        // finish the activity once the session state becomes null
        if (authToken == null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_settings, container, false);
        this.view = new SettingsFragmentView(view, getActivity());
        this.view.setListener(this);
        this.view.bind(view.getContext());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with bind in onCreateView. Each view created after recreation is bound again
        // there.
        view.unbind();

        if (unlinkDialog != null && unlinkDialog.isShowing()) {
            unlinkDialog.dismiss();//NOPMD
        }

        super.onDestroyView();
    }

    public SettingsFragment() {
        // Set in the constructor, so the instance is retained from the first onCreate and api and
        // persistence survive rotation.
        setRetainInstance(true);
    }

    private void showUnlinkDialog(ProviderAccount account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(account.getName());
        builder.setTitle(R.string.UNLINK_ACCOUNT);
        builder.setNegativeButton(R.string.CANCEL, null);
        builder.setPositiveButton(R.string.OK, new UnlinkListener(account));
        unlinkDialog = builder.show();
    }

    private class UnlinkListener implements DialogInterface.OnClickListener {

        private final ProviderAccount account;

        private UnlinkListener(ProviderAccount account) {
            this.account = account;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // The request is only queued. Nothing here waits for it or updates the view directly.
            Request request = new Unlink(account);
            RequestQueue.getInstance().queue(request);
        }

    }

    /**
     * Subclassed inside the fragment so the request receives this fragment's api and persistence
     * fields when constructed.
     */
    private class Unlink extends UnlinkAccountRequest {
        private Unlink(ProviderAccount account) {
            super(account, api, persistence);
        }
    }

}
