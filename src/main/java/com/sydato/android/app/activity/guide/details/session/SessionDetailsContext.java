/*
 * Holds the details of one event for its screen. The constructor queries the guide's DAO session
 * once for the event's location rows and derives both the location label and the map pins from
 * them. There is never a subtitle. Views such as AlarmView cast their context to this type to read
 * the event.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;

import com.sydato.android.app.activity.guide.details.ModuleDetailsContext;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.PinFactory;

import java.util.ArrayList;
import java.util.List;

public class SessionDetailsContext extends ModuleDetailsContext {

    /**
     * Public so views can read the event directly; it is assigned before the query, though the
     * query filters by the inherited getId().
     */
    public final GuideEvent session;
    private final String location;
    private final ArrayList<Pin> pins;

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public List<Pin> getPins() {
        return pins;
    }

    @Override
    public String getType() {
        return "event";
    }

    public SessionDetailsContext(Context base, Guide guide, GuideEvent event) {
        super(base, guide, event);

        session = event;

        DaoSession daoSession = Persistence.GUIDE_SESSION.get(guide.getId());
        List<GuideEventLocation> locations = daoSession.getGuideEventLocationDao().queryBuilder().
                where(GuideEventLocationDao.Properties.EventId.eq(getId())).list();
        location = getLocation(locations);
        pins = new PinFactory(daoSession).fromEventLocations(locations);
    }

    /**
     * No rows give null and two or more rows give the multiple-locations string; a single row
     * gives its location's name, or "" if the row has no linked location.
     */
    private String getLocation(List<GuideEventLocation> locations) {
        String location;
        if (locations.isEmpty()) {
            location = null;
        } else if (locations.size() > 1) {
            location = getString(R.string.MULTIPLE_LOCATIONS);
        } else {
            GuideLocation guideLocation = locations.get(0).getLocation();
            location = guideLocation == null ? "" : guideLocation.getName();
        }
        return location;
    }

}
