/*
 * Settings screen built on ProfileView. It shows the current user's name, the linked provider
 * accounts, the email account's address, a link-account button, and a connection-push checkbox
 * stored in PushPreferences. Between bind and unbind it observes CurrentUserState directly and
 * ProviderAccountsState through an inner observer. An update from either source rereads the
 * accounts from persistence and refreshes the account list, the email row and the link button.
 * Button taps start the change-email or change-password activity, or reach the Listener.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.CurrentUser;
import com.sydato.android.ProviderAccount;
import com.sydato.android.app.activity.ChangeEmailActivity;
import com.sydato.android.app.activity.ChangePasswordActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.ProviderAccountsPersistence;
import com.sydato.android.persistence.ProviderAccountsState;
import com.sydato.android.persistence.PushPreferences;
import com.sydato.android.util.AccountUtil;

import java.util.List;

public class SettingsFragmentView extends ProfileView implements SmartObserver<CurrentUser> {
    /**
     * A separate observer object, because this class already observes CurrentUser through its own
     * update method.
     */
    private final AccountsObserver accountsObserver;
    private final View linkAccountButton;
    private final LinearLayout emailContainer;
    private final TextView emailView;
    private final Activity activity;
    private final ProviderAccountsPersistence accountsPersistence;
    /**
     * May be null; linkListener checks for null before calling it.
     */
    private Listener listener;
    private final ProviderAccountsView accountsView;
    private final PushPreferences pushPref;
    private final CheckBox connectionCheckbox;


    private final View.OnClickListener linkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) listener.onLinkAccountClicked();
        }
    };

    public SettingsFragmentView(View parent, Activity activity) {
        super(parent);
        accountsObserver = new AccountsObserver();
        this.activity = activity;
        // context is inherited from ProfileView.
        accountsPersistence = new ProviderAccountsPersistence(context);
        accountsView = (ProviderAccountsView) parent.findViewById(R.id.account_container);
        emailContainer = (LinearLayout) parent.findViewById(R.id.emailAccountInfo);
        emailView = (TextView) parent.findViewById(R.id.email);
        linkAccountButton = parent.findViewById(R.id.link);
        linkAccountButton.setOnClickListener(linkListener);
        pushPref = new PushPreferences(activity.getApplicationContext());
        connectionCheckbox = (CheckBox) parent.findViewById(R.id.connectionCheckbox);
        // checkboxListener is already assigned here, because field initializers run before the
        // constructor body whatever their place in the source.
        connectionCheckbox.setOnCheckedChangeListener(checkboxListener);
        final boolean enabled = pushPref.isConnectionPushEnabled();
        // The listener is attached first, so setChecked calls it when the stored value differs
        // from the layout's initial state. That writes the same value back to the preferences.
        connectionCheckbox.setChecked(enabled);
        parent.findViewById(R.id.changePasswordButton).setOnClickListener(changePasswordListener);
        parent.findViewById(R.id.changeEmailButton).setOnClickListener(changeEmailListener);
    }

    private final View.OnClickListener changeEmailListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(activity, ChangeEmailActivity.class);
            activity.startActivity(i);
        }
    };

    private final View.OnClickListener changePasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(activity, ChangePasswordActivity.class);
            activity.startActivity(i);
        }
    };

    private final CompoundButton.OnCheckedChangeListener checkboxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            pushPref.setUserConnectionPush(b);
        }
    };

    /**
     * Registers both observers. Pair each call with unbind, which removes them.
     */
    public void bind(Context context) {
        CurrentUserState.getInstance(context).addObserver(this);
        ProviderAccountsState.getInstance().addObserver(accountsObserver);
    }

    public void unbind() {
        // Also clears the listener that setListener passed to accountsView.
        accountsView.setListener(null);
        ProviderAccountsState.getInstance().deleteObserver(accountsObserver);
        CurrentUserState.getInstance(context).deleteObserver(this);
    }
    
    public void setGender(String gender) {
        // Does nothing if the gender view is missing or gender is null. Values other than the
        // three known ones leave the text unchanged.
        if (genderView != null && gender != null) {
            if (gender.equals("male")) {
                genderView.setText(activity.getString(R.string.MALE));
            }
            if (gender.equals("female")) {
                genderView.setText(activity.getString(R.string.FEMALE));
            }
            if (gender.equals("not_specified")) {
                genderView.setText(activity.getString(R.string.GENDER_NOT_SPECIFIED));
            }
        }
    }

    public void update(CurrentUser data) {
        // A null notification is ignored.
        if (data != null) {
            showUser(data);
        }
    }

    protected void showUser(CurrentUser data) {
        // Reads the user from CurrentUserState instead of the argument, so the shown data is
        // always the state's current value.
        CurrentUser user = CurrentUserState.getInstance(context).getData();
        super.showUser(user);
        // The last name is cleared and the whole name goes into the first-name field.
        setLastName("");
        setFirstName(user.getName());
        refreshAccounts();
    }

    public void setListener(Listener listener) {
        // The same object serves both roles, since Listener extends ProviderAccountsView.Listener.
        accountsView.setListener(listener);
        this.listener = listener;
    }

    private void refreshAccounts() {
        List<ProviderAccount> providerAccounts = accountsPersistence.getAccounts();
        accountsView.setProviders(providerAccounts);
        refreshEmailView(providerAccounts);
        refreshLinkAccountButton(providerAccounts);
    }

    private void refreshEmailView(List<ProviderAccount> providerAccounts) {
        // The email row appears only when an account is found under this provider key, and shows
        // that account's uuid as the address.
        ProviderAccount emailAccount = AccountUtil.findProviderAccount("guidebook", providerAccounts);
        if (emailAccount == null) {
            emailContainer.setVisibility(View.GONE);
        } else {
            emailContainer.setVisibility(View.VISIBLE);
            emailView.setText(emailAccount.getUuid());
        }
    }

    private void refreshLinkAccountButton(List<ProviderAccount> providerAccounts) {
        // The link button is hidden only when all four social account types are already linked.
        boolean hasAllSNSAccounts = AccountUtil.hasAllAccountTypes(providerAccounts, "linkedin", "facebook", "twitter", "google");
        if (hasAllSNSAccounts) {
            linkAccountButton.setVisibility(View.GONE);
        } else {
            linkAccountButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores the data it receives and rereads the accounts from persistence.
     */
    private class AccountsObserver implements SmartObserver {
        @Override
        public void update(Object data) {
            refreshAccounts();
        }
    }

    public interface Listener extends ProviderAccountsView.Listener {
        void onLinkAccountClicked();
    }
}
