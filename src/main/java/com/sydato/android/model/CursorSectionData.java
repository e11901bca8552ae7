/*
 * Exposes a Cursor as section data: the count is the cursor's row count, and getItem moves the
 * cursor to the requested position before a subclass converts the current row.
 */
package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.ui.adapter.SectionAdapter;

public abstract class CursorSectionData<V> implements SectionAdapter.SectionData<V> {
    private final Cursor c;

    public CursorSectionData(Cursor cursor) {
        c = cursor;
    }

    @Override
    public int getCount() {
        return c.getCount();
    }

    @Override
    public V getItem(int position) {
        // Moves the shared cursor, so afterwards it rests on the last requested row.
        c.moveToPosition(position);
        return cursorToItem(c);
    }

    public abstract V cursorToItem(Cursor cursor);
}
