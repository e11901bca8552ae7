/*
 * Adapts a cursor of events into list items for a multiple-choice view, and posts an ItemClick
 * message when an item is tapped. The guide's time zone is captured once in the constructor for
 * the items' date handling.
 */
package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.ui.view.MultipleChoiceView;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;

import java.util.Date;
import java.util.TimeZone;

public class EventSectionData extends CursorSectionData<EventSectionData.Item> implements MultipleChoiceView.ContentData<EventSectionData.Item> {

    private final TimeZone guideTimeZone;

    public static class ItemClick extends com.sydato.android.messaging.event.Event {
        public final Item item;

        public ItemClick(Item item) {
            this.item = item;
        }
    }

    @Override
    public void onItemClick(Item item) {
        // Listeners receive the tapped item wrapped in an ItemClick message rather than through a
        // callback.
        new ItemClick(item).post();
    }

    @Override
    public Item cursorToItem(Cursor cursor) {
        return new Item(cursor);
    }

    public class Item extends MapSearchDataItem {
        public final int eventId;

        public final String dateString;

        private Date getGuideDate(String dateStr) {
            return DateUtil.iso8601ToDate(dateStr, guideTimeZone);
        }

        @Override
        public String getSubtitle() {
            return dateString;
        }

        @Override
        public boolean hasSubtitle() {
            return dateString != null;
        }

        /**
         * The event id is taken from column 0, so the query behind the cursor must select the
         * event id first.
         */
        protected Item(Cursor cursor) {
            super(cursor);
            this.eventId = cursor.getInt(0);
            // dateString is always null here, so hasSubtitle returns false and getSubtitle returns
            // null.
            dateString = null;
        }
    }

    public EventSectionData(Cursor cursor, Guide guide) {
        super(cursor);
        // The zone is read when the data is built, so later changes to the guide summary do not
        // reach the existing items.
        this.guideTimeZone = guide.getSummary().timeZone;
    }

}
