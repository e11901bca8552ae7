/*
 * Browse request for one category, optionally narrowed by a filter, that builds both its URL and
 * its cache key from those two values.
 */
package com.sydato.android.network;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.appcore.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CategoryRequest extends BrowseRequest {

    private final int category;
    private final String filter;

    @Override
    public String getUrl() {
        String url = getContext().getString(R.string.url_categories);
        // Category -1 means no category segment. With category 5 and filter "a b", the URL ends in
        // "5/?filter=a+b" and the key is "category:5:a+b".
        url += this.category == -1 ? "" : this.category + "/";
        return url + (TextUtils.isEmpty(this.filter) ? "" : "?filter=" + filter);
    }

    @Override
    public String makeKey() {
        return "category:" + this.category + (TextUtils.isEmpty(this.filter) ? "" : ":" + filter);
    }

    public CategoryRequest(int category, String filter, Context context) {
        super(context);
        this.category = category;
        try {
            this.filter = URLEncoder.encode(filter, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
