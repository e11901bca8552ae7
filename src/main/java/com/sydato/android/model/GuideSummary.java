/*
 * Builds a summary of one guide from one of three sources: the guide.db file in the guide's
 * bundle, a JSON object, or an XML pull parser. The database constructor reads the first
 * guidebook_guide row, then the venue through Location. It then scans guidebook_menuitem for a
 * Schedule entry and guidebook_options for feature flags. The copy constructor carries over only
 * identity, name, dates, location and version fields. getTheme, getDateString and the has-checks
 * only read fields that a constructor already filled. getTheme builds a Theme only when the
 * options table set hasTheme.
 */
package com.sydato.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydato.android.controller.theme.Theme;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.ScheduleUtil;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GuideSummary {

    public String id;
    public Theme theme;
    /**
     * Stays 0 when the theme_id column is null.
     */
    public int themeId = 0;
    /**
     * Set only by the database constructor, when any options row has the key theme-title-logo. It
     * gates getTheme.
     */
    public boolean hasTheme = false;
    /**
     * Starts at 1 and is overwritten by the database and JSON constructors, and by the XML
     * constructor when a bundleVersion tag is present.
     */
    public Integer bundleVersion = 1;
    public String name;
    public String description;
    private String descriptionFormat;
    private String url;
    public String imagePath;
    public String iconPath;
    public String productIdentifier;
    public Date updateDate;
    public Date startDate;
    public Date endDate;
    public TimeZone timeZone;
    public DateTimeZone dateTimeZone;
    public Location location;
    private String downloadURL;
    public Integer guideVersion;
    /**
     * Overwritten only by the minAppVersion-android option row, the minAppVersion-Android JSON
     * key, or the minAppVersion-android XML tag.
     */
    public Double minAppVersion = 1.0; //default value
    private String tagline;
    public String twitterHash;
    /**
     * Left null when no sharing option row exists, so callers can tell "not set" apart from false.
     */
    public Boolean sharing = null;
    public boolean mysSyncing = false;
    public boolean allowPush = false;
    public boolean allowRating = false;
    public boolean allowNotes = false;
    public boolean shouldLogEvents = false;
    /**
     * Holds the url of the Schedule menu item after ScheduleUtil.addTitle combines it with that
     * item's name. It stays null when no such row is found.
     */
    public String gbUrlSchedule = null;
    public String shortName;
    public String allowedDomains;

    /**
     * Opens the bundle's guide.db and fills fields from the guide, venue, menu item and options
     * tables in that order. An SQLException is logged, and any fields not yet reached keep their
     * declared defaults. The finally block closes whichever cursors were opened.
     */
    public GuideSummary(String productIdentifier, Context c) {
        super();

        Cursor optionCursor = null;
        Cursor guideCursor = null;
        Cursor menuItemCursor = null;

        try {
            GuideBundle bundle = GuideBundleFactory.get(productIdentifier, c);
            GuideDatabase guideDB = new GuideDatabase(bundle.getFilePath("guide.db"), c);
            SQLiteDatabase dbConnection = guideDB.getSession().getDatabase();

            int index;
            // With no selection, every row is returned, but only the first row is read after
            // moveToFirst.
            guideCursor = dbConnection.query("guidebook_guide", new String[]{"id",
                            "theme_id", "productIdentifier", "name", "description", "image", "icon",
                            "url", "rank", "guideVersion", "bundleVersion", "updateDate", "startDate",
                            "endDate", "timezone", "shortName"},
                    null, new String[0], null, null, null);

            guideCursor.moveToFirst();

            index = guideCursor.getColumnIndex("id");
            this.id = guideCursor.getString(index);
            Log.d("Guidebook", "guide id: " + this.id);

            index = guideCursor.getColumnIndex("theme_id");
            // theme_id is read as a string so that a null column can be told apart and leave
            // themeId at 0.
            String themeIdInString = guideCursor.getString(index);
            if (themeIdInString != null) {
                themeId = Integer.parseInt(themeIdInString);
            }

            index = guideCursor.getColumnIndex("productIdentifier");
            // The field takes the value stored in the database. In this constructor, the bare name
            // productIdentifier still refers to the parameter.
            this.productIdentifier = guideCursor.getString(index);
            Log.d("Guidebook", "guide productidenitifier: " + productIdentifier);

            index = guideCursor.getColumnIndex("name");
            this.name = guideCursor.getString(index);
            Log.d("Guidebook", "guide name: " + this.name);

            index = guideCursor.getColumnIndex("description");
            this.description = guideCursor.getString(index);

            index = guideCursor.getColumnIndex("image");
            this.imagePath = guideCursor.getString(index);

            index = guideCursor.getColumnIndex("icon");
            this.iconPath = guideCursor.getString(index);

            index = guideCursor.getColumnIndex("url");
            this.url = guideCursor.getString(index);

            index = guideCursor.getColumnIndex("guideVersion");
            this.guideVersion = guideCursor.getInt(index);

            index = guideCursor.getColumnIndex("bundleVersion");
            this.bundleVersion = guideCursor.getInt(index);

            index = guideCursor.getColumnIndex("timezone");
            String timeZoneString = guideCursor.getString(index);
            // Both the java.util zone and the Joda zone are built from the same ID, so code using
            // either sees the same guide zone.
            timeZone = TimeZone.getTimeZone(timeZoneString);
            dateTimeZone = DateTimeZone.forID(timeZoneString);

            index = guideCursor.getColumnIndex("updateDate");
            String updateDateString = guideCursor.getString(index);
            // Only updateDate is interpreted in the guide's zone, or the device zone as a
            // fallback. startDate and endDate below use the one-argument parser.
            if (this.timeZone != null) {
                this.updateDate = DateUtil.iso8601ToDate(updateDateString, this.timeZone);
            } else {
                this.updateDate = DateUtil.iso8601ToDate(updateDateString, TimeZone.getDefault());
            }

            index = guideCursor.getColumnIndex("startDate");
            String startDateString = guideCursor.getString(index);
            this.startDate = DateUtil.iso8601ToDate(startDateString);

            index = guideCursor.getColumnIndex("endDate");
            String endDateString = guideCursor.getString(index);
            this.endDate = DateUtil.iso8601ToDate(endDateString);

            index = guideCursor.getColumnIndex("shortName");
            this.shortName = guideCursor.getString(index);

            // The venue is read through the same open connection, before the finally block closes
            // the cursors.
            this.location = new Location(c, productIdentifier, dbConnection);

            //get schedule menu item
            try {
                // Any Exception from the menu items is caught and logged here. The options scan
                // below still runs.
                menuItemCursor = dbConnection.query("guidebook_menuitem", new String[]{"name", "purpose", "url"},
                        null, new String[0], null, null, null);

                menuItemCursor.moveToFirst();

                index = menuItemCursor.getColumnIndex("purpose");
                int index2 = menuItemCursor.getColumnIndex("name");
                int index3 = menuItemCursor.getColumnIndex("url");

                // The count check is needed because do/while reads a row before testing. On an
                // empty cursor there is no row to read.
                int rowCount = menuItemCursor.getCount();
                if (rowCount > 0) {
                    do {
                        // Rows are skipped when getColumnIndex reports the purpose or url column
                        // as missing (-1).
                        if (index != -1 && index3 != -1) {
                            String purpose = menuItemCursor.getString(index);
                            // Each Schedule row overwrites gbUrlSchedule, so with two Schedule
                            // rows the later one wins.
                            if (purpose.equalsIgnoreCase("Schedule")) {
                                this.gbUrlSchedule = menuItemCursor.getString(index3);
                                String title = menuItemCursor.getString(index2);
                                this.gbUrlSchedule = ScheduleUtil.addTitle(title, gbUrlSchedule);
                            }
                        }
                    } while (menuItemCursor.moveToNext());
                }
            } catch (Exception exception) {
                Log.e("Guidebook", "vxa GuideSummary menuitem exception: " + exception);
            }

            //get options
            optionCursor = dbConnection.query("guidebook_options", new String[]{"key",
                    "value"}, null, new String[0], null, null, null);

            // Each recognised key sets one field, and unknown keys are ignored. If a key repeats,
            // the last row read wins.
            optionCursor.moveToFirst();
            index = optionCursor.getColumnIndex("key");
            int valueIndex = optionCursor.getColumnIndex("value");

            int rowCount = optionCursor.getCount();

            if (rowCount > 0) {
                do {
                    if (index != -1) {
                        String key = optionCursor.getString(index);
                        if (key.equalsIgnoreCase("twitterHash")) {
                            this.twitterHash = optionCursor.getString(valueIndex);
                        }
                        if (key.equalsIgnoreCase("sharing")) {
                            // Flags become true only for the exact string "1". For example, "1"
                            // gives true, while "0" or "true" give false.
                            this.sharing = optionCursor.getString(valueIndex).equals("1");
                        }
                        // Only the presence of this key matters; its value is never read.
                        if (key.equalsIgnoreCase("theme-title-logo")) {
                            this.hasTheme = true;
                        }
                        if (key.equalsIgnoreCase("minAppVersion-android")) {
                            // The value is parsed as a decimal, for example "2.5" gives 2.5.
                            this.minAppVersion = Double.parseDouble(optionCursor.getString(valueIndex));
                        }
                        if (key.equalsIgnoreCase("mysSyncing")) {
                            this.mysSyncing = optionCursor.getString(valueIndex).equals("1");
                        }
                        if (key.equalsIgnoreCase("allowPush")) {
                            this.allowPush = optionCursor.getString(valueIndex).equals("1");
                        }
                        if (key.equalsIgnoreCase("allowRating")) {
                            this.allowRating = optionCursor.getString(valueIndex).equals("1");
                        }
                        if (key.equalsIgnoreCase("allowNotes")) {
                            this.allowNotes = optionCursor.getString(valueIndex).equals("1");
                        }
                        if (key.equalsIgnoreCase("allowedDomains")) {
                            this.allowedDomains = optionCursor.getString(valueIndex);
                        }
                        if (key.equalsIgnoreCase("shouldLogEvents")) {
                            this.shouldLogEvents = optionCursor.getString(valueIndex).equals("1");
                        }
                    }
                } while (optionCursor.moveToNext());
            }

        } catch (SQLException sqle) {
            // A failed query stops reading at that point. Fields assigned earlier keep their
            // values.
            Log.e("Guidebook", "SQLLite exception: " + sqle);
        } finally {

            // Null checks cover cursors whose query never ran because an earlier step threw.
            if (optionCursor != null) {
                optionCursor.close();
            }

            if (guideCursor != null) {
                guideCursor.close();
            }

            if (menuItemCursor != null) {
                menuItemCursor.close();
            }

        }

    }

    /**
     * Copies only id, name, startDate, endDate, productIdentifier, location, guideVersion and
     * minAppVersion. The Date and Location references are shared, not duplicated. All other fields
     * keep their declared defaults, for example bundleVersion 1 and hasTheme false.
     */
    public GuideSummary(GuideSummary c) {
        this.id = c.id;
        this.name = c.name;
        this.startDate = c.startDate;
        this.endDate = c.endDate;
        this.productIdentifier = c.productIdentifier;
        this.location = c.location;
        this.guideVersion = c.guideVersion;
        this.minAppVersion = c.minAppVersion;
    }

    /**
     * id is always read. The other fields are read only when "type" equals "guide", ignoring case.
     * A JSONException from any missing key is printed and ends parsing there; for example, a
     * missing "venue" leaves location null and hasLocation false.
     */
    public GuideSummary(JSONObject guide) {
        super();
        try {

            id = guide.getString("id");

            if (guide.getString("type").equalsIgnoreCase("guide")) {
                name = guide.getString("name");

                String startDateStr = guide.getString("startDate");
                String endDateStr = guide.getString("endDate");
                if (startDateStr != null && endDateStr != null) {
                    // Both dates use the T-separated ISO parser, the same one the XML path uses.
                    startDate = DateUtil.iso8601WithT_ToDate(startDateStr);
                    endDate = DateUtil.iso8601WithT_ToDate(endDateStr);
                }

                this.productIdentifier = guide.getString("productIdentifier");

                guideVersion = guide.getInt("guideVersion");
                bundleVersion = guide.getInt("bundleVersion");

                minAppVersion = guide.getDouble("minAppVersion-Android");

                JSONObject _location = guide.getJSONObject("venue");
                // The guide's id is passed as the Location id, and Location parses it as an
                // integer.
                this.location = new Location(_location, this.id);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public GuideSummary(XmlPullParser xpp) throws XmlPullParserException, IOException {
        super();
        // init catches parse and I/O errors itself, so those leave the remaining fields unset
        // rather than reaching the caller.
        init(xpp);
    }

    /**
     * The loop stops at end of document or at a closing convention or storeItem tag, ignoring
     * case. equalsIgnoreCase runs only for END_TAG events, where getName is non-null.
     */
    private static boolean isAtEnd(int eventType, String name) {
        return eventType == XmlPullParser.END_DOCUMENT
                || (eventType == XmlPullParser.END_TAG && (name.equalsIgnoreCase("convention")
                || name.equalsIgnoreCase("storeItem")));
    }

    /**
     * Walks events from the parser's current position. START_TAG children are matched by name
     * ignoring case, and their text is read with nextText, which also moves past the matching end
     * tag. The id attribute is read only when the current tag is exactly "convention" or
     * "storeItem", case-sensitive.
     */
    private void init(XmlPullParser xpp) {
        try {
            int eventType = xpp.getEventType();
            String ctag = xpp.getName();
            while (!isAtEnd(eventType, ctag)) {

                if ("convention".equals(ctag)) {
                    this.id = xpp.getAttributeValue("", "id");
                }

                if ("storeItem".equals(ctag)) {
                    this.id = xpp.getAttributeValue("", "id");
                }
                if (eventType == XmlPullParser.START_TAG) {
                    if (ctag.equalsIgnoreCase("name")) {
                        this.name = xpp.nextText();
                    } else if (ctag.equalsIgnoreCase("tagline")) {
                        this.tagline = xpp.nextText();
                    } else if (ctag.equalsIgnoreCase("description")) {
                        // Concatenating with "" turns a missing format attribute into the
                        // four-character string "null" instead of a null reference.
                        descriptionFormat = "" + xpp.getAttributeValue("", "format");
                        this.description = xpp.nextText();
                    } else if (ctag.equalsIgnoreCase("startDate")) {
                        String startDateStr = xpp.nextText();
                        this.startDate = DateUtil.iso8601WithT_ToDate(startDateStr);
                    } else if (ctag.equalsIgnoreCase("endDate")) {
                        String endDateStr = xpp.nextText();
                        this.endDate = DateUtil.iso8601WithT_ToDate(endDateStr);
                    } else if (ctag.equalsIgnoreCase("productIdentifier")) {
                        this.productIdentifier = xpp.nextText();
                    } else if (ctag.equalsIgnoreCase("guideVersion")) {
                        // The element text must be a plain integer for Integer.parseInt.
                        guideVersion = Integer.parseInt(xpp.nextText());
                    } else if (ctag.equalsIgnoreCase("bundleVersion")) {
                        bundleVersion = Integer.parseInt(xpp.nextText());
                    } else if (ctag.equalsIgnoreCase("minAppVersion-android")) {
                        this.minAppVersion = Double.parseDouble(xpp.nextText());
                    } else if (ctag.equalsIgnoreCase("downloadURL")) {
                        this.downloadURL = xpp.nextText();
                    } else if (ctag.equalsIgnoreCase("venue")) {
                        // Location consumes events up to the closing venue tag, so the next()
                        // below moves past that tag.
                        this.location = new Location(xpp);
                    } else if (ctag.equalsIgnoreCase("shortName")) {
                        this.shortName = xpp.nextText();
                    } else if (ctag.equalsIgnoreCase("venue")) { // special handling of venue
                        while (eventType != XmlPullParser.END_TAG) {
                            eventType = xpp.next();// keep advancing past venue tag
                        }
                    }
                }
                // The tag name is re-read on every event so that isAtEnd and the checks above
                // always see the current tag.
                eventType = xpp.next();
                ctag = xpp.getName();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns null without a start date and only the start date when there is no end date.
     * Otherwise it returns a context-formatted range.
     */
    public String getDateString(Context context) {
        if (!hasStartDate()) {
            return null;

        } else if (!hasEndDate()) {
            return DateUtil.getDateString(this.startDate);

        } else {
            return DateUtil.formatDateRange(context, this.startDate, this.endDate);
        }
    }

    /**
     * When hasTheme is set, each call builds a new Theme and stores it in the theme field.
     * Otherwise it returns null and leaves the field unchanged.
     */
    public Theme getTheme(Context c) {
        if (this.hasTheme) {
            this.theme = new Theme(this.productIdentifier, c);
            return this.theme;
        } else {
            return null;
        }
    }

    public String getName() {
        return this.name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean hasStartDate() {
        return this.startDate != null;
    }

    public boolean hasEndDate() {
        return this.endDate != null;
    }

    public boolean hasLocation() {
        return this.location != null;
    }
}
