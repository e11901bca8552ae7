/*
 * Holds the details of one point of interest for its screen. The constructor queries the guide's
 * DAO session once for the POI's location rows and derives both a single location label and the
 * map pins from that result. The subtitle comes from the POI label, trimmed.
 */
package com.sydato.android.app.activity.guide.details.poi;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.app.activity.guide.details.ModuleDetailsContext;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiLocation;
import com.sydato.android.guide.GuidePoiLocationDao;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.PinFactory;

import java.util.ArrayList;
import java.util.List;

public class PoiDetailsContext extends ModuleDetailsContext {

    /**
     * Public so views such as PoiActionView can read the POI's add flag and id directly.
     */
    public final GuidePoi poi;
    private final String location;
    private final ArrayList<Pin> pins;

    @Override
    public String getSubtitle() {
        // Example: a label of "  Hall A " gives "Hall A"; a null, empty or all-blank label gives
        // null.
        String subTitle = poi.getLabel();

        if (subTitle != null) {
            subTitle = subTitle.trim();

            if (TextUtils.isEmpty(subTitle)) {
                subTitle = null;
            }
        }

        return subTitle;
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
        return "poi";
    }

    public PoiDetailsContext(Context base, Guide guide, GuidePoi details) {
        super(base, guide, details);
        DaoSession session = Persistence.GUIDE_SESSION.get(guide.getId());
        // Filters by the inherited getId(), which is usable once super() has run, so the query
        // does not depend on poi being assigned yet.
        List<GuidePoiLocation> locations = session.getGuidePoiLocationDao().queryBuilder().
                where(GuidePoiLocationDao.Properties.PoiId.eq(getId())).list();
        poi = details;
        location = getLocation(locations);
        pins = new PinFactory(session).fromPoiLocations(locations);
    }

    /**
     * No rows give null, two or more rows give the shared multiple-locations string, and one row
     * gives its location's name, or null if that row has no linked location.
     */
    private String getLocation(List<GuidePoiLocation> locations) {
        String location = null;
        if (!locations.isEmpty()) {
            if (locations.size() > 1) {
                location = getString(R.string.MULTIPLE_LOCATIONS);
            } else {
                GuideLocation guideLocation = locations.get(0).getLocation();
                location = guideLocation == null ? null : guideLocation.getName();
            }
        }
        return location;
    }

}
