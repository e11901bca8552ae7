/*
 * Card adapter for managing the current user's cards. The constructor captures name, avatar URL
 * and gender from CurrentUserState. Each ManageCardItemView fills its name and avatar from those
 * values once, when the view is created. On every bind it shows the error marker only for cards
 * that report an error. refresh loads the user's cards from CurrentUserCardsState and passes them
 * to setItems.
 */
package com.sydato.android.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.Card;
import com.sydato.android.CurrentUser;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.CurrentUserCardsState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.ui.view.ItemView;
import com.sydato.android.util.AccountUtil;

public class ManageCardsAdapter extends CardAdapter {

    protected class ManageCardItemView extends ItemView {

        protected final TextView nameView;
        protected final ImageView avatarView;
        protected final ProgressBar pending;

        /**
         * After the base binding, the inherited error view is set to VISIBLE or GONE so a recycled
         * view never keeps another card's error state.
         */
        public void bindView(Card card) {
            super.bindView(card);

            if(card.hasError()) {
                error.setVisibility(View.VISIBLE);
            } else {
                error.setVisibility(View.GONE);
            }
        }

        protected int getFieldLayout() {
            return R.layout.view_card_field_manage;
        }

        protected int getSNSLayout() {
            return R.layout.view_card_sns_manage;
        }

        /**
         * Name and avatar are set once per created view, not per bind, because every card belongs
         * to the same user.
         */
        protected ManageCardItemView(View view) {
            super(false, view);
            nameView = (TextView)view.findViewById(R.id.name);
            nameView.setText(ManageCardsAdapter.this.name);

            avatarView = (ImageView)view.findViewById(R.id.avatar);
            AccountUtil.setAvatar(ManageCardsAdapter.this.context, avatarView, ManageCardsAdapter.this.avatarUrl,
                    ManageCardsAdapter.this.gender);
            pending = (ProgressBar)view.findViewById(R.id.pending);
        }
    }

    private String name;
    private String avatarUrl;
    private String gender;

    /**
     * Takes a snapshot of the user's details; later changes to the current user are not picked up
     * by this adapter.
     */
    public ManageCardsAdapter(Activity activity) {
        super(activity);
        CurrentUser currentUser = CurrentUserState.getInstance(context).getData();
        name = currentUser.getName();
        avatarUrl = currentUser.getAvatarUrl();
        gender = currentUser.getGender();
    }

    /**
     * Looks up the card state by the current user's id and replaces the adapter's items with the
     * loaded cards.
     */
    public void refresh() {
        CurrentUserCardsState cardState = CurrentUserCardsState.getInstance(CurrentUserState.getUserId(context), context);
        setItems(cardState.loadUserCards());
    }

    protected int getCardLayout() {
        return R.layout.item_card_manage;
    }

    protected ItemView makeTag(View view) {
        return new ManageCardItemView(view);
    }
}
