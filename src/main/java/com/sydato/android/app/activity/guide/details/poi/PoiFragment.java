package com.sydato.android.app.activity.guide.details.poi;

import com.sydato.android.app.activity.guide.details.DetailsFragment;

/**
 * Details of a point of interest, embedded in the guide home.
 */
public class PoiFragment extends DetailsFragment {

    /**
     * The constructor is public and takes no arguments, so the system can recreate the fragment.
     */
    public PoiFragment() {
        // Type 2 is a point of interest, as in PoiActivity.
        super(2);
    }
}
