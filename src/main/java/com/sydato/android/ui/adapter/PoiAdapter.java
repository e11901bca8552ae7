/*
 * Backs a list or grid of the points of interest from one guide query, filtered by search text.
 * Each POI already on the guide's to-do list shows a mark, and a set of checked rows serves
 * multi-selection. Rows are read from database cursors into PoiItem objects. The to-do marks are a
 * set of POI ids, built by testing every POI of the query against the to-do list. check and
 * uncheck keep taskToAdd and taskToRemove in step with the checked positions, and clearChecked
 * resets all three. Subclasses only pick the row layout.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.TodoList;
import com.sydato.android.appcore.R;
import com.sydato.android.model.PoiItem;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.PoiQuery;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.persistence.TodoListGetter;
import com.sydato.android.ui.view.RelativeLayoutWithCheckedState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The POIs of one category, searched by name or label, with multi-selection; a row marks the POIs
 * on the user's to-do list. Subclasses give the row layout.
 */
public abstract class PoiAdapter extends CheckableAdapter {

    /**
     * Changed by check and uncheck: checked POIs on the to-do list count as removals, the others
     * as additions.
     */
    public int taskToAdd = 0;
    public int taskToRemove = 0;

    private final Context context;
    private final String guideId;
    private final GuideDatabase database;
    private final PoiQuery query;
    private final GuideBundle bundle;
    /**
     * Read once in the constructor; it decides whether rows show an image column at all.
     */
    private final boolean thumbnailsExist;
    /**
     * Ids of this query's POIs that are on the guide's to-do list. loadTodoSet fills it, and the
     * add and remove methods change it one id at a time.
     */
    private final Set<Long> todoSet = new HashSet<>();
    /**
     * Checked rows are kept by position in items, not by POI id; getCheckedPois maps them to ids.
     */
    private final Set<Integer> checkedPositions = new HashSet<>();
    private List<PoiItem> items = new ArrayList<>();

    public PoiAdapter(Context context, String guideId, GuideDatabase database, PoiQuery query,
            GuideBundle bundle, ActionModeListener listener) {
        this.context = context;
        this.guideId = guideId;
        this.database = database;
        this.query = query;
        this.bundle = bundle;
        this.actionModeListener = listener;
        // thumbnailsExist and the to-do set are ready before the first items load, and
        // loadItems(null) lists every POI of the query.
        thumbnailsExist = database.queryGuidePoisThumbnailsExist(query);
        loadTodoSet();
        loadItems(null);
    }

    protected abstract int getRowLayout();

    /**
     * Reloads the to-do marks and the POIs matching the filter; an empty filter lists them all.
     */
    public void refresh(String filter) {
        // The to-do set is rebuilt first, so rows bound after search's notify show the current
        // marks.
        loadTodoSet();
        search(filter);
    }

    public void search(String filter) {
        // search leaves checkedPositions as they are, so afterwards the checked positions index
        // into the new list.
        loadItems(filter);
        notifyDataSetChanged();
    }

    private void loadItems(String filter) {
        List<PoiItem> loaded = new ArrayList<>();
        Cursor c = database.queryGuidePois(query, filter);
        // The snippet column is optional: getColumnIndex gives -1 when the query has none, and the
        // item then gets a null snippet. The other columns are looked up on every row and must be
        // present.
        int snippet = c.getColumnIndex("snippet");
        // moveToNext starts before the first row, so this visits every row; an empty cursor adds
        // nothing.
        while (c.moveToNext()) {
            // addToDo is read as an integer, so any non-zero value counts as true.
            loaded.add(new PoiItem(c.getLong(c.getColumnIndex("id")),
                    c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("label")),
                    snippet == -1 ? null : c.getString(snippet),
                    c.getString(c.getColumnIndex("thumbnail")),
                    c.getInt(c.getColumnIndex("addToDo")) != 0));
        }
        // Closed once read; items keeps only the copied values.
        c.close();
        // Swapped in only after the full read, so getCount never sees a half-filled list.
        items = loaded;
    }

    private void loadTodoSet() {
        todoSet.clear();
        TodoList todoList = new TodoListGetter(context, guideId).get();
        // Queried without a filter, so the marks cover every POI of the category, not only the
        // ones shown now.
        Cursor c = database.queryGuidePois(query, null);
        while (c.moveToNext()) {
            long poiId = c.getLong(c.getColumnIndex("id"));
            // A POI counts as on the list when a wrapper is found for its id given as a string.
            if (TodoItemWrapper.getTodoItemWrapper(context, todoList, String.valueOf(poiId)) != null) {
                todoSet.add(poiId);
            }
        }
        c.close();
    }

    public boolean isTodoAdded(Long poiId) {
        return todoSet.contains(poiId);
    }

    /**
     * Changes only the in-memory set, not the to-do list; a later refresh rebuilds the set from
     * the list.
     */
    public void addPoiIdToTodoSet(Long poiId) {
        todoSet.add(poiId);
    }

    public void removePoiIdFromTodoSet(Long poiId) {
        todoSet.remove(poiId);
    }

    public List<Long> getCheckedPois() {
        List<Long> checked = new ArrayList<>();
        // Iterates a HashSet, so the ids need not come out in row order.
        for (int position : checkedPositions) {
            checked.add(getItemId(position));
        }
        return checked;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the POI id, which getCheckedPois returns and check and uncheck test
        // against the to-do set.
        return items.get(position).getPoiId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(getRowLayout(), parent, false);
        }
        PoiItem item = getItem(position);
        ((TextView) v.findViewById(R.id.title)).setText(item.getPoiName());
        TextView label = (TextView) v.findViewById(R.id.subtitle);
        label.setText(item.getPoiLabel());
        // An empty or null label takes no space.
        label.setVisibility(TextUtils.isEmpty(item.getPoiLabel()) ? View.GONE : View.VISIBLE);
        // The check icon marks to-do POIs; it is separate from the row's checked state set next,
        // which marks multi-selection.
        v.findViewById(R.id.check).setVisibility(isTodoAdded(item.getPoiId()) ? View.VISIBLE : View.GONE);
        ((RelativeLayoutWithCheckedState) v).setStateChecked(isChecked(position));

        // The image column is kept only when some POI of the category has a thumbnail.
        ImageView image = (ImageView) v.findViewById(R.id.image);
        image.setVisibility(thumbnailsExist ? View.VISIBLE : View.GONE);
        // Rows without a thumbnail get the blank image directly, which also replaces an image left
        // in a recycled row.
        if (TextUtils.isEmpty(item.getPoiThumbnail())) {
            image.setImageResource(R.drawable.convention_image_blank);
        } else {
            // Thumbnails are files inside the guide bundle, loaded asynchronously with the blank
            // image shown meanwhile.
            PicassoWithFixedSSL.with(context).load(bundle.getFile(item.getPoiThumbnail()))
                    .placeholder(R.drawable.convention_image_blank).into(image);
        }
        return v;
    }

    @Override
    public boolean isChecked(int position) {
        return checkedPositions.contains(position);
    }

    @Override
    public void check(int position) {
        checkedPositions.add(position);
        // Example: checking two to-do POIs and one other POI gives taskToRemove 2 and taskToAdd 1.
        if (isTodoAdded(getItemId(position))) {
            taskToRemove++;
        } else {
            taskToAdd++;
        }
    }

    @Override
    public void uncheck(int position) {
        // On a Set<Integer>, the int is boxed and removed as a value, not used as an index.
        checkedPositions.remove(position);
        if (isTodoAdded(getItemId(position))) {
            // Mirrors check, so it assumes the row was checked and its to-do mark has not changed
            // since.
            taskToRemove--;
        } else {
            taskToAdd--;
        }
    }

    @Override
    public void clearChecked() {
        checkedPositions.clear();
        // The counters are reset together with the positions, so the next selection starts from
        // zero.
        taskToAdd = 0;
        taskToRemove = 0;
    }

    @Override
    public int numChecked() {
        return checkedPositions.size();
    }
}
