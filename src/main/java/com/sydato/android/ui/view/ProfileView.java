/*
 * Base for screens that display a user profile: the constructor looks up avatar, cover, name and
 * gender views in a given root, and showUser fills them from a CurrentUser and makes the avatar
 * open a full view of it. Image loading goes through AccountUtil, while how the gender text is
 * shown is left to each subclass through setGender.
 */
package com.sydato.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.CurrentUser;
import com.sydato.android.app.activity.AvatarViewActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ApiLevel;

public abstract class ProfileView {

    protected final ImageView avatarView;
    protected final ImageView coverView;
    protected final TextView firstNameView;
    protected final TextView lastNameView;
    protected final TextView genderView;
    protected final Context context;

    public abstract void setGender(String gender);

    public void setAvatar(String avatar, String gender) {
        AccountUtil.setAvatar(context, avatarView, avatar, gender);
    }

    public void setCover(String cover) {
        AccountUtil.setCover(context, coverView, cover);
    }

    public void setFirstName(String firstName) {
        firstNameView.setText(firstName);
    }

    public void setLastName(String lastName) {
        lastNameView.setText(lastName);
    }

    public ProfileView(View view) {
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        coverView = (ImageView) view.findViewById(R.id.cover);
        firstNameView = (TextView) view.findViewById(R.id.first_name);
        lastNameView = (TextView) view.findViewById(R.id.last_name);
        genderView = (TextView) view.findViewById(R.id.gender);
        context = view.getContext();

        // API level 11 is where View.setLayerType exists; the call lives in a separate annotated
        // method so older platforms never reach it.
        if (ApiLevel.aboveEq(11)) {
            setLayerHoneyComb();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setLayerHoneyComb() {
        // Software layers make these two image views render without hardware acceleration.
        avatarView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        coverView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    protected void showUser(CurrentUser user) {
        setAvatar(user.getAvatarUrl(), user.getGender());
        setCover(user.getCoverUrl());
        setFirstName(user.getFirstName());
        setLastName(user.getLastName());
        setGender(user.getGender());
        // The click listener captures the avatar URL and name at the moment showUser runs; calling
        // showUser again replaces it.
        avatarView.setOnClickListener(new AvatarViewActivity.AvatarClickListener(context, user.getAvatarUrl(), user.getName()));
    }
}
