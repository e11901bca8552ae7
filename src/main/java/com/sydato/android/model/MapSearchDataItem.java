/*
 * Wraps a Cursor so a multiple-choice list can show a row: the title is read from column 1 of
 * whatever row the cursor is on, and no subtitle is given.
 */
package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.ui.view.MultipleChoiceView;

public abstract class MapSearchDataItem implements MultipleChoiceView.Item {

    public String getTitle() {
        return c.getString(1);
    }

    public String getSubtitle() {
        return null;
    }

    public boolean hasSubtitle() {
        return false;
    }

    protected Cursor getCursor() {
        return c;
    }

    protected MapSearchDataItem(Cursor c) {
        this.c = c;
    }

    private final Cursor c;
}
