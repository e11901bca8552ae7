/*
 * Collects the links attached to a region's location and opens them. The constructor loads the
 * location's metadata rows through the DAO and turns them into RegionLink objects. open then
 * either opens the only link directly or passes this whole object to MultipleLinksActivity as an
 * Intent extra so one can be picked. Implementing Serializable is what lets it travel in that
 * extra.
 */
package com.sydato.android.model;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;

import com.sydato.android.app.activity.MultipleLinksActivity;
import com.sydato.android.controller.RegionLink;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideLocationMetadata;
import com.sydato.android.guide.GuideLocationMetadataDao;
import com.sydato.android.guide.GuideRegion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegionSelection implements Serializable {

    public void open(int guideId, Context context) {
        // With no links, open does nothing.
        if (links.size() == 1) {
            RegionLink link = links.get(0);
            link.open(guideId, context);
        } else if (links.size() > 1){
            Intent intent = new Intent(context, MultipleLinksActivity.class);
            new GuideParams(guideId).setAsExtras(intent);
            intent.putExtra("selection", this);
            context.startActivity(intent);
        }
    }

    /**
     * At most maxNames titles are taken, but duplicates collapse in the set: maxNames 3 with
     * titles A, A, B gives {A, B}. maxNames 0 still takes one title, because the check runs after
     * adding.
     */
    public Set<String> getNames(int maxNames) {
        Set<String> names = new HashSet<>();
        int added = 0;
        for (RegionLink link : links) {
            names.add(link.getTitle());
            added++;
            if (added >= maxNames) break;
        }
        return names;
    }

    public Map<String, List<RegionLink>> getLinkMap(Context context) {
        Map<String, List<RegionLink>> linkMap = new HashMap<>();
        for(RegionLink link : links) {
            // A link is added under each of its headers, so one link can appear in several lists;
            // each header is cast to String when stored as a key.
            for(Object header : link.getHeaders(context)) {
                if (!linkMap.containsKey(header)) {
                    linkMap.put((String) header, new ArrayList<RegionLink>());
                }
                List<RegionLink> linkList = linkMap.get(header);
                linkList.add(link);
            }
        }
        return linkMap;
    }

    public String getSingleName() {
        if (links.isEmpty()) {
            // Unlike open, an empty selection is an error here.
            throw new RuntimeException("No metadata for this region.");
        } else {
            return links.get(0).getTitle();
        }
    }

    public RegionSelection(GuideRegion region, DaoSession session, Context context) {
        location = region.getGuideLocation();
        links = RegionLink.get(
                getMetadata(location, session.getGuideLocationMetadataDao()),
                session,
                context);
    }

    private List<GuideLocationMetadata> getMetadata(
            GuideLocation location,
            GuideLocationMetadataDao metadataDao) {
        try {
            return metadataDao.queryBuilder()
                .where(GuideLocationMetadataDao.Properties.LocationId.eq(location.getId()))
                .list();
        } catch (SQLiteException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Both fields are written out when the object is serialized into an Intent, so their contents
     * must be serializable too.
     */
    public final GuideLocation location;
    public final ArrayList<RegionLink> links;
}
