/*
 * Browse item for a category, built from the field map that BrowseItem reads, adding a slug, a
 * description and a comma-separated filter list. Each filter index maps to one CategoryRequest.
 * With no filters, the item still counts one page, which is requested with an empty filter. The
 * item travels in Intent extras under PARAM_CATEGORY_ITEM and is read back with fromIntent.
 */
package com.sydato.android.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydato.android.network.BrowseRequest;
import com.sydato.android.network.CategoryRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class CategoryItem extends BrowseItem implements Serializable {

    public static final String PARAM_CATEGORY_ITEM = "CATEGORY_ITEM";

    public static CategoryItem fromIntent(Intent intent) {
        return (CategoryItem) intent.getSerializableExtra(PARAM_CATEGORY_ITEM);
    }

    public final String slug;
    public final ArrayList<String> filters;
    public final String description;

    /**
     * Example: the filters "a,b" give 2, while a null or empty filter string gives 1.
     */
    public int getFilterCount() {
        return hasFilters() ? filters.size() : 1;
    }

    public BrowseRequest getRequest(int filterIndex, Context context) {
        return new CategoryRequest(id, getFilter(filterIndex), context);
    }

    private String getFilter(int filterIndex) {
        // Without filters, any index up to 1 returns an empty string and larger ones throw; with
        // filters, the index goes straight to the list.
        if (filterIndex > 1 && !hasFilters()) throw new RuntimeException("Invalid filter index: " + filterIndex);
        return !hasFilters() ? "" : filters.get(filterIndex);
    }

    private boolean hasFilters() {
        return filters != null && !filters.isEmpty();
    }

    public void setExtras(Intent intent) {
        intent.putExtra(PARAM_CATEGORY_ITEM, this);
    }

    public CategoryItem(Map<String, Object> item) {
        super("category", item);

        slug = (String) item.get("slug");
        filters = parseFilters((String) item.get("filters"));
        description = (String) item.get("description");
    }

    /**
     * Example: "a,,b," yields [a, b] because empty pieces are dropped; a null string yields an
     * empty list, so filters is never null.
     */
    private ArrayList<String> parseFilters(String filters) {
        ArrayList<String> result = new ArrayList<>();

        if (filters != null) {
            for (String filter : filters.split(",")) {
                if (!TextUtils.isEmpty(filter)) {
                    result.add(filter);
                }
            }
        }

        return result;
    }

}
