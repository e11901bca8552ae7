/*
 * Builds a point-of-interest model in one of two ways: by loading one row from the guidebook_poi
 * table by id, or from values passed in directly. The two constructors fill different inherited
 * fields. The database constructor sets name, description, label, locationId and the flags, while
 * the other sets snippet, catTrack and location.
 */
package com.sydato.android.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class POI extends GBObject {
    public int id;
    public String description;
    public String categories;
    public String image;
    public boolean addToDo;

    public POI(SQLiteDatabase sql, String id) {
        Cursor c = sql.query("guidebook_poi", new String[]{"id", "name", "description", "label",
                "locations", "categories", "image", "addToDo", "allowRating"}, "id = ?", new
                String[]{id}, null, null, null);
        c.moveToFirst();
        // moveToFirst runs before the count check. With no matching row, the cursor is closed and
        // every field keeps its default: id 0, type null and flags false.
        if (c.getCount() == 0) {
            c.close();
            return;
        }

        // The id column is read as text and parsed, and idString is rebuilt from the int, so a
        // stored "42" gives id 42 and idString "42".
        this.id = Integer.parseInt(c.getString(c.getColumnIndex("id")));

        this.idString = "" + this.id;
        this.type = "poi";
        this.name = c.getString(c.getColumnIndex("name"));
        this.description = c.getString(c.getColumnIndex("description"));
        this.label = c.getString(c.getColumnIndex("label"));
        this.locationId = c.getString(c.getColumnIndex("locations"));
        this.categories = c.getString(c.getColumnIndex("categories"));
        this.image = c.getString(c.getColumnIndex("image"));
        // Flags are stored as text, and only the exact string "1" counts as true. The column must
        // not be null, since equals is called on it.
        this.addToDo = c.getString(c.getColumnIndex("addToDo")).equals("1");
        this.allowRating = c.getString(c.getColumnIndex("allowRating")).equals("1");
        c.close();
    }

    /**
     * With this constructor id stays 0, and the description goes into snippet rather than the
     * description field.
     */
    public POI(String name, String description, String id, String categories,
            String locationId, String label) {
        this.type = "poi";
        this.name = name;
        this.snippet = description;
        this.idString = id;
        this.catTrack = categories;
        this.location = locationId;
        this.label = label;
    }
}
