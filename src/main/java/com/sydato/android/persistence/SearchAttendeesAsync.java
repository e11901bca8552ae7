/*
 * Background task that runs both attendee sections with one limit. When it finishes, it hands the
 * result and itself to an optional listener, so the listener can tell whether the task is still
 * current.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.model.SearchResult;
import com.sydato.android.network.Task;
import com.sydato.android.util.Guide;

public class SearchAttendeesAsync extends Task<SearchResult> {
    private final SearchAttendees search;
    private final int limit;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public SearchAttendeesAsync(String query, int limit, Guide guide, Context context) {
        // Each task builds its own GuidebookDatabase and search.
        search = new SearchAttendees(query,guide, new GuidebookDatabase(context));
        this.limit = limit;
    }

    @Override
    protected SearchResult execute() {
        return search.search(limit);
    }

    @Override
    protected void onPostExecute() {
        // Without a listener the result stays reachable only through getResult.
        if (listener != null) {
            listener.onPostExecute(getResult(), this);
        }
    }

    public interface Listener {
        void onPostExecute(SearchResult result, SearchAttendeesAsync s);
    }
}
