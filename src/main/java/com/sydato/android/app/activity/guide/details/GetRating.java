/*
 * Background task that fetches the ratings of one detail item from the rating API. It identifies
 * the item by the guide's product identifier, the item type string and the item id. It stays
 * abstract, so subclasses supply the other parts of Task.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.model.Ratings;
import com.sydato.android.network.ApiAdapterProvider;
import com.sydato.android.network.RateApi;
import com.sydato.android.thread.Task;

public abstract class GetRating<T> implements Task<T, Ratings> {

    private final RateApi api;
    private final long id;
    private final String type;
    private final String productIdentifier;

    public GetRating(DetailsContext context) {
        // Takes all three keys from the details context: the product of its guide, and its type
        // and id.
        this(context.guide.getProductIdentifier(), context.getType(), context.getId());
    }

    protected GetRating(String productIdentifier, String type, long id) {
        // The API adapter is always built from the application instance, whatever context the
        // caller has.
        Context context = GuidebookApplication.INSTANCE;
        this.api = ApiAdapterProvider.get(context).create(RateApi.class);
        this.productIdentifier = productIdentifier;
        this.type = type;
        this.id = id;
    }

    @Override
    public Ratings task() {
        // Calls the API with the values captured at construction, so later changes to the context
        // are not seen.
        return api.getRatings(id, type, productIdentifier);
    }
}
