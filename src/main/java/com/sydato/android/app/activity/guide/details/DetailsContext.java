/*
 * Abstract context wrapper that carries the guide and exposes the detail item's fields. Detail
 * views cast their own context to it to read the id, title, description, image and the rest.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;

import com.sydato.android.activity.CustomContext;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.Guide;

import java.util.List;

public abstract class DetailsContext extends CustomContext {

    /**
     * BannerView reads this guide's id and product identifier to find bundle images.
     */
    public final Guide guide;

    public DetailsContext(Context base, Guide guide) {
        super(base);
        this.guide = guide;
    }

    public abstract long getId();

    public abstract String getType();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getDescription();

    public abstract String getLinks();

    public abstract String getLocation();

    public abstract List<Pin> getPins();

    public abstract String getImage();

    public abstract boolean isRatingEnabled();

}
