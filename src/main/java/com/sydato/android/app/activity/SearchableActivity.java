package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydato.android.app.activity.guide.GuideActivity;
import com.sydato.android.app.activity.guide.details.SearchBar;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.model.GuideParams;

/**
 * Searches one guide's full-text table (its sessions and places) as the user types; a result
 * opens that session's or place's page.
 */
public class SearchableActivity extends GuideActivity {

    /**
     * _id aliases rowid because CursorAdapter needs an _id column. The selected columns are _id 0,
     * title 1, label 2, type 3 and obj_id 4, and the click handler reads the last two by position.
     */
    private static final String QUERY = "SELECT search.rowid AS _id, search.title, search.label, "
            + "search_meta.type, search_meta.obj_id "
            + "FROM search INNER JOIN search_meta ON search.rowid = search_meta.rowid "
            + "WHERE search MATCH ?";

    private SimpleCursorAdapter adapter;

    public static void start(Activity activity, long guideId) {
        Intent intent = new Intent(activity, SearchableActivity.class);
        // GuideParams takes an int, so the long id is narrowed here.
        new GuideParams((int) guideId).setAsExtras(intent);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);

        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{"title", "label"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor result = (Cursor) adapter.getItem(position);
                // The type is "event" or "poi", the module that shows the item.
                UriLauncher.launch("gb://guide/" + guideId + "/" + result.getString(3) + "/"
                        + result.getLong(4), SearchableActivity.this);
            }
        });

        ((SearchBar) findViewById(R.id.search_bar)).setListener(new SearchBar.Listener() {
            @Override
            public void onSearch(CharSequence text) {
                search(text.toString().trim());
            }

            @Override
            public void onBackPressed() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Passing null closes the current cursor, so the last query result does not outlive the
        // activity.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    /**
     * Words are matched by prefix, as the guide's other searches do. Text that the full-text
     * syntax rejects leaves the results as they were.
     */
    private void search(String text) {
        try {
            // Empty text clears the list instead of querying. Otherwise "conf" becomes the MATCH
            // argument "conf*". The guide's database session is looked up again for every search.
            adapter.changeCursor(text.isEmpty() ? null : new GuideParams((int) guideId).getGuide()
                    .getDatabase(this).getSession().getDatabase().rawQuery(QUERY, new String[]{text + "*"}));
        } catch (SQLiteException e) {
            // rawQuery throws before changeCursor runs, which is why the previous cursor stays in
            // place; only the message is logged.
            Log.e("Guidebook", e.getMessage());
        }
    }
}
