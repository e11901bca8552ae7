/*
 * Lists the current user's cards so one can be picked, using the select layouts and a row holder
 * that shows the user's name and avatar on every card. The name, avatar URL and gender are read
 * once from CurrentUserState when the adapter is built, and each new row holder copies them into
 * its views. Only created cards are enabled; uncreated ones are dimmed to half opacity on API 11
 * and above. Each row's edit button opens EditCardActivity for the card bound to that row, and an
 * error view is shown or hidden from the card's error flag.
 */
package com.sydato.android.ui.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.Card;
import com.sydato.android.CurrentUser;
import com.sydato.android.app.activity.EditCardActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.CurrentUserCardsState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.ui.view.ItemView;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ApiLevel;

public class SelectCardAdapter extends CardAdapter {

    private Activity activity;
    private String name;
    private String avatarUrl;
    private String gender;

    public SelectCardAdapter(Activity activity) {
        super(activity);

        this.activity = activity;

        // A snapshot taken at construction: later changes to the user's name or avatar show only
        // in an adapter built afterwards.
        CurrentUser user = CurrentUserState.getInstance(context).getData();
        name = user.getName();
        avatarUrl = user.getAvatarUrl();
        gender = user.getGender();
    }

    @Override
    public void refresh() {
        // Replaces the whole item list with the cards stored for the current user id; nothing is
        // merged with the old items.
        setItems(CurrentUserCardsState.getInstance(CurrentUserState.getUserId(context), context).loadUserCards());
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows for cards not yet created report as disabled, so the list will not treat them as
        // selectable.
        return getItem(position).isCreated();
    }

    @Override
    protected int getCardLayout() {
        return R.layout.item_card_select;
    }

    @Override
    protected ItemView makeTag(View rootView) {
        return new SelectCardItemView(rootView);
    }

    /**
     * The stored context is not used by onClick; the launch goes through the adapter's activity
     * with the card id captured when the row was bound.
     */
    protected class EditClickListener implements View.OnClickListener {
        protected Context context;
        protected String cardId;
        protected EditClickListener(Context context, String cardId) {
            this.context = context;
            this.cardId = cardId;
        }
        @Override
        public void onClick(View v) {
            EditCardActivity.start(activity, cardId);
        }
    }

    protected class SelectCardItemView extends ItemView {

        protected final TextView nameView;
        protected final ImageView avatarView;
        protected final TextView editButton;

        @Override
        public void bindView(Card card) {
            super.bindView(card);

            // A fresh listener is set on every bind because rows are recycled, so the id must
            // follow the card now shown, not the one first bound.
            editButton.setOnClickListener(new EditClickListener(SelectCardAdapter.this.context, card.getId()));

            // set the card status
            if (ApiLevel.aboveEq(Build.VERSION_CODES.HONEYCOMB)) {
                // View.setAlpha exists only from API 11, which is why the call is guarded; on
                // older devices uncreated cards are not dimmed.
                setAlphaContainer(card);
            }

            if (card.hasError()) {
                // Visibility is set in both branches so a recycled row does not keep the error
                // state of its previous card.
                error.setVisibility(View.VISIBLE);

            } else {
                error.setVisibility(View.GONE);
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void setAlphaContainer(Card card) {
            // Created cards are drawn fully opaque (1.0); any other card is drawn at 0.5 to look
            // unavailable.
            if (card.isCreated()) {
                container.setAlpha(1.0f);

            } else {
                container.setAlpha(0.5f);
            }
        }

        @Override
        protected int getFieldLayout() {
            return R.layout.view_card_field_select;
        }

        @Override
        protected int getSNSLayout() {
            return R.layout.view_card_sns_select;
        }

        protected SelectCardItemView(View rootView) {
            super(false, rootView);

            nameView = (TextView) rootView.findViewById(R.id.name);
            // Name and avatar are the same for every card, so they are set once per holder here
            // rather than in bindView.
            nameView.setText(SelectCardAdapter.this.name);
            avatarView = (ImageView) rootView.findViewById(R.id.avatar);
            AccountUtil.setAvatar(SelectCardAdapter.this.context, avatarView, SelectCardAdapter.this.avatarUrl,
                    SelectCardAdapter.this.gender);
            editButton = (TextView) rootView.findViewById(R.id.editButton);
        }
    }
}
