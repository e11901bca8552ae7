/*
 * Builds one MyScheduleItem from an event id, a guide and a reminder offset given in minutes. The
 * edit timestamp is read from the TimestampProvider in the constructor, not in toMyScheduleItem,
 * so repeated calls yield items with identical values.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.ScheduleUtil;

public class MyScheduleItemCreator {

    private final int minutesPrior;

    private final long eventId;
    private final long currentSince;
    private final GuideProvider guideProvider;
    private final long received;

    /**
     * Keeps only the event's id; apart from that it matches the constructor that takes a raw event
     * id.
     */
    public MyScheduleItemCreator(int minutesPrior, GuideEvent guideEvent, GuideProvider guideProvider, TimestampProvider timestampProvider, long received) {
        this.minutesPrior = minutesPrior;
        this.currentSince = timestampProvider.getTimestamp();
        this.guideProvider = guideProvider;
        this.received = received;
        this.eventId = guideEvent.getId();
    }

    public MyScheduleItemCreator(int minutesPrior, long eventId, GuideProvider guideProvider, TimestampProvider timestampProvider, long received) {
        this.minutesPrior = minutesPrior;
        this.currentSince = timestampProvider.getTimestamp();
        this.guideProvider = guideProvider;
        this.received = received;
        this.eventId = eventId;
    }

    /**
     * Each call returns a new, visible item keyed by the guide id and the event id.
     */
    public MyScheduleItem toMyScheduleItem() {
        MyScheduleItem item = new MyScheduleItem();

        item.setGuideId(guideProvider.getGuideId());
        item.setId(eventId);
        item.setEdited(currentSince);
        item.setReceived(received);
        item.setHidden(false);
        // The stored offset is the converted value; SyncDbMigrator reads it back through
        // getPrior() to decide whether the reminder is still ahead.
        item.setPrior(ScheduleUtil.minutesToMillis(minutesPrior));
        item.setProductIdentifier(guideProvider.getProductIdentifier());

        return item;
    }
}
