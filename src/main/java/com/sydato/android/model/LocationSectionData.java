/*
 * Presents the rows of a location cursor as selectable items for MultipleChoiceView. Each row is
 * wrapped in an Item, and clicking one posts an ItemClick event that carries that item.
 */
package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.ui.view.MultipleChoiceView;

public class LocationSectionData extends CursorSectionData<LocationSectionData.Item>
        implements MultipleChoiceView.ContentData<LocationSectionData.Item> {

    @Override
    public LocationSectionData.Item cursorToItem(Cursor cursor) {
        return new Item(cursor);
    }

    public static class Item extends MapSearchDataItem {

        protected Item(Cursor c) {
            super(c);
        }

        public int getLocationId() {
            // Reads column 0 through getCursor(), so the query must put the location id first.
            return getCursor().getInt(0);
        }

    }

    @Override
    public void onItemClick(Item item) {
        // The selection is not handled here; it is only announced, to whatever receives the posted
        // event.
        new ItemClick(item).post();
    }

    public static class ItemClick extends com.sydato.android.messaging.event.Event {
        public final Item item;

        public ItemClick(Item item) {
            this.item = item;
        }
    }

    public LocationSectionData(Cursor c) {
        super(c);
    }

}
