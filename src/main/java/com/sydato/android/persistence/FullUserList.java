package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SectionResult;
import com.sydato.android.model.SmartObservable;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.util.Guide;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

/**
 * An observable list of users matching a search query, refreshed whenever the connection
 * state or the attendees of the guide change.
 * @param <T> the user type
 */
public abstract class FullUserList<T extends PublicUser> extends SmartObservable<List<T>>
        implements SearchAttendeesTypeAsync.Listener, SmartObserver, AttendeesState.Listener{

    /* search parameter */
    private String query;
    private final Guide guide;
    private final Context context;

    // This monitors the last search so that we don't get an out of order return
    private SearchAttendeesTypeAsync<T> currentSearch;

    protected abstract SearchAttendeesTypeAsync<T> makeSearch(String query, Guide guide, Context context);

    @Override
    public void update(Object data) {
        refresh();
    }

    @Override
    public void update() {
        refresh();
    }

    /**
     * Sets the search query and refreshes the list if the query changed.
     * @param query the query to filter by
     */
    public void search(String query) {
        if(query == null) {
            query = new String();
        }
        if (!query.equals(this.query)) {
            this.query = query;
            refresh();
        }
    }

    /**
     * Each refresh replaces currentSearch, so results of any earlier search still running are
     * dropped in onFinished.
     */
    public void refresh() {
        currentSearch = makeSearch(query, guide, context);
        currentSearch.setListener(this);
        currentSearch.queue();
    }

    /**
     * Closes a LazyList result so its database cursor is released; other list types need nothing.
     */
    public void close() {
        if(getData() instanceof LazyList) {
            ((LazyList<T>) getData()).close();
        }
    }

    @Override
    public void onFinished(SectionResult result, SearchAttendeesTypeAsync instance) {
        // ensure we are not dealing with an out of order search result
        if(currentSearch != instance) {
            // out of order response, ignore
            return;
        }
        close();
        setData(result.getItems());
    }

    /**
     * Registers with the connection and attendee states, so any change in either triggers a new
     * search.
     */
    protected FullUserList(Guide guide, Context context) {
        this.guide = guide;
        this.context = context;
        // observe connections state changes
        ConnectionState.getInstance(context).addObserver(this);
        AttendeesState.getInstance(guide.getGuideId(), context).addListener(this);
    }
}
