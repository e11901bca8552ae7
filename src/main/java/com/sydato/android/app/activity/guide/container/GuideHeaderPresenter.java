/*
 * Supplies header content for a guide. It exposes the name, the icon from bundle persistence, and
 * up to two subtitle rows drawn from date, city/state and street. Each subtitle getter rebuilds a
 * shared stack of description lines and pops from it. So the first row is the last pushed line and
 * the second row is the line below it.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sydato.android.guide.GuideVenue;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.GuidePersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.VenuePersistence;
import com.sydato.android.ui.picasso.PicassoImageSourceFactory;
import com.sydato.android.ui.view.ImageSource;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Stack;

public class GuideHeaderPresenter {
    /**
     * Joins whichever parts are non-empty. For example, "Austin" and "TX" give "Austin, TX",
     * "Austin" alone gives "Austin", and both empty gives null. guideVenue must not be null.
     */
    public static String makeCityStateString(final GuideVenue guideVenue) {
        final String city = guideVenue.getCity();
        final String state = guideVenue.getState();

        String label;

        if (TextUtils.isEmpty(city)) {
            if (TextUtils.isEmpty(state)) {
                label = null;
            } else {
                label = state;
            }
        } else {
            if (TextUtils.isEmpty(state)) {
                label = city;
            } else {
                label = String.format("%s, %s", city, state);
            }
        }

        return label;
    }

    private final GuidePersistence guidePersistence;
    private final VenuePersistence venuePersistence;
    private final BundlePersistence bundlePersistence;
    private final long guideId;
    private final String productIdentifier;

    /**
     * Scratch stack shared by the subtitle getters. It is rebuilt on every call, so the result
     * does not depend on earlier calls.
     */
    private final Stack<String> descriptionStack = new Stack<>();

    public GuideHeaderPresenter(GuidePersistence guidePersistence, VenuePersistence venuePersistence, BundlePersistence bundlePersistence, long guideId) {
        this.guidePersistence = guidePersistence;
        this.venuePersistence = venuePersistence;
        this.bundlePersistence = bundlePersistence;
        this.guideId = guideId;

        // The product identifier is fetched once from the global guide persistence, not the
        // injected one, and is used to locate the icon.
        this.productIdentifier = Persistence.GUIDE_PERSISTENCE.get(guideId).getProductIdentifier(guideId);
    }

    public ImageSource<ImageView> getIcon(Picasso picasso) {
        String filename = guidePersistence.getIcon(guideId);

        // Bundle persistence receives one callback for a drawable resource id and one for a
        // Picasso request. The Picasso request is scaled to fit the view.
        return bundlePersistence.getImage(
                picasso,
                new BundlePersistence.SetResource<ImageView>() {
                    @Override
                    public void setResource(ImageView view, int drawableId) {
                        view.setImageResource(drawableId);
                    }
                },
                new PicassoImageSourceFactory.Into<ImageView>() {
                    @Override
                    public void into(RequestCreator creator, ImageView imageView) {
                        creator.into(imageView);
                    }
                },
                new PicassoImageSourceFactory.Modifier() {
                    @Override
                    public RequestCreator modify(RequestCreator creator) {
                        return creator.fit();
                    }
                },
                productIdentifier,
                filename);
    }

    public String getTitle() {
        return guidePersistence.getName(guideId);
    }

    public String getSubtitle1(Context context) {
        refreshDescriptionStack(context);

        String subtitle;

        if (descriptionStack.isEmpty()) {
            subtitle = null;
        } else {
            // The top of the stack is the last line pushed. With a date and "Austin, TX", this
            // returns "Austin, TX"; with only a date, it returns the date.
            subtitle = descriptionStack.pop();
            descriptionStack.clear();
        }

        return subtitle;
    }

    public String getSubtitle2(Context context) {
        refreshDescriptionStack(context);

        String subtitle;

        if (descriptionStack.size() < 2) {
            descriptionStack.clear();
            subtitle = null;
        } else {
            // The top line is discarded and the next one returned. With a date and "Austin, TX",
            // this returns the date; with one line or none, it returns null.
            descriptionStack.pop();
            subtitle = descriptionStack.pop();
        }

        return subtitle;
    }

    private void refreshDescriptionStack(Context context) {
        descriptionStack.clear();

        // The venue must be non-null, since both makeCityStateString and getStreet dereference it.
        GuideVenue venue = venuePersistence.getVenue(guideId);
        String date = guidePersistence.getDate(context, guideId);
        String cityState = makeCityStateString(venue);
        String street = venue.getStreet();

        // Description can have up to 2 rows

        // In priority order:
        // Date,
        // City, state,
        // Street

        // If we run out of room, ignore remaining items

        if (!TextUtils.isEmpty(date)) {
            descriptionStack.push(date);
        }

        if (!TextUtils.isEmpty(cityState)) {
            descriptionStack.push(cityState);
        }

        // Only add street if there's room
        if (descriptionStack.size() < 2 && !TextUtils.isEmpty(street)) {
            descriptionStack.push(street);
        }
    }

}
