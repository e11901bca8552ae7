/*
 * A five-star rating widget built over existing star image views. A touch on the stars container
 * finds the star under the finger and fills every star up to and including it. The rating starts
 * from the value saved in RatingPreferences for this type and id. mRating holds 1 to 5, while
 * stars use indexes 0 to 4, and rate converts between the two.
 */
package com.sydato.android.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sydato.android.appcore.R;
import com.sydato.android.persistence.RatingPreferences;

import java.util.ArrayList;
import java.util.List;

public class RateView {
    private static final int EMPTY = R.drawable.star_large_empty;
    private static final int FILLED = R.drawable.star_large_filled;

    private View container;
    private final List<Star> stars = new ArrayList<Star>();
    /**
     * 0 means not rated yet, otherwise 1 to 5.
     */
    private int mRating;
    private final String type;
    private final long id;
    private final RatingPreferences ratingPreferences;

    public RateView(View anchor, String type, long id) {
        this.container = anchor;
        this.type = type;
        this.id = id;
        // Touches are handled once on the container that holds the stars, not on each star.
        container.findViewById(R.id.stars).setOnTouchListener(touchListener);

        ratingPreferences = new RatingPreferences(anchor.getContext());

        // The indexes must follow the visual order, since a star is filled when its index is below
        // the rating.
        this.addStar(R.id.star1, 0);
        this.addStar(R.id.star2, 1);
        this.addStar(R.id.star3, 2);
        this.addStar(R.id.star4, 3);
        this.addStar(R.id.star5, 4);
        this.loadUserRating();
    }

    public int getRating() {
        return mRating;
    }

    private void loadUserRating() {
        // Saved ratings are 1-based. Example: a saved 3 calls rate(2), which fills stars 0 to 2
        // and sets mRating to 3. A value of 0 or less leaves the layout's images alone and mRating
        // at 0.
        int value = ratingPreferences.getUserRating(type, id);
        if (value > 0) {
            this.rate(value - 1);
        }
    }

    private void addStar(int resId, int index) {
        Star star = new Star(container.findViewById(resId), index);
        this.stars.add(star);
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            if (isRateAction(motionEvent)) {
                Star star = getStar((int) motionEvent.getX(), (int) motionEvent.getY());
                if (star != null) {
                    rate(star.index);
                }
            }
            // Returning true even for ignored events keeps the container receiving the rest of the
            // gesture after ACTION_DOWN.
            return true;
        }
    };

    private boolean isRateAction(MotionEvent motionEvent) {
        // MOVE counts as well as DOWN and UP, so dragging across the stars updates the rating as
        // the finger moves.
        int action = motionEvent.getAction();
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_MOVE;
    }

    private Star getStar(int x, int y) {
        for (Star star : this.stars) {
            // A star's bounds are relative to its parent and the touch is relative to the stars
            // container, so the two match when the stars are direct children of it. A touch
            // between stars returns null and leaves the rating unchanged.
            Rect rect = new Rect(star.imageView.getLeft(), star.imageView.getTop(), star.imageView.getRight(), star.imageView.getBottom());
            if (rect.contains(x, y)) {
                return star;
            }
        }
        return null;
    }

    /**
     * Example: rate(2) gives 3. Stars with indexes 0, 1 and 2 meet 3 > index and are filled, while
     * stars 3 and 4 are empty.
     */
    private void rate(int rating) {
        for (Star star : this.stars) {
            star.setRating(rating + 1);
        }
        mRating = rating + 1;
    }

    private static class Star {
        private final ImageView imageView;
        private final int index;

        private Star(View imageView, int index) {
            this.imageView = (ImageView) imageView;
            this.index = index;
        }

        private void setRating(int rating) {
            if (rating > index) {
                imageView.setImageResource(FILLED);
            } else {
                imageView.setImageResource(EMPTY);

            }

        }
    }

}
