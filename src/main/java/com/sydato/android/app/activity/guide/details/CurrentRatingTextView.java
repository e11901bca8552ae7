/*
 * Text view that hides itself on attach, fetches ratings for a product, type and id in a
 * background task, then fades in showing the average rating and the number of ratings.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Ratings;
import com.sydato.android.thread.Tasks;
import com.nineoldandroids.animation.ObjectAnimator;

public class CurrentRatingTextView extends TextView {

    public void refresh(String productIdentifier, String type, long id) {
        // The view is handed to Tasks with the query, and action receives it back as its first
        // argument.
        Tasks.executeTask(this, new GetRating(productIdentifier, type, id));
    }

    private static class GetRating extends com.sydato.android.app.activity.guide.details.GetRating<CurrentRatingTextView> {


        private GetRating(String productIdentifier, String type, long id) {
            super(productIdentifier, type, id);
        }

        @Override public void action(CurrentRatingTextView currentRatingTextView, Ratings ratings) {
            currentRatingTextView.setVisibility(VISIBLE);
            // Visibility is restored before the fade so the 0 to 1 alpha animation can be seen.
            ObjectAnimator.ofFloat(currentRatingTextView, "alpha", 0f, 1f).start();

            float number = ratings.getAverageRating();
            final Context context = currentRatingTextView.getContext();
            final String text;
            // Exactly one rating uses the singular string and any other count the plural one. Both
            // get the average and the count, for example 4.5 and 1.
            if (ratings.numRatings == 1) {
                text = context.getString(R.string.EVENT_CURRENT_RATING_ONE, number, ratings.numRatings);
            } else {
                text = context.getString(R.string.EVENT_CURRENT_RATING_OTHER, number, ratings.numRatings);
            }
            currentRatingTextView.setText(text);
        }

    }

    public CurrentRatingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // stay visible in the layout editor; otherwise hide until the rating has loaded
        if (!isInEditMode()) {
            setVisibility(INVISIBLE);
        }
    }

}
