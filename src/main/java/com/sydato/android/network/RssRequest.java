/*
 * Background task that downloads and parses an RSS feed from a url and posts an RssLoaded event
 * with the items or an error code. A null or malformed url and a parse failure both give
 * INVALID_URL, an IOException gives NO_CONNECTION, and a successful parse gives SUCCESS with the
 * parsed list.
 */
package com.sydato.android.network;

import android.os.AsyncTask;
import android.util.Log;

import com.sydato.android.messaging.event.RssLoaded;
import com.sydato.android.model.RssItem;
import com.sydato.android.parsing.RssUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RssRequest extends AsyncTask<Void, Void, RssLoaded> {

    private final String url;

    public RssRequest(String dataUrl) {
        super();
        this.url = dataUrl;
    }

    @Override
    protected RssLoaded doInBackground(Void... aVoid) {

        ArrayList<RssItem> rssItems = null;

        URL rssUrl;

        try {
            // new URL(null) also throws MalformedURLException, which is why the catch checks for a
            // null url.
            rssUrl = new URL(url);
        } catch (MalformedURLException e) {
            if (url != null) {
                Log.e("Guidebook", "Rss Url is invalid: " + url);
            } else {
                Log.e("Guidebook", "Rss Url is null");
            }
            return new RssLoaded(null, RssLoaded.ERROR_CODE.INVALID_URL);
        }

        try {
            XmlPullParser parser = RssUtil.getXmlPullParserFromUrl(rssUrl);
            rssItems = RssUtil.parseFeed(parser);

        } catch (IOException e) {
            Log.e("Guidebook", "RSS Connection Failed");
            return new RssLoaded(null, RssLoaded.ERROR_CODE.NO_CONNECTION);
        } catch (XmlPullParserException e) {
            // A parse failure means the url does not serve a usable feed, so it is reported as an error.
            Log.e("Guidebook", "RSS Parse Exception: " + e.toString());
            e.printStackTrace();
            return new RssLoaded(null, RssLoaded.ERROR_CODE.INVALID_URL);
        }

        return new RssLoaded(rssItems, RssLoaded.ERROR_CODE.SUCCESS);
    }

    @Override
    protected void onPostExecute(RssLoaded result) {
        // Runs on the main thread; a cancelled task posts nothing.
        if (!isCancelled() && result != null) {
            result.post();
        }
    }

}
