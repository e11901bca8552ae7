/*
 * Runs the connected-attendee section in the background with limit 0, so all matches come back in
 * a lazy list and hasMore is always false.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.Connection;
import com.sydato.android.model.SectionResult;
import com.sydato.android.util.Guide;

public class SearchConnectedAsync extends SearchAttendeesTypeAsync<Connection> {
    public SearchConnectedAsync(String query, Guide guide, Context context) {
        super(query,guide, context);
    }

    @Override
    protected SectionResult<Connection> search(SearchAttendees search) {
        return search.searchConnectedAttendees(0);
    }
}
