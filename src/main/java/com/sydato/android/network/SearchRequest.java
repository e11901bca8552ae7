/*
 * Browse request that builds a search url from a string resource, the URL-encoded query and an
 * optional category id, and keys its results by the query alone.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.appcore.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchRequest extends BrowseRequest {

    private final String query;
    private final int categoryId;

    @Override
    public String getUrl() {
        try {
            String url = getContext().getString(R.string.url_search);
            url += "?q=" + URLEncoder.encode(query, "UTF-8");
            // A negative categoryId leaves out catid; for example, query "a b" with categoryId 3
            // gives the base url plus "?q=a+b&catid=3".
            if (categoryId >= 0) {
                url += "&catid="+categoryId;
            }
            return url;
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this path is not expected; the checked exception is
            // wrapped as unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String makeKey() {
        // The key uses only the query text, so categoryId does not contribute to it.
        return "search:" + query;
    }

    public SearchRequest(String query, int categoryId, Context context) {
        super(context);
        this.query = query;
        this.categoryId = categoryId;
    }
}
