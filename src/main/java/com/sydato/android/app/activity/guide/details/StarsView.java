/*
 * A row of star images that renders a fractional rating. On attach it always hides itself. When
 * enabled, it fetches the rating in a background task whose action shows the row, sets the stars
 * and fades it in.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Ratings;
import com.sydato.android.thread.Tasks;
import com.nineoldandroids.animation.ObjectAnimator;

public class StarsView extends LinearLayout {

    private final DetailsContext context;
    private boolean isEnabled = false;

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (DetailsContext) context;
    }

    public void setRating(float rating) {
        // Every child is cast to ImageView. Star i is filled when the rating reaches i+1, empty
        // when the rating is at most i, and half otherwise. For example, 3.4 over five stars gives
        // three filled, one half and one empty.
        for (int i = 0; i < this.getChildCount(); i++) {
            ImageView star = (ImageView) this.getChildAt(i);
            if (rating <= i) {
                star.setImageResource(R.drawable.star_small_empty);
            } else if (rating >= i + 1) {
                star.setImageResource(R.drawable.star_small_filled);
            } else {
                star.setImageResource(R.drawable.star_small_half);
            }
        }
    }

    /**
     * Must be called before attach, because onAttachedToWindow decides on the fetch; RatingView
     * calls it in onFinishInflate.
     */
    public void setRatingEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When rating is disabled, the row stays gone.
        this.setVisibility(View.GONE);
        if (isEnabled) {
            Tasks.executeTask(this, new GetRating(context));
        }
    }

    private static class GetRating extends com.sydato.android.app.activity.guide.details.GetRating<StarsView> {

        public GetRating(DetailsContext context) {
            super(context);
        }

        @Override
        public void action(StarsView starsView, Ratings ratings) {
            starsView.setVisibility(View.VISIBLE);
            starsView.setRating(ratings.getAverageRating());
            // Fades the row in from fully transparent using the nineoldandroids animator.
            ObjectAnimator.ofFloat(starsView, "alpha", 0f, 1f).start();
        }
    }
}
