package com.sydato.android.ui.view.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.sydato.android.appcore.R;
import com.sydato.android.util.ApiLevel;

/**
 * Like view for the gallery whose icon shrinks while pressed, on API levels above 10.
 */
public class GalleryPhotoLikeView extends PhotoLikeView {
    /**
     * Static, so every instance shares one spring system, created on the first inflate.
     */
    private static BaseSpringSystem mSpringSystem;
    private LikeSpringListener springListener = new LikeSpringListener();

    private Spring mScaleSpring;

    public GalleryPhotoLikeView(Context context) {
        super(context);
    }

    public GalleryPhotoLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (mSpringSystem == null) {
            mSpringSystem = SpringSystem.create();
        }

        // Below this level the spring is never created, and touches go to the base class.
        if (ApiLevel.above(10)) {
            mScaleSpring = mSpringSystem.createSpring();
            likeImage.setBackgroundResource(R.color.trans);
        }
    }

    /**
     * Plural form is chosen from the count, for example 1 like or 5 likes; guidePhoto must be
     * bound.
     */
    @Override
    protected String getLikeCountString()
    {
        return getResources().getQuantityString(R.plurals.NUM_LIKE_PLURAL, guidePhoto.getLikeCount().intValue(), guidePhoto.getLikeCount());
    }

    /**
     * Press drives the spring toward 1 and any other action back toward 0. Returning false leaves
     * the event for other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mScaleSpring != null) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                mScaleSpring.setEndValue(1);
            } else {
                mScaleSpring.setEndValue(0);
            }

            return false;
        } else {
            return super.onTouch(v, event);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mScaleSpring != null) {
            mScaleSpring.addListener(springListener);
        }
    }

    /**
     * The listener is removed on detach, so the spring does not keep updating a view that is off
     * screen; it is re-added on attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mScaleSpring != null) {
            mScaleSpring.removeListener(springListener);
        }
        super.onDetachedFromWindow();
    }

    private class LikeSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            // Spring value 0 maps to scale 1 and value 1 to scale 0.5; for example, 0.5 gives
            // 0.75.
            float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 1, 0.5);
            likeImage.setScaleX(mappedValue);
            likeImage.setScaleY(mappedValue);
        }
    }
}
