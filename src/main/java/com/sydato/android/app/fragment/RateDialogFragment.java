/*
 * Yes/no dialog in which the user rates one item, identified by type and id, for a product. The
 * factory stores these values in the arguments. onCreateView reads them back to build the RateView
 * and refresh the current-rating label. The caller reads the chosen value through getRating.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.sydato.android.app.activity.guide.details.CurrentRatingTextView;
import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.RateView;

public class RateDialogFragment extends YesNoDialogFragment {

    private RateView rateView;

    public static RateDialogFragment create(String productIdentifier, String type, long id) {
        RateDialogFragment fragment = new RateDialogFragment();

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putLong("id", id);
        args.putString("productIdentifier", productIdentifier);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getTitle() {
        return R.string.MY_RATING;
    }

    @Override
    public int getPositiveText() {
        return R.string.RATE_BUTTON;
    }

    @Override
    public int getNegativeText() {
        return R.string.CANCEL;
    }

    @Override
    public int getLayout() {
        return R.layout.view_details_myrating;
    }

    @Override
    public void onCreateView(View view) {
        Bundle args = getArguments();
        String type = args.getString("type");
        long id = args.getLong("id");
        String productIdentifier = args.getString("productIdentifier");
        // rateView is set only here, so getRating works only once the dialog's view has been
        // created.
        rateView = new RateView(view, type, id);

        ((CurrentRatingTextView) view.findViewById(R.id.current_rating))
                .refresh(productIdentifier, type, id);
    }

    public int getRating() {
        return rateView.getRating();
    }

}
