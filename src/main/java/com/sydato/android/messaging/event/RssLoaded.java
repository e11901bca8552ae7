/*
 * Result of loading an RSS feed: the item list plus an error code giving success or the kind of
 * failure.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.model.RssItem;

import java.util.ArrayList;

/**
 * Posted when updating of a Rss finished.
 */
public class RssLoaded extends Event {
    private ERROR_CODE errCode;
    private ArrayList<RssItem> rssItems;

    public RssLoaded (ArrayList<RssItem> rssItems, ERROR_CODE errCode) {
        this.rssItems = rssItems;
        this.errCode = errCode;
    }

    public ArrayList<RssItem> getRssItems () {
        return rssItems;
    }

    public ERROR_CODE getErrCode () {
        return errCode;
    }

    /**
     * Outcomes a load can report; the constructor does not tie them to the items list.
     */
    public enum ERROR_CODE {
        SUCCESS,
        NO_CONNECTION,
        INVALID_URL

    }
}
