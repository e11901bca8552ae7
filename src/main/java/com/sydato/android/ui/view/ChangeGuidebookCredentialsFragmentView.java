/*
 * Common base for credential-change forms. The save button calls the subclass's onSave. As an
 * observer of the queued request, it shows a progress bar and disables saving while loading is
 * true.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sydato.android.ProviderAccount;
import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.CurrentUserAccountsState;

import java.util.List;

public abstract class ChangeGuidebookCredentialsFragmentView
        implements SmartObserver<Boolean> {
    protected Context context;
    protected Activity activity;
    protected Button saveButton;
    protected ProgressBar loading;

    public ChangeGuidebookCredentialsFragmentView(Activity activity, View view) {
        // The application context is kept for toasts and state lookups, while the Activity itself
        // is passed to requests.
        this.context = activity.getApplicationContext();
        this.activity = activity;

        this.saveButton = (Button) view.findViewById(R.id.saveButton);
        this.saveButton.setOnClickListener(this.buttonListener);

        this.loading = (ProgressBar) view.findViewById(R.id.loading);
    }

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSave();
        }
    };

    protected abstract void onSave();

    /**
     * loading must be non-null, because unboxing it in the if throws NullPointerException.
     */
    @Override
    public void update(Boolean loading) {
        if (loading) {
            this.loading.setVisibility(View.VISIBLE);
            this.saveButton.setEnabled(false);
        } else {
            this.loading.setVisibility(View.GONE);
            this.saveButton.setEnabled(true);
        }
    }

    /**
     * Returns the first stored account whose provider is guidebook, or null if there is none.
     * Comparing from the literal also copes with accounts whose provider is null.
     */
    protected ProviderAccount getGuidebookAccount() {
        ProviderAccount guidebookAccount = null;

        CurrentUserAccountsState accountsState = CurrentUserAccountsState.getInstance(this.context);
        List<ProviderAccount> accounts = accountsState.getData();
        for (ProviderAccount account: accounts) {
            if ("guidebook".equals(account.getProvider())) {
                guidebookAccount = account;
                break;
            }
        }

        return guidebookAccount;
    }
}
