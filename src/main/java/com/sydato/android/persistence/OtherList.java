/*
 * An attendee list whose searches run through SearchOtherAsync, and which inherits all other
 * behaviour from FullUserList.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.appguidedatabase.Attendee;
import com.sydato.android.util.Guide;

public class OtherList extends FullUserList<Attendee>{

    public OtherList(Guide guide, Context context) {
        super(guide, context);
    }

    @Override
    protected SearchAttendeesTypeAsync<Attendee> makeSearch(String query, Guide guide, Context context) {
        return new SearchOtherAsync(query, guide, context);
    }
}
