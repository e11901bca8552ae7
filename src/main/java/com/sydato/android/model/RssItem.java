/*
 * Reads one RSS item from an XmlPullParser positioned on the item's start tag. It advances the
 * shared parser until the matching item end tag or the end of the document, so the caller can go
 * on to the next item. Title, link, description and pubDate come from child element text. The
 * first url attribute on an enclosure or media: tag becomes the image URL. getDate parses pubDate
 * on demand.
 */
package com.sydato.android.model;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One RSS item, read from the parser positioned on its start tag up to its end tag.
 */
public class RssItem {

    /**
     * An RFC 822 style pattern; it is parsed with Locale.US so English day and month names match.
     */
    private static final String PUB_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

    private String title;
    private String link;
    private String description;
    private String pubDate;
    private String imageUrl;
    private final String encoding;

    /**
     * An IOException ends the item early with the fields read so far.
     */
    public RssItem(XmlPullParser xpp) throws XmlPullParserException {
        // Taken from the parser before reading on; the parser may report null when the encoding is
        // unknown.
        encoding = xpp.getInputEncoding();
        try {
            int eventType = xpp.next();
            // The loop ends on the first end tag named item, matched ignoring case, or at
            // END_DOCUMENT if the feed is cut short.
            while (eventType != XmlPullParser.END_DOCUMENT
                    && !(eventType == XmlPullParser.END_TAG && "item".equalsIgnoreCase(xpp.getName()))) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Unrecognized start tags do nothing here; the loop then steps into their
                    // children, so media: tags nested inside them are still seen.
                    readTag(xpp);
                }
                eventType = xpp.next();
            }
        } catch (IOException e) {
            // keep what was read
        }
    }

    private void readTag(XmlPullParser xpp) throws XmlPullParserException, IOException {
        String tag = xpp.getName();
        // The url attribute is read before nextText moves the parser off the start tag.
        String url = xpp.getAttributeValue(null, "url");
        if ("title".equalsIgnoreCase(tag)) {
            // nextText leaves the parser on this element's end tag, so the loop's next() moves
            // past it.
            title = xpp.nextText();
        } else if ("link".equalsIgnoreCase(tag)) {
            link = xpp.nextText();
        } else if ("description".equalsIgnoreCase(tag)) {
            description = xpp.nextText();
        } else if ("pubDate".equalsIgnoreCase(tag)) {
            pubDate = xpp.nextText();
        } else if (url != null && imageUrl == null
                && ("enclosure".equalsIgnoreCase(tag) || tag.startsWith("media:"))) {
            // The imageUrl == null check keeps the first match; for example, an enclosure followed
            // by media:thumbnail keeps the enclosure URL.
            imageUrl = url;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    /**
     * The RFC 822 pubDate as a Date, or null when it is missing or unreadable.
     */
    public Date getDate() {
        if (pubDate == null) {
            return null;
        }
        try {
            // A new SimpleDateFormat is built on each call, so no formatter state is shared
            // between calls. trim drops whitespace around the feed text.
            return new SimpleDateFormat(PUB_DATE_FORMAT, Locale.US).parse(pubDate.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        // Lets a caller set or replace the URL found while parsing.
        this.imageUrl = imageUrl;
    }

    public String getEncoding() {
        return encoding;
    }
}
