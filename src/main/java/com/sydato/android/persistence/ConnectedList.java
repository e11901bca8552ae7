/*
 * A FullUserList of connections for a guide whose only difference is its search: makeSearch builds
 * a SearchConnectedAsync for the query.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.Connection;
import com.sydato.android.util.Guide;

public class ConnectedList extends FullUserList<Connection> {

    public ConnectedList(Guide guide, Context context) {
        super(guide, context);
    }

    @Override
    protected SearchAttendeesTypeAsync<Connection> makeSearch(String query, Guide guide, Context context) {
        return new SearchConnectedAsync(query, guide, context);
    }

}
