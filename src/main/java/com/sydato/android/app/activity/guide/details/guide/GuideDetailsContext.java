/*
 * Supplies the details screen with data for a whole guide: a venue pin built once in the
 * constructor, a subtitle assembled from the venue's address fields, and a rating flag read from
 * the guide's option persistence. Every lookup is keyed by the guide id, so the persistence stores
 * for that id must be available whenever the constructor and the getters run.
 */
package com.sydato.android.app.activity.guide.details.guide;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.app.activity.guide.details.DetailsContext;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.Util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GuideDetailsContext extends DetailsContext {

    /**
     * Built once from the first venue row of the guide's own DAO session; getPins turns a null pin
     * into an empty list.
     */
    private final Pin pin;

    @Override
    public long getId() {
        return guide.getId();
    }

    @Override
    public String getImage() {
        return "expo-main.png";
    }

    @Override
    public String getTitle() {
        return guide.getName();
    }

    @Override
    public String getLocation() {
        return pin.getLocationName(Persistence.GUIDE_SESSION.get(guide.getId()));
    }

    @Override
    public List<Pin> getPins() {
        return pin == null ? Collections.<Pin> emptyList() : Arrays.asList(pin);
    }

    @Override
    public String getSubtitle() {
        long id = guide.getId();
        // The address comes from the venue persistence entry for this id, not from the DAO row the
        // pin was built from.
        GuideVenue venue = Persistence.VENUE_PERSISTENCE.get(id).getVenue(id);
        // Builds "city, state", appends the zip after a space, then puts the street on a line
        // above that; each field is trimmed before joining.
        String loc = Util.joinStrings(", ", venue.getCity().trim(), venue.getState().trim());
        loc = Util.joinStrings(" ", loc, venue.getZipcode().trim());
        loc = Util.joinStrings("\n", venue.getStreet().trim(), loc);
        // An empty joined result is returned as null rather than as an empty string.
        return TextUtils.isEmpty(loc) ? null : loc;
    }

    @Override
    public String getType() {
        return "guide";
    }

    @Override
    public boolean isRatingEnabled() {
        return Persistence.GUIDE_OPTION_PERSISTENCE.get(guide.getId()).rating();
    }

    @Override
    public String getDescription() {
        return guide.getDescription();
    }

    @Override
    public String getLinks() {
        return null;
    }

    public GuideDetailsContext(Context base, Guide guide) {
        super(base, guide);
        DaoSession session = Persistence.GUIDE_SESSION.get(guide.getId());
        // get(0) expects the guide session to hold at least one venue row and throws on an empty
        // table; when there are several rows, only the first is used.
        GuideVenue venue = session.getGuideVenueDao().loadAll().get(0);
        pin = Pin.getVenuePin(venue);
    }
}
