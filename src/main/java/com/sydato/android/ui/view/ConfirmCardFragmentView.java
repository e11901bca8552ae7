/*
 * Drives a slide-to-confirm screen: the given view is itself the SliderToggle, its card preview is
 * loaded from the database by the cardId extra, and its recipient section is filled from the
 * avatarUrl, userName and gender extras. When the slider reaches its target, the slider fades to
 * transparent and only when that fade ends is Listener.onShare called, so any listener set before
 * then is notified. An optional greeting field is shown when the getGreeting extra is true, and
 * its text is read back through getGreeting.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.Card;
import com.sydato.android.CardDao;
import com.sydato.android.CurrentUser;
import com.sydato.android.DaoSession;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.util.AccountUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ConfirmCardFragmentView implements SliderToggle.Listener, Animator.AnimatorListener {

    private final CurrentUser user;
    private final EditText editText;
    private final SliderToggle toggle;
    private Listener listener;

    /**
     * The launching intent must carry extras, because every lookup here calls getExtras() without
     * a null check; user must be assigned before bindCard, since ConfirmCardItemView reads it.
     */
    public ConfirmCardFragmentView(View view, Activity activity) {
        toggle = (SliderToggle) view;
        toggle.setListener(this);
        user = CurrentUserState.getInstance(activity).getData();
        boolean showGreeting = activity.getIntent().getExtras().getBoolean("getGreeting", false);
        editText = (EditText) view.findViewById(R.id.greeting);
        // The field is only ever made visible here; when the extra is false or absent it keeps
        // whatever visibility the layout gives it.
        if (showGreeting) {
            editText.setVisibility(View.VISIBLE);
        }
        DaoSession session = new GuidebookDatabase(activity).newAppSession();
        bindCard(activity, session);
        bindUser(activity);
    }

    public String getGreeting() {
        return editText.getText().toString();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The card is looked up by the cardId extra, and the preview is filled by ConfirmCardItemView,
     * which adds the current user's name and avatar.
     */
    private void bindCard(Activity activity, DaoSession session) {
        String cardId = activity.getIntent().getExtras().getString("cardId");
        CardDao dao = session.getCardDao();
        Card card = dao.load(cardId);
        View view = toggle.findViewById(R.id.card);
        new ConfirmCardItemView(view).bindView(card);
    }

    /**
     * These are the other person's details, taken from the intent rather than the stored current
     * user.
     */
    private void bindUser(Activity activity) {
        String avatarUrl = activity.getIntent().getExtras().getString("avatarUrl");
        String userName = activity.getIntent().getExtras().getString("userName");
        String gender = activity.getIntent().getExtras().getString("gender");

        ImageView avatarView = (ImageView) toggle.findViewById(R.id.avatar);
        TextView nameView = (TextView) toggle.findViewById(R.id.name);
        nameView.setText(userName);

        AccountUtil.setAvatar(activity.getApplicationContext(), avatarView, avatarUrl, gender);
    }

    /**
     * The slider is faded to alpha 0 with default duration; this object listens for the end of
     * that fade.
     */
    @Override
    public void onTargetHit() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(toggle.getSlider(), "alpha", 0f);
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    /**
     * Sharing is signalled after the fade finishes, not when the target is hit, and is skipped
     * silently if no listener is set.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        if (listener != null) {
            listener.onShare();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    /**
     * A read-only card row showing the current user's name and avatar, with the edit button
     * hidden.
     */
    private class ConfirmCardItemView extends ItemView {

        protected final TextView editButton;
        protected final TextView nameView;
        protected final ImageView avatarView;

        /**
         * This override and getSNSLayout pick the select-variant layouts for field and SNS rows.
         */
        @Override
        protected int getFieldLayout() {
            return R.layout.view_card_field_select;
        }

        @Override
        protected int getSNSLayout() {
            return R.layout.view_card_sns_select;
        }

        protected ConfirmCardItemView(View itemView) {
            super(false, itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            String name = user.getName();
            nameView.setText(name);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            AccountUtil.setAvatar(avatarView.getContext(), avatarView, user.getAvatarUrl(), user.getGender());
            editButton = (TextView) itemView.findViewById(R.id.editButton);
            editButton.setVisibility(View.GONE);
        }
    }

    public interface Listener {
        public void onShare();
    }

}
