/*
 * Fetches an RSS feed from a URL into an XmlPullParser and walks that parser to build RssItem
 * objects, one per item start tag. It also offers two helpers: a same-calendar-day check for
 * dates, and extraction of the first image URL from an item's description. getXmlPullParserFromUrl
 * yields a parser at the start of the document, which parseFeed then consumes. No state is kept
 * between calls.
 */
package com.sydato.android.parsing;

import android.util.Log;

import com.sydato.android.model.RssItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RssUtil {

    public static XmlPullParser getXmlPullParserFromUrl(URL rssUrl)
            throws IOException, XmlPullParserException {
        // The stream opened here is handed to the parser and is not closed in this method, so it
        // stays open while the parser reads it.
        URLConnection urlConn = rssUrl.openConnection();
        InputStream is = urlConn.getInputStream();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        // A null encoding lets the parser work out the character encoding from the stream itself.
        xpp.setInput(is, null);
        return xpp;
    }

    public static ArrayList<RssItem> parseFeed(XmlPullParser xpp) {
        ArrayList<RssItem> rssItems = new ArrayList<RssItem>();

        try {
            Integer eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is read before eventType is refreshed below; at a START_TAG it is
                // non-null, so the equalsIgnoreCase call is only reached with a tag name.
                String currentTag = xpp.getName();

                eventType = xpp.getEventType();
                if (eventType == XmlPullParser.START_TAG) {
                    if (currentTag.equalsIgnoreCase("item")) {
                        // The parser is passed while it sits on the item start tag.
                        RssItem rss = new RssItem(xpp);
                        rssItems.add(rss);
                    }
                }
                try {
                    // An IOException is logged and the walk stops, keeping the items collected so
                    // far.
                    xpp.next();
                } catch (IOException e) {
                    Log.e("Guidebook", "IOException: " + e.toString());
                    e.printStackTrace();
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            // A parse error ends the walk, and the list returned below still holds the items built
            // before the error.
            Log.e("Guidebook", "Error Parsing through tags/text");
        }
        return rssItems;
    }

    /**
     * Returns true only when both dates are non-null and share day of month, month and year in the
     * default time zone; for example 23:30 one day and 00:10 the next day give false. A null on
     * either side gives false.
     */
    public static boolean dateEquals(Date prevDate, Date currDate) {
        boolean result = true;
        if (prevDate != null && currDate != null) {
            GregorianCalendar prevCal = new GregorianCalendar();
            prevCal.setTime(prevDate);
            GregorianCalendar currCal = new GregorianCalendar();
            currCal.setTime(currDate);
            if (!(prevCal.get(Calendar.DATE) == currCal.get(Calendar.DATE) &&
                    prevCal.get(Calendar.MONTH) == currCal.get(Calendar.MONTH) &&
                    prevCal.get(Calendar.YEAR) == currCal.get(Calendar.YEAR))) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns null when the description is null or has no img tag with a quoted src.
     */
    public static String findImgUrl(RssItem item) {
        String imageUrl = null;
        String source = item.getDescription();
        if (source != null) {
            /* Short and quick regex match for the src attribute of the first img tag. */
            String imgRegex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
            Pattern p = Pattern.compile(imgRegex);
            Matcher m = p.matcher(source);
            if (m.find()) {
                // Group 1 is the src value without its quotes, so <img alt='x' src='/a/b.png'>
                // yields /a/b.png.
                imageUrl = m.group(1);
                // if url starts with "/", then it's assumed to be a relative url,
                // and we build a fully qualified url using the link from the parent rss item
                if(imageUrl.startsWith("/")) {
                    String hostUrl = "";
                    try {
                        // Only the host of the item's link is kept and prefixed with http, so the
                        // link's own scheme and any port are not carried over.
                        hostUrl = "http://" + new URL(item.getLink()).getHost();
                    } catch (MalformedURLException e) {
                        // leave hostUrl as empty string
                    }
                    // If the link cannot be parsed, hostUrl stays empty and the relative path is
                    // returned unchanged.
                    imageUrl = hostUrl + imageUrl;
                }
            }
        }
        return imageUrl;
    }
}
