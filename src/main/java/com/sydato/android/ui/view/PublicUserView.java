/*
 * Binds one public-user row: the name, an avatar thumbnail and an optional action button with a
 * popup ActionMenu. The row keeps the url and name last set, so a later tap on the avatar can open
 * the full avatar screen with them. An action picked in the menu comes back through
 * onActionClicked and is passed on to the Action.Listener. showActionButton and hideActionButton
 * switch the button and its optional text label on and off together.
 */
package com.sydato.android.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.app.activity.AvatarViewActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.Action;
import com.sydato.android.model.ActionButtonState;
import com.sydato.android.util.AccountUtil;

import java.util.Arrays;

public class PublicUserView implements IPublicUserView, ActionMenu.Listener {
    private final View view;
    private final TextView nameView;
    private final ImageView avatarView;
    private final ImageView actionView;
    private final TextView actionTextView;
    private final ActionMenu actionMenu;
    private Action.Listener listener;
    private String url = null;
    private String name = null;

    public PublicUserView(View view) {
        this.view = view;
        nameView = (TextView) view.findViewById(R.id.name);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        actionView = (ImageView) view.findViewById(R.id.action);
        // actionTextView may be null, and every use of it checks for that.
        actionTextView = (TextView) view.findViewById(R.id.actionText);

        // The menu is anchored on the action image, and this view listens for the chosen action.
        actionMenu = new ActionMenu(actionView);
        actionMenu.setListener(this);
    }

    @Override
    public void setAvatar(String url, String gender, boolean loadSmallImage) {
        this.url = url;
        AccountUtil.setAvatarThumbnail(view.getContext(), avatarView, url, gender, loadSmallImage, false);
        // avatarClickListener is a field initializer, so it is already set by the time any method
        // runs, even though it is declared further down.
        avatarView.setOnClickListener(avatarClickListener);
    }

    private final View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null or empty url makes the tap do nothing. name may still be null if setName was
            // never called.
            if(!TextUtils.isEmpty(url)) {
                AvatarViewActivity.start(view.getContext(), url, name);
            }
        }
    };

    @Override
    public void setName(String name) {
        this.name = name;
        nameView.setText(name);
    }

    @Override
    public void showActionButton(ActionButtonState actionButtonState) {
        actionView.setVisibility(View.VISIBLE);
        setActionButtonBackground(actionButtonState);
        setActionImageResource(actionButtonState);
        setActionText(actionButtonState);
        // This is the last image call in the method, so getImageResource decides what the button
        // finally shows.
        actionView.setImageResource(actionButtonState.getImageResource());

        // Arrays.asList gives a fixed-size list that is backed by the actions array.
        actionMenu.setActions(Arrays.asList(actionButtonState.getActions()));
    }

    @Override
    public void setActionListener(Action.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActionClicked(Action action) {
        // With no listener set, the chosen action is dropped.
        if(listener != null) {
            listener.onAction(action);
        }
    }

    @Override
    public void hideActionButton() {
        // The text label is hidden too, so no caption is left behind without its button.
        actionView.setVisibility(View.GONE);
        if(actionTextView != null) {
            actionTextView.setVisibility(View.GONE);
        }
    }

    private void setActionButtonBackground(ActionButtonState actionButtonState) {
        int backgroundResource = actionButtonState.getBackgroundResource();
        // A value of 0 means no resource, so the background is cleared with null instead of
        // passing 0 to setBackgroundResource.
        if(backgroundResource == 0) {
            actionView.setBackgroundDrawable(null);
        } else {
            actionView.setBackgroundResource(backgroundResource);
        }
    }

    private void setActionImageResource(ActionButtonState actionButtonState) {
        int imageResource = actionButtonState.getBackgroundResource();
        if(imageResource == 0) {
            actionView.setImageDrawable(null);
        } else {
            actionView.setImageResource(imageResource);
        }
    }

    /**
     * The value is a string resource id. 0 hides the label, and any other value shows it with that
     * text.
     */
    private void setActionText(ActionButtonState actionButtonState) {
        if(actionTextView != null) {
            int text = actionButtonState.getText();
            if(text == 0) {
                actionTextView.setVisibility(View.GONE);
            } else {
                actionTextView.setVisibility(View.VISIBLE);
                actionTextView.setText(text);
            }
        }
    }
}
