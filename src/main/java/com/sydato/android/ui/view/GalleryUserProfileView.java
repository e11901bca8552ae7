/*
 * Shows the uploader of a guide photo as a name and a rounded avatar, or hides itself when the
 * photo has no username. Child views are looked up once inflation finishes, so bind works only on
 * an inflated instance, and the avatar loads asynchronously with a rounded placeholder shown until
 * it arrives.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.util.BitmapUtil;
import com.sydato.android.util.RoundedTransformation;

public class GalleryUserProfileView extends LinearLayout {
    private ImageView profileImage;
    private TextView username;

    public GalleryUserProfileView(Context context) {
        super(context);
    }

    public GalleryUserProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Lookups happen here rather than in the constructors because the children exist only once
        // inflation has finished.
        profileImage = (ImageView) findViewById(R.id.profileImage);
        username = (TextView) findViewById(R.id.username);
    }

    public void bind(GuidePhoto guidePhoto) {
        if (TextUtils.isEmpty(guidePhoto.getUsername())) {
            setVisibility(View.GONE);
        } else {

            username.setText(guidePhoto.getUsername());

            // Any gender other than the exact string female, including null, gets the male avatar.
            int defaultImageResouceId = "female".equals(guidePhoto.getUserGender()) ? R.drawable.avatar_female : R.drawable.avatar_male;

            int cornerRadius = (int) getContext().getResources().getDimension(R.dimen.base_corner_radius);

            // Sizes are read from the layout params, not measured, so they are the values declared
            // in the layout.
            int width = profileImage.getLayoutParams().width;
            int height = profileImage.getLayoutParams().height;

            Drawable placeholderDrawable = BitmapUtil.getRoundedCornerDrawableFromResource(getContext(),
                    defaultImageResouceId, width, height, cornerRadius);

            if (!TextUtils.isEmpty(guidePhoto.getUserAvatar())) {
                // centerCrop and fit size the image to the view, and the corner radius matches the
                // placeholder's so both have the same shape.
                PicassoWithFixedSSL.with(getContext()).load(guidePhoto.getUserAvatar())
                        .centerCrop()
                        .fit()
                        .transform(new RoundedTransformation(cornerRadius, 0))
                        .placeholder(placeholderDrawable)
                        .into(profileImage);
            } else {
                profileImage.setImageDrawable(placeholderDrawable);
            }
        }
    }
}
