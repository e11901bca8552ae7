/*
 * Shows a header panel for the signed-in user's account: a name and avatar row, a connections row
 * with a count badge, a cards row, and a cover picture as background that shifts with a parallax
 * offset. On attach it wraps the three rows in ItemView holders whose clicks open settings,
 * connections or card management. It then registers for current-user changes and fills itself, and
 * every later change calls refresh again. With no user signed in, the inner container is hidden
 * and the background is black. The cover is loaded at the view's measured size, so while the view
 * is unmeasured the load is deferred to onMeasure through pendingCover.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.CurrentUser;
import com.sydato.android.app.activity.ConnectionsActivity;
import com.sydato.android.app.activity.ManageCardsActivity;
import com.sydato.android.app.activity.SettingsActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.UserPersistence;
import com.sydato.android.ui.view.TranslateDrawable;
import com.sydato.android.util.AccountUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class UserAdminView extends FrameLayout {

    /**
     * The background moves at this fraction of the offset; for example, a parallax value of 100
     * shifts it by 40 pixels.
     */
    private static final float PARALLAX_FACTOR = 0.4f;

    private ItemView connectionsView;
    private ItemView accountView;

    private final UserPersistence userPersistence = Persistence.USER_PERSISTENCE.get();

    /**
     * Kept so that a cover arriving later can be given the current offset right away.
     */
    private int parallaxValue = 0;
    /**
     * Set when a cover url exists but the view has zero size; onMeasure clears it and loads the
     * cover.
     */
    private boolean pendingCover = false;
    private View innerContainer;

    public UserAdminView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This has a visible effect only once a TranslateDrawable cover is the background; until then,
     * the value is just stored.
     */
    public void setParallaxValue(int parallaxValue) {
        this.parallaxValue = parallaxValue;
        refreshParallax();
    }

    /**
     * Kept in a field so that every cover load delivers to the same target instance.
     */
    private final Target coverTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The bitmap is wrapped in a TranslateDrawable so refreshParallax can shift it, and
            // the current offset is applied at once.
            TranslateDrawable drawable = new TranslateDrawable(getResources(), bitmap);
            //noinspection deprecation
            setBackgroundDrawable(drawable);
            refreshParallax();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    private final OnClickListener accountListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SettingsActivity.start(v.getContext());
        }
    };

    private final OnClickListener connectionsListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ConnectionsActivity.start(v.getContext());
        }
    };

    private final OnClickListener cardsListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ManageCardsActivity.start(v.getContext());
        }
    };

    private final SmartObserver<CurrentUser> currentUserObserver = new SmartObserver<CurrentUser>() {
        @Override
        public void update(CurrentUser data) {
            refresh();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        innerContainer = findViewById(R.id.inner_container);

        // Only the connections row keeps its badge, which setConnectionCount shows or hides.
        connectionsView = new ItemView(findViewById(R.id.connections), connectionsListener);
        connectionsView.text.setText(R.string.CONNECTIONS);
        connectionsView.icon.setImageResource(R.drawable.ic_account_connections);

        // The account row's text and icon are filled later by setName and setAvatar.
        accountView = new ItemView(findViewById(R.id.account), accountListener);
        accountView.badge.setVisibility(GONE);

        // Kept in a local variable because the cards row never changes after this setup.
        ItemView cardsView = new ItemView(findViewById(R.id.cards), cardsListener);
        cardsView.text.setText(R.string.CARDS);
        cardsView.icon.setImageResource(R.drawable.ic_account_cards);
        cardsView.badge.setVisibility(GONE);

        // Registered before the first refresh, so a user change after this point also triggers a
        // refresh.
        CurrentUserState.getInstance(getContext()).addObserver(currentUserObserver);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        CurrentUserState.getInstance(getContext()).deleteObserver(currentUserObserver);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If the view still has zero size, setCover sets the flag again, so the load is retried on
        // the next measure.
        if (pendingCover) {
            pendingCover = false;
            // The user is read again because they may have signed out before measuring, in
            // which case no cover is loaded.
            CurrentUser currentUser = userPersistence.getCurrentUser();
            if (currentUser != null) {
                setCover(currentUser);
            }
        }
    }

    /**
     * Reads the user from persistence instead of using the notified value, and rebuilds every part
     * of the panel.
     */
    private void refresh() {
        CurrentUser currentUser = userPersistence.getCurrentUser();
        if (currentUser == null) {
            innerContainer.setVisibility(GONE);
            // The black color replaces any cover loaded earlier, so a signed-out panel shows no
            // stale picture.
            setBackgroundColor(Color.BLACK);
        } else {
            innerContainer.setVisibility(VISIBLE);
            setName(currentUser);
            setAvatar(currentUser);
            setCover(currentUser);
            setConnectionCount();
        }
    }

    private void setName(CurrentUser currentUser) {
        String name = currentUser.getName();
        // A null or empty name shows as empty text.
        if (TextUtils.isEmpty(name)) {
            accountView.text.setText("");
        } else {
            accountView.text.setText(name);
        }
    }

    private void setAvatar(CurrentUser currentUser) {
        // The default avatar depends on gender. It is shown when there is no url, and it is also
        // passed to the Picasso request.
        int defaultAvatar = AccountUtil.getDefaultAvatar(currentUser.getGender());
        String avatarSrc = currentUser.getAvatarUrl();
        if (TextUtils.isEmpty(avatarSrc)) {
            accountView.icon.setImageResource(defaultAvatar);
        } else {
            // The url is normalized by addHttpToUrl, then loaded with rounded corners and fit and
            // centerCrop, so it fills the icon view.
            avatarSrc = AccountUtil.addHttpToUrl(avatarSrc);
            int cornerRadius = (int) getResources().getDimension(R.dimen.corner_radius_avatar);
            RequestCreator requestCreator = AccountUtil.getPicassoCreator(getContext(), defaultAvatar, avatarSrc, cornerRadius);
            requestCreator.fit().centerCrop().into(accountView.icon);
        }
    }

    private void setCover(CurrentUser currentUser) {
        String coverSrc = currentUser.getCoverUrl();
        if (TextUtils.isEmpty(coverSrc)) {
            setBackgroundColor(Color.BLACK);
        } else {
            // These are zero before the first measure pass.
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            coverSrc = AccountUtil.addHttpToUrl(coverSrc);

            // For example, a refresh during attach sees width 0 and sets pendingCover, and a later
            // measure at 360 by 200 loads the cover resized to 360 by 200.
            if (width > 0 && height > 0) {
                PicassoWithFixedSSL.with(getContext()).
                        load(coverSrc).resize(width, height).centerCrop().into(coverTarget);
            } else {
                pendingCover = true;
            }
        }
    }

    private void setConnectionCount() {
        long connectionCount = userPersistence.getCurrentConnectionCount();
        // Only a positive count shows the badge; a count of 0 hides it.
        if (connectionCount > 0) {
            connectionsView.badge.setText(String.valueOf(connectionCount));
            connectionsView.badge.setVisibility(VISIBLE);
        } else {
            connectionsView.badge.setVisibility(GONE);
        }
    }

    private void refreshParallax() {
        Drawable background = getBackground();
        // A plain black color background is not a TranslateDrawable, so it is left untouched.
        if (background instanceof TranslateDrawable) {
            TranslateDrawable drawable = (TranslateDrawable) background;
            // The cast drops the fraction; for example, a value of 7 gives 2.8, which becomes a
            // shift of 2.
            drawable.setTranslateY((int) (parallaxValue * PARALLAX_FACTOR));
        }
    }

    /**
     * Holds one row's views; each row layout must contain the icon, text and badge ids, and the
     * listener is attached to the whole row.
     */
    private static class ItemView {
        final ImageView icon;
        final TextView text;
        final TextView badge;

        private ItemView(View view, OnClickListener clickListener) {
            icon = (ImageView) view.findViewById(R.id.icon);
            text = (TextView) view.findViewById(R.id.text);
            badge = (TextView) view.findViewById(R.id.badge);
            view.setOnClickListener(clickListener);
        }
    }
}
