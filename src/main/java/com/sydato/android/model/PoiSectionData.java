/*
 * Turns cursor rows into POI items for a multiple-choice view, and reports item taps by posting an
 * ItemClick event instead of handling them here.
 */
package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.ui.view.MultipleChoiceView;

public class PoiSectionData extends CursorSectionData<PoiSectionData.Item>
        implements MultipleChoiceView.ContentData<PoiSectionData.Item> {

    public static class Item extends MapSearchDataItem {
        public final int poiId;

        protected Item(Cursor c) {
            super(c);
            // Column 0 is read as the id, while MapSearchDataItem takes the title from column 1,
            // so the query must put the id first and the title second.
            poiId = c.getInt(0); // 0: id
        }
    }

    public static class ItemClick extends com.sydato.android.messaging.event.Event {
        public final Item item;

        public ItemClick(Item item) {
            this.item = item;
        }
    }

    public PoiSectionData(Cursor c) {
        super(c);
    }

    @Override
    public void onItemClick(Item item) {
        // Each click posts a new event object that carries the clicked item.
        new ItemClick(item).post();
    }

    @Override
    public Item cursorToItem(Cursor c) {
        return new Item(c);
    }
}
