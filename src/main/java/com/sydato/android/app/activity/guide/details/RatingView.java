/*
 * A tappable row showing the user's own rating text and the average-rating stars; a click opens a
 * rating dialog. onClick reuses a dialog already tagged "RATE", or creates one and registers this
 * view as its yes/no and dismiss listener. Confirming stores the rating locally, submits it in a
 * background Task and refreshes the text. The Task's result then updates the stars with the
 * server's new average. onDismiss clears the dialog reference.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.fragment.RateDialogFragment;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.model.Ratings;
import com.sydato.android.network.ApiAdapterProvider;
import com.sydato.android.network.RateApi;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.thread.Task;
import com.sydato.android.thread.Tasks;

public class RatingView extends RelativeLayout
        implements View.OnClickListener,
        YesNoDialogFragment.YesNoListener,
        YesNoDialogFragment.DismissListener {

    /**
     * The constructor casts the inflating context, so inflating this view anywhere but a
     * DetailsContext throws.
     */
    protected final DetailsContext context;
    private StarsView starsView;
    private TextView textView;
    private RateDialogFragment rateFragment;

    @Override
    public void onPositive() {
        // rateFragment is non-null here; it is cleared only in onDismiss.
        int rating = rateFragment.getRating();
        // Saved before the network call, so refreshText shows the new value at once whatever the
        // request's outcome.
        Persistence.RATING_PREFERENCES.get().setUserRating(context.getType(), context.getId(), rating);
        rateFragment.dismiss();
        // Runs in the background; the task's action later receives this view to update the stars.
        Tasks.executeTask(this, new SetRating(context, rating));
        refreshText();
    }

    @Override
    public void onNegative() {
        rateFragment.dismiss();
    }

    @Override
    public void onDismiss() {
        rateFragment = null;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = (FragmentActivity) context.getBaseContext();
        FragmentManager fm = activity.getSupportFragmentManager();
        // The tag lookup means repeated taps find the existing dialog instead of adding a second
        // one.
        rateFragment = (RateDialogFragment) fm.findFragmentByTag("RATE");
        if (rateFragment == null) {
            rateFragment = RateDialogFragment.create(context.guide.getProductIdentifier(), context.getType(), context.getId());
            rateFragment.setListener(this);
            rateFragment.setDismissListener(this);
            fm.beginTransaction().add(rateFragment, "RATE").commit();
        }
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (DetailsContext) context;
        this.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final boolean ratingEnabled = context.isRatingEnabled();
        // Hidden entirely when rating is disabled; the stars are told too, so they skip fetching.
        this.setVisibility(ratingEnabled ? View.VISIBLE : View.GONE);
        textView = (TextView) this.findViewById(R.id.text);
        starsView = (StarsView) this.findViewById(R.id.stars);
        starsView.setRatingEnabled(ratingEnabled);
        refreshText();
    }

    private void refreshText() {
        int rating = Persistence.RATING_PREFERENCES.get().getUserRating(context.getType(), context.getId());
        // A stored value of 0 or less counts as unrated. For example, a stored 4 shows the
        // change-rating text formatted with 4.
        if (rating > 0) {
            textView.setText(context.getString(R.string.CHANGE_RATING, rating));
        } else {
            textView.setText(R.string.RATE_THIS);
        }
    }

    /**
     * Id, type and product identifier are copied from the context on the calling thread when the
     * task is created.
     */
    private static class SetRating implements Task<RatingView, Ratings> {

        private final RateApi api = ApiAdapterProvider.get(GuidebookApplication.INSTANCE).create(RateApi.class);
        private final int rating;
        private final long id;
        private final String type;
        private final String productIdentifier;

        private SetRating(DetailsContext context, int rating) {
            this.rating = rating;
            this.id = context.getId();
            this.type = context.getType();
            this.productIdentifier = context.guide.getProductIdentifier();
        }


        @Override
        public Ratings task() {
            // Runs off the main thread and returns the server's updated Ratings.
            return api.rate(rating, id, type, productIdentifier);
        }

        @Override
        public void action(RatingView ratingView, Ratings ratings) {
            // Shows the new average returned by the server.
            ratingView.starsView.setRating(ratings.getAverageRating());
        }
    }
}
