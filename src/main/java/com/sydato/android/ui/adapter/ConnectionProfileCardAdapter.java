/*
 * Card adapter for a profile card. It uses the profile card layout and builds ItemView tags whose
 * field and SNS rows use the profile layouts. refresh does nothing, so no items are loaded here.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.View;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.ItemView;

public class ConnectionProfileCardAdapter extends CardAdapter {

    public ConnectionProfileCardAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Intentionally empty; this adapter does not reload its items.
     */
    public void refresh() {}

    protected int getCardLayout() {
        return R.layout.item_card_profile;
    }

    protected ItemView makeTag(View view) {
        // Passes true to ItemView's constructor, where ManageCardsAdapter passes false, and
        // supplies only the two row layouts.
        return new ItemView(true, view) {

            protected int getFieldLayout() {
                return R.layout.view_card_field_profile;
            }

            protected int getSNSLayout() {
                return R.layout.view_card_sns_profile;
            }
        };
    }
}
