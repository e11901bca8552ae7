package com.sydato.android.app.activity.guide.details.session;

import com.sydato.android.app.activity.guide.details.DetailsFragment;

/**
 * Details of a session, embedded in the guide home.
 */
public class EventFragment extends DetailsFragment {

    /**
     * The constructor is public and takes no arguments, so the system can recreate the fragment.
     */
    public EventFragment() {
        // Type 1 is an event, as in EventActivity.
        super(1);
    }
}
