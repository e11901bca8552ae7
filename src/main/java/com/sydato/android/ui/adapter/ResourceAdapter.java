/*
 * Base list adapter that inflates each new row from one layout resource, stores a subclass-made
 * holder object as the row's tag, and binds items through that holder on every getView. Recycled
 * rows skip inflation and holder creation, and setItems swaps in a whole list and notifies.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * List adapter whose rows are inflated from one layout resource; a subclass makes the row's tag
 * (createRow) and binds an item to it (bindView).
 */
public abstract class ResourceAdapter<ITEM> extends BaseAdapter {

    private final int layoutRes;
    /**
     * Starts as an empty immutable list, so getCount is 0 before setItems; setItems keeps the
     * given list rather than a copy.
     */
    private List<ITEM> items = Collections.emptyList();
    private LayoutInflater inflater;

    public ResourceAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setItems(List<ITEM> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ITEM getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(parent, position);
            // A layout of 0 with no createView override gives no view, and that is reported here
            // as an IllegalStateException.
            if (convertView == null) {
                throw new IllegalStateException("Must give a layout or override createView");
            }
            // The holder is made once per new row and reused for every later binding of that view.
            convertView.setTag(createRow(convertView));
        }

        // bindView receives the tag as Object; the subclass casts it back to whatever its
        // createRow returned.
        bindView(convertView.getTag(), getItem(position));

        return convertView;
    }

    /**
     * Inflates the adapter's layout; null when it was given none (0).
     */
    protected View createView(ViewGroup parent, int position) {
        return layoutRes == 0 ? null : getInflater(parent.getContext()).inflate(layoutRes, parent, false);
    }

    protected LayoutInflater getInflater(Context context) {
        // Created from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    protected abstract Object createRow(View view);

    protected abstract void bindView(Object tag, ITEM item);
}
