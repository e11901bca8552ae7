/*
 * Feeds literal XML through a pull parser to RssUtil.parseFeed, and a literal JSON object through
 * the app's JsonReader to BrowseItem.readBrowseItem. It then checks the fields each one builds,
 * including how unparseable dates, relative image links, nulls, unknown keys and empty list
 * entries are handled.
 */
package com.sydato.android.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sydato.android.model.BrowseItem;
import com.sydato.android.model.CategoryItem;
import com.sydato.android.model.RssItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

/** RSS items and catalogue listings as the feed and browse code read them. */
@RunWith(RobolectricTestRunner.class)
public class FeedParsingTest {

    @Test
    public void rssFeedGivesOneItemPerItemTag() throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // The first item has an RFC 822 date and an escaped img tag with a relative src. The
        // second has a date that cannot be parsed and gives its image only as an enclosure.
        parser.setInput(new StringReader("<rss><channel><title>Feed</title>"
                + "<item><title>One</title><link>http://h/1</link><description>&lt;img src=\"/i.png\"&gt;</description>"
                + "<pubDate>Tue, 03 Jun 2014 09:39:21 +0000</pubDate></item>"
                + "<item><title>Two</title><pubDate>yesterday</pubDate>"
                + "<enclosure url=\"http://h/2.jpg\" type=\"image/jpeg\"/></item></channel></rss>"));

        List<RssItem> items = RssUtil.parseFeed(parser);

        assertEquals(2, items.size());
        assertEquals("One", items.get(0).getTitle());
        // Tue, 03 Jun 2014 09:39:21 +0000 is 1401788361 seconds after the epoch. For the second
        // item the raw text stays in getPubDate while getDate is null.
        assertEquals(1401788361000L, items.get(0).getDate().getTime());
        assertEquals("http://h/i.png", RssUtil.findImgUrl(items.get(0)));
        assertEquals("yesterday", items.get(1).getPubDate());
        assertNull(items.get(1).getDate());
        assertEquals("http://h/2.jpg", items.get(1).getImageUrl());
    }

    @Test
    public void catalogueItemSkipsNullsAndUnknownKeys() throws Exception {
        // The type key selects CategoryItem. image is null, extra is a nested object with an array
        // that must be skipped, and filters is a comma list with an empty piece.
        JsonReader reader = new JsonReader(new StringReader("{\"type\":\"category\",\"id\":7,\"name\":\"Fairs\","
                + "\"image\":null,\"extra\":{\"a\":[1,2]},\"filters\":\"a,,b\"}"));

        CategoryItem item = (CategoryItem) BrowseItem.readBrowseItem(reader);

        assertEquals(Integer.valueOf(7), item.id);
        assertEquals("Fairs", item.name);
        assertNull(item.imageUrl);
        // The empty piece between the two commas is dropped, leaving a and b.
        assertEquals(Arrays.asList("a", "b"), item.filters);
    }
}
