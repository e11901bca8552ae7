/*
 * Builds one checkable row per stored social-network account, each showing the account name, a
 * provider icon and a checkbox, and keeps lookups from provider keys to display names and icon
 * resources. addSocialNetworkCheckBoxes loads the accounts, decides each box's initial state from
 * the card details string and hands each account to makeSNSCheckBox, which inflates the row, adds
 * it to the parent and wraps it. The wrapper then exposes the current checked state, the
 * checkbox's id and the account, so callers can read the user's choices back.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.ProviderAccount;
import com.sydato.android.appcore.R;
import com.sydato.android.model.CardDetails;
import com.sydato.android.persistence.ProviderAccountsPersistence;
import com.sydato.android.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocialNetworkCheckBox {

    /**
     * Maps provider keys to labels for display; both LinkedIn keys map to the same label.
     */
    private static final Map<String, String> DISPLAY_NAME_MAP = new HashMap<String, String>() {{
        put("twitter", "Twitter");
        put("facebook", "Facebook");
        put("linkedin", "LinkedIn");
        put("linkedin2", "LinkedIn");
        put("google", "google");
    }};

    /**
     * Maps provider keys to drawable resources; a key absent here gets no icon in its row.
     */
    private static final Map<String, Integer> SNS_ICON_MAP = new HashMap<String, Integer>() {{
        put("twitter", R.drawable.ic_card_tw);
        put("facebook", R.drawable.ic_card_fb);
        put("linkedin", R.drawable.ic_card_li);
        put("linkedin2", R.drawable.ic_card_li);
        put("google", R.drawable.ic_card_go);
    }};

    private final View view;
    private final CheckBox checkBox;
    private final TextView textView;
    private final ImageView icon;
    private final ProviderAccount account;

    public static String getDisplayName(String name) {
        // Unknown keys fall back to the key itself, so a key with no entry such as "myspace" is
        // returned unchanged.
        return DISPLAY_NAME_MAP.containsKey(name) ? DISPLAY_NAME_MAP.get(name) : name;
    }

    public static Set<String> getDisplayNameMapKeySet() {
        // Returns the map's own key-set view rather than a copy.
        return DISPLAY_NAME_MAP.keySet();
    }

    public static int getSocialNetworkIcon(String providerName) {
        // -1 signals that the provider has no icon mapping.
        return SNS_ICON_MAP.containsKey(providerName) ? SNS_ICON_MAP.get(providerName) : -1;
    }

    public static List<SocialNetworkCheckBox> addSocialNetworkCheckBoxes(Context context, LayoutInflater inflater,
            ViewGroup parent, String details) {
        CardDetails cardDetails = new CardDetails(details);
        List<SocialNetworkCheckBox> checkBoxList = new ArrayList<>();
        List<ProviderAccount> accounts = new ProviderAccountsPersistence(context).getAccounts();
        for (ProviderAccount account : accounts) {
            // Accounts whose provider is "guidebook" get no row.
            if (!account.getProvider().equals("guidebook")) {
                // A box starts checked when the card details already contain that provider.
                boolean checkboxState = cardDetails.has(account.getProvider());
                // Passing -1 as the id makes the new row generate its own checkbox id.
                checkBoxList.add(makeSNSCheckBox(inflater, parent, checkboxState, account, -1));
            }
        }
        return checkBoxList;
    }

    public static SocialNetworkCheckBox makeSNSCheckBox(LayoutInflater inflater, ViewGroup parent,
                                                        boolean checkboxState, ProviderAccount account, int id) {
        // attachToRoot is false so the inflater returns the row itself, which is then added to the
        // parent explicitly.
        View view = inflater.inflate(R.layout.view_card_sns_checkbox, parent, false);
        parent.addView(view);
        return new SocialNetworkCheckBox(account, view, checkboxState, id);
    }

    public boolean getCheckboxState() {
        return checkBox.isChecked();
    }

    public int getCheckboxViewId() {
        return checkBox.getId();
    }

    public String getProvider() {
        return account.getProvider();
    }

    public ProviderAccount getProviderAccount() {
        return account;
    }

    public View getView() {
        return view;
    }

    public SocialNetworkCheckBox(ProviderAccount account, View view, boolean checkboxState, int id) {
        this.account = account;
        this.view = view;
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        textView = (TextView) view.findViewById(R.id.providerName);
        icon = (ImageView) view.findViewById(R.id.icon);
        setUpCheckBox(id, checkboxState);

        // Labels the row with the account's own name, not the provider display name.
        textView.setText(account.getName());

        // Providers without an icon mapping have the icon view removed from layout.
        if (SNS_ICON_MAP.containsKey(account.getProvider())) {
            final int icon = SNS_ICON_MAP.get(account.getProvider());
            this.icon.setImageDrawable(view.getContext().getResources().getDrawable(icon));
        } else {
            this.icon.setVisibility(View.GONE);
        }
    }

    private void setUpCheckBox(int id, boolean checkboxState) {
        // A negative id means none was supplied, so a new id is generated and the requested
        // initial state applied. A supplied id is reused as is, and checkboxState is not applied
        // in that branch, so the box keeps whatever checked state it already has.
        if (id < 0) {
            final int generatedId = Util.resourceIdGenerator(checkBox.getContext());
            checkBox.setId(generatedId);
            checkBox.setChecked(checkboxState);
        } else {
            checkBox.setId(id);
        }
    }

}
