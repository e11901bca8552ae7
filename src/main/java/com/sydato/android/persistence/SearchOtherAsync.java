/*
 * Runs the other-attendee section in the background with limit 0, so all matches come back in a
 * lazy list and hasMore is always false.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.appguidedatabase.Attendee;
import com.sydato.android.model.SectionResult;
import com.sydato.android.util.Guide;

public class SearchOtherAsync extends SearchAttendeesTypeAsync<Attendee> {
    public SearchOtherAsync(String query, Guide guide, Context context) {
        super(query,guide, context);
    }

    @Override
    protected SectionResult<Attendee> search(SearchAttendees search) {
        return search.searchOtherAttendees(0);
    }
}
