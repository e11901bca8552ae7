/*
 * DetailsContext backed by a Details module that answers id, image, title, rating flag,
 * description and links from that module. Subclasses fill in the rest of DetailsContext.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;

import com.sydato.android.guide.Guide;

public abstract class ModuleDetailsContext extends DetailsContext {

    /**
     * Public so that DetailsLayout.addShareButton can pass the module to the share menu item.
     */
    public final Details module;

    @Override
    public long getId() {
        return module.getId();
    }

    @Override
    public String getImage() {
        return module.getImageString();
    }

    @Override
    public String getTitle() {
        return module.getName();
    }


    @Override
    public boolean isRatingEnabled() {
        return module.getAllowRating();
    }

    @Override
    public String getDescription() {
        return module.getDescription();
    }

    @Override
    public String getLinks() {
        return module.getLinkString();
    }

    public ModuleDetailsContext(Context base, Guide guide, Details details) {
        super(base, guide);
        this.module = details;
    }
}
