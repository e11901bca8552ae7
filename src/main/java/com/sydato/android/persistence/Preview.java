/*
 * Holds the latest attendee search result for observers. Each search or refresh starts a new
 * background task and remembers it as the current one. Results from older tasks are dropped by an
 * identity check, so only the most recent request reaches setData.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.model.SearchResult;
import com.sydato.android.model.SmartObservable;
import com.sydato.android.util.DisplayUtil;
import com.sydato.android.util.Guide;

public class Preview extends SmartObservable<SearchResult> implements SearchAttendeesAsync.Listener {
    private final Guide guide;
    private final Context context;
    private final int limit;
    private SearchAttendeesAsync currentSearch;
    private String query = "";

    public Preview(Guide guide, Context context) {
        this.guide = guide;
        this.context = context;
        limit = calculateLimit();
    }

    private int calculateLimit() {
        // Example: an 800 dp tall screen gives 800 / 70 = 11.43, truncated to 11, minus 2, so 9
        // rows.
        return (int) (DisplayUtil.getScreenHeightInDp(context) / 70.0) - 2;
    }

    @Override
    public void onPostExecute(SearchResult result, SearchAttendeesAsync s) {
        // Drops results from tasks superseded by a later refresh.
        if (currentSearch == s) {
            setData(result);
        }
    }

    public void search(String query) {
        if (query == null) {
            query = "";
        }
        // Null is normalised to empty, so repeating the same text does nothing. Because the field
        // starts as "", searching "" before any refresh starts no task; call refresh to force one.
        if (!query.equals(this.query)) {
            this.query = query;
            refresh();
        }
    }

    public void refresh() {
        currentSearch = new SearchAttendeesAsync(query, limit, guide, context);
        currentSearch.setListener(this);
        currentSearch.queue();
    }
}
