/*
 * Turns guide location metadata rows into typed, openable links for a multiple-choice list. The
 * static get factory reads the metadata object type and picks a subclass: poi, event and map rows
 * get their own links, any other row with a non-empty URL becomes a web link, and the rest become
 * unsupported links. Each subclass supplies headers that group it in the list, an open action, and
 * an ordering against links of its own type. Point and event links read extra rows through the
 * DaoSession when they are constructed.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideLocationMetadata;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiCategory;
import com.sydato.android.guide.GuidePoiCategoryDao;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.MapParams;
import com.sydato.android.ui.view.MultipleChoiceView;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;

import static android.text.format.DateUtils.FORMAT_ABBREV_MONTH;
import static android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY;
import static android.text.format.DateUtils.FORMAT_SHOW_DATE;
import static android.text.format.DateUtils.FORMAT_SHOW_TIME;
import static android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY;

/**
 * Wraps an underlying GuideLocationMetadata.
 */

public abstract class RegionLink<T extends RegionLink> implements Serializable, MultipleChoiceView.Item, Comparable<T> {

    /**
     * Source row for every link: its name is the title, and its object id or URL is what open
     * uses.
     */
    protected final GuideLocationMetadata metadata;

    public String getTitle() { return metadata.getName(); }
    /**
     * Default is no subtitle; of the subclasses here only EventLink overrides these two.
     */
    public String getSubtitle() { return null; }
    public boolean hasSubtitle() { return false; }
    /**
     * The context is only needed by subclasses that read header text from string resources.
     */
    public abstract List<String> getHeaders(Context context);
    /**
     * guideId is forwarded to the screen that opens, except by the web and unsupported links,
     * which ignore it.
     */
    public abstract void open(int guideId, Context context);

    protected RegionLink(GuideLocationMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Type matching is exact and case-sensitive, and the URL is only checked when the type is none
     * of poi, event or map. Returns null when a poi row's point is not in the database.
     */
    public static RegionLink get(GuideLocationMetadata metadata, DaoSession daoSession, Context context) {
        String type = metadata.getObjectType();

        RegionLink link;

        if ("poi".equals(type)) {
            link = getPoiLink(metadata, daoSession);
        }
        else if ("event".equals(type)) {
            link = new EventLink(metadata, daoSession);
            ((EventLink)link).setEventTimeString(context);
        }
        else if ("map".equals(type)) {
            link = new MapLink(metadata);
        }
        else if (!TextUtils.isEmpty(metadata.getUrl())) {
            link = new GbLink(metadata);
        }
        else {
            link = new UnsupportedLink(metadata);
        }

        return link;
    }

    /**
     * Converts the list in order and drops the null results that occur for missing points, so the
     * returned list can be shorter than the input.
     */
    public static ArrayList<RegionLink> get(List<GuideLocationMetadata> metadatas,
            DaoSession daoSession,
            Context context) {
        ArrayList<RegionLink> regionLinks = new ArrayList<>();

        for (GuideLocationMetadata metadata : metadatas) {
            RegionLink link = RegionLink.get(metadata, daoSession, context);
            if (link != null) {
                regionLinks.add(link);
            }
        }

        return regionLinks;
    }

    /**
     * Loads the point by the metadata object id and returns null when no row exists, so a PoiLink
     * is never built without its point.
     */
    private static PoiLink getPoiLink(GuideLocationMetadata metadata, DaoSession daoSession) {
        PoiLink poiLink = null;
        GuidePoiDao guidePoiDao = daoSession.getGuidePoiDao();
        Long poiId = metadata.getObjectId();

        GuidePoi guidePoi = guidePoiDao.load(poiId);

        if(guidePoi != null) {
            poiLink = new PoiLink(metadata, daoSession, guidePoi);
        }

        return poiLink;
    }

    /**
     * Headers are the names of the point's categories, built once in the constructor and returned
     * as the same list on every call.
     */
    private static class PoiLink extends RegionLink<PoiLink> {
        private final List<String> headers = new ArrayList<>();

        private PoiLink(GuideLocationMetadata metadata, DaoSession daoSession, GuidePoi guidePoi) {
            super(metadata);
            makeHeaders(daoSession, guidePoi);
        }

        @Override
        public void open(int guideId, Context context) {
            long poiId = metadata.getObjectId();

            Intent intent = new Intent(context, PoiActivity.class);
            new GuideParams(guideId).setAsExtras(intent);
            // The id is sent as a string extra named id alongside the guide extras.
            intent.putExtra("id", String.valueOf(poiId));

            context.startActivity(intent);
        }

        @Override
        public List<String> getHeaders(Context context) {
            return headers;
        }

        /**
         * Splits the pipe-separated category field and looks up each id; for example "|3|7" splits
         * into "", "3" and "7", the empty piece is skipped, and the names of categories 3 and 7
         * are added in that order.
         */
        private void makeHeaders(DaoSession daoSession, GuidePoi guidePoi) {
            GuidePoiCategoryDao categoryDao = daoSession.getGuidePoiCategoryDao();
            String poiCategoryValue = guidePoi.getCategories();
            String[] categoryIds = poiCategoryValue.split("\\|");

            for(String categoryId : categoryIds) {
                if(TextUtils.isEmpty(categoryId)) {
                    continue;
                }

                long categoryIdAsLong = Util.parseIdLong(categoryId);

                // Only ids that parse to a non-negative value are looked up; others are skipped.
                if(categoryIdAsLong >= 0) {
                    GuidePoiCategory guidePoiCategory = categoryDao.load(categoryIdAsLong);
                    headers.add(guidePoiCategory.getName());
                }
            }
        }

        /**
         * Points sort by title in case-sensitive String order.
         */
        @Override
        public int compareTo(PoiLink other) {
            return this.getTitle().compareTo(other.getTitle());
        }
    }

    /**
     * Carries the event's local start and end times, which drive both the subtitle text and the
     * sort order.
     */
    private static class EventLink extends RegionLink<EventLink> {

        private LocalDateTime startDateTime;
        private LocalDateTime endDateTime;
        /**
         * Stays empty until setEventTimeString runs, and an empty value makes hasSubtitle false.
         */
        private String eventTime = "";

        private EventLink(GuideLocationMetadata metadata, DaoSession daoSession) {
            super(metadata);
            initDates(daoSession);
        }

        @Override
        public void open(int guideId, Context context) {
            Intent intent = new Intent(context, EventActivity.class);
            new GuideParams(guideId).setAsExtras(intent);
            intent.putExtra("id", metadata.getObjectId() + "");
            context.startActivity(intent);
        }

        @Override
        public List<String> getHeaders(Context context) {
            // Every event link gets the same single events header from string resources.
            return new ArrayList<String>() {{ add(context.getString(R.string.TITLE_EVENTS)); }};
        }

        @Override
        public String getSubtitle() {
            // Returns an empty string instead of the base class null when there is no time, so
            // compareTo can compare subtitles directly.
            return hasSubtitle() ? eventTime : "";
        }

        @Override
        public boolean hasSubtitle() {
            return !TextUtils.isEmpty(eventTime);
        }

        /**
         * Leaves both dates null when the event row is missing. setLocalDates must run before the
         * local start and end times are read.
         */
        private void initDates(DaoSession daoSession) {
            GuideEvent guideEvent = daoSession.getGuideEventDao().load(metadata.getObjectId());
            if (guideEvent == null) {
                return;
            }
            guideEvent.setLocalDates();
            startDateTime = guideEvent.getLocalStartTime();
            endDateTime = guideEvent.getLocalEndTime();
        }

        /**
         * The format depends on which dates exist: both give a range, only one gives a single date
         * and time, and neither leaves eventTime empty. The flags show an abbreviated weekday, the
         * date with an abbreviated month, and the time.
         */
        private void setEventTimeString(Context context) {
            int flags = FORMAT_SHOW_WEEKDAY
                    | FORMAT_SHOW_DATE
                    | FORMAT_ABBREV_WEEKDAY
                    | FORMAT_ABBREV_MONTH
                    | FORMAT_SHOW_TIME;

            if(startDateTime != null && endDateTime != null) {
                eventTime = DateUtil.formatDateRange(context, startDateTime.toDate(),
                        endDateTime.toDate(), flags);
            }
            else if(startDateTime != null) {
                eventTime = DateUtil.formatDateTime(context, startDateTime.toDate(), flags);
            }
            else if(endDateTime != null) {
                eventTime = DateUtil.formatDateTime(context, endDateTime.toDate(), flags);
            }
        }

        /**
         * Orders chronologically by start time when both links have one. Otherwise it compares the
         * formatted subtitles as strings, so a link with no dates (subtitle "") sorts before any
         * link whose subtitle has text.
         */
        @Override
        public int compareTo(EventLink other) {
            if(this.startDateTime == null || other.startDateTime == null) {
                return this.getSubtitle().compareTo(other.getSubtitle());
            }
            else {
                return this.startDateTime.compareTo(other.startDateTime);
            }
        }
    }

    /**
     * Opens the map whose id is the metadata object id, through the viewer that MapViewerFactory
     * returns for the guide.
     */
    private static class MapLink extends RegionLink<MapLink> {

        private MapLink(GuideLocationMetadata metadata) {
            super(metadata);
        }

        @Override
        public void open(int guideId, Context context) {
            // The long object id is narrowed to int for MapParams.
            int mapId = (int) metadata.getObjectId().longValue();
            MapParams mapParams = new MapParams(mapId, guideId);
            MapViewerFactory.getViewer(guideId).viewMap(mapParams, context);
        }

        @Override
        public List<String> getHeaders(Context context) {
            return new ArrayList<String>() {{ add(context.getString(R.string.MAP_TITLE)); }};
        }

        @Override
        public int compareTo(MapLink other) {
            return this.getTitle().compareTo(other.getTitle());
        }
    }

    /**
     * Built for any metadata with a non-empty URL whose type is not poi, event or map; opening
     * hands the URL to UriLauncher.
     */
    private static class GbLink extends RegionLink<GbLink> {

        private GbLink(GuideLocationMetadata metadata) {
            super(metadata);
        }

        @Override
        public void open(int guideId, Context context) {
            UriLauncher.launch(metadata.getUrl(), context);
        }

        @Override
        public List<String> getHeaders(Context context) {
            return new ArrayList<String>() {{ add(context.getString(R.string.TITLE_LINKS)); }};
        }

        @Override
        public int compareTo(GbLink other) {
            return this.getTitle().compareTo(other.getTitle());
        }
    }

    /**
     * Fallback for rows with no recognised type and no URL: opening only shows a long toast, and
     * the link has no headers.
     */
    private static class UnsupportedLink extends RegionLink<UnsupportedLink> {

        private UnsupportedLink(GuideLocationMetadata metadata) {
            super(metadata);
        }

        @Override
        public void open(int guideId, Context context) {
            String text = Build.getStringLinkUnsupported(context);
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }

        @Override
        public List<String> getHeaders(Context context) {
            return Collections.emptyList();
        }

        @Override
        public int compareTo(UnsupportedLink other) {
            return this.getTitle().compareTo(other.getTitle());
        }
    }
}
