/*
 * Builds one row for a linked provider account. It inflates the row layout, shows the account name
 * and an icon chosen from the provider id, and hides the whole row when the provider is
 * "guidebook". Other code can call the static icon lookup to map a provider id to the same
 * drawable.
 */
package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.ProviderAccount;
import com.sydato.android.appcore.R;

public class ProviderAccountView {
    private final View view;
    private final ImageView iconView;
    private final TextView titleView;
    private final View check;

    private final ProviderAccount account;

    /**
     * Returns the card drawable for a provider id, or 0 for any id not listed, and callers treat 0
     * as "no icon". Both "linkedin" and "linkedin2" map to the same icon. providerId must not be
     * null, since equals is called on it.
     */
    public static int getProviderIcon(String providerId) {
        return providerId.equals("facebook") ? R.drawable.ic_card_fb :
                providerId.equals("twitter") ? R.drawable.ic_card_tw :
                        providerId.equals("linkedin2") ||
                        providerId.equals("linkedin") ? R.drawable.ic_card_li :
                                providerId.equals("google")? R.drawable.ic_card_go :
                                        0;
    }

    public View getView() {
        return view;
    }

    public ProviderAccount getAccount() {
        return account;
    }

    public ProviderAccountView(ProviderAccount account, LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, inflate returns the row unattached, and the caller adds it to
        // the parent.
        view = inflater.inflate(R.layout.item_linked_provider, parent, false);
        iconView = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.name);
        check = view.findViewById(R.id.check);
        this.account = account;

        // The row is still fully built and returned, only set to GONE, so it stays in the parent
        // but takes no space.
        if(account.getProvider().equals("guidebook")) {
            view.setVisibility(View.GONE);
        }

        titleView.setText(account.getName());
        int icon = getProviderIcon(account.getProvider());
        // With 0 the image view keeps whatever the layout gave it.
        if(icon != 0) {
            iconView.setImageResource(icon);
        }
    }
}
