/*
 * Event carrying the RssItem that was clicked, for listeners on the bus.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.model.RssItem;

public class RssClicked extends Event {

    public final RssItem rssItem;

    public RssClicked (RssItem rssItem) {
        this.rssItem = rssItem;
    }
}
