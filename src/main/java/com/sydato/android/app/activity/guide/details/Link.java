/*
 * Model of one linked item on a details screen, parsed from JSON: title, subtitle, image Uri,
 * gb_url target, optional rank, and its position in its list. An object with a "start" key is
 * treated as an event, and its subtitle becomes a formatted date or date range. Any other object
 * takes its subtitle from "label". Position drives which separators LinkView draws, and compareTo
 * puts ranked links before unranked ones.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class Link
    implements Comparable<Link>
{
    /**
     * Position codes set by setPosition. LinkView hides the bottom separator for BOTTOM and SOLO.
     */
    public static final int TOP = 0;
    public static final int BOTTOM = 1;
    public static final int MIDDLE = 2;
    public static final int SOLO = 3;

    /**
     * Event times are zone-less local date-times in this pattern.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    public static Link parse(JSONObject json, GuideBundle bundle, Context context) throws JSONException {
        // Only the presence of "start" matters, so an empty "start" still takes the event path and
        // gets a null subtitle.
        return json.has("start") ? parseEvent(json, bundle, context) : parseDefault(json, bundle);
    }

    private static Link parseDefault(JSONObject json, GuideBundle bundle) throws JSONException {
        Link link = parseCommon(json, bundle);
        link.setSubtitle(json.getString("label"));
        return link;
    }

    private static Link parseEvent(JSONObject json, GuideBundle bundle, Context context) throws JSONException {
        Link link = parseCommon(json, bundle);
        String subtitle = getEventSubtitle(json, context);
        link.setSubtitle(subtitle);
        return link;
    }

    private static Link parseCommon(JSONObject json, GuideBundle bundle) throws JSONException {
        Link link = new Link();
        String image = json.getString("image");
        // An empty image name becomes null so that hasImage is false. A non-empty name is resolved
        // to a file Uri by the guide bundle.
        link.setImage(TextUtils.isEmpty(image) ? null : bundle.getFileUri(image));
        link.setTitle(json.getString("title"));
        link.setGbUri(json.getString("gb_url"));
        // Without "rank" the field stays null, and the link sorts after all ranked links.
        if (json.has("rank")) {
            link.setRank(json.getInt("rank"));
        }
        return link;
    }

    private static String getEventSubtitle(JSONObject event, Context context)
            throws JSONException
    {
        String start = event.getString("start");
        String end = event.optString("end");
        String subtitle = null;
        if (!TextUtils.isEmpty(start)) {
            LocalDateTime startDate = FORMATTER.parseLocalDateTime(start);
            // optString gives an empty string when "end" is missing, so a start alone is shown as
            // one date-time relative to today, and start with end is shown as a range. A value
            // that does not match FORMATTER makes Joda throw IllegalArgumentException, not
            // JSONException.
            LocalDateTime endDate = TextUtils.isEmpty(end) ? null : FORMATTER.parseLocalDateTime(event.getString("end"));
            if (endDate == null) {
                subtitle = ScheduleUtil.getDateTimeString(context, startDate, LocalDate.now());
            } else {
                subtitle = ScheduleUtil.getRangeStringWithDate(context, startDate, endDate);
            }
        }
        return subtitle;
    }


    private String title;
    private String subtitle;
    private Uri image;
    private String gbUri;
    /**
     * Boxed so that null can mean "no rank".
     */
    private Integer rank;
    /**
     * Defaults to 0, which is TOP, until setPosition runs.
     */
    private int position;

    public Link() {
    }

    public Link(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.position = 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasSubtitle() {
        return !TextUtils.isEmpty(subtitle);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean hasImage() {
        return image != null;
    }

    public Uri getImage() {
        return image;
    }

    public void setImage(Uri image) {
        this.image = image;
    }

    public boolean hasGbUri() {
        return !TextUtils.isEmpty(gbUri);
    }

    public String getGbUri() {
        return gbUri;
    }

    public void setGbUri(String gbUri) {
        this.gbUri = gbUri;
    }

    public boolean hasRank() {
        return rank != null;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Example with length 3: index 0 is TOP, 1 is MIDDLE and 2 is BOTTOM. With length 1, index 0
     * is SOLO.
     */
    public void setPosition(int rowIndex, int length) {
        if (length == 1) {
            position = SOLO;
        } else if (rowIndex == 0) {
            position = TOP;
        } else if (rowIndex == length - 1) {
            position = BOTTOM;
        } else {
            position = MIDDLE;
        }
    }

    @Override
    public int compareTo(Link another) {
        if(hasRank())
            return another.hasRank() ? rank.compareTo(another.rank) : -1;
        else
            return another.hasRank() ? 1 : 0;

    }
}
