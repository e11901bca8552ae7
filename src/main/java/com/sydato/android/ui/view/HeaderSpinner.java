/*
 * Keeps a list of named items behind a spinner found in a container view and adjusts the container
 * to the item count. Every change to the list is followed by notifyDataSetChanged, which reaches
 * the observer the adapter registered and reruns refreshEnabled. Selections from the spinner are
 * looked up by position in the same list and passed to an optional listener.
 */
package com.sydato.android.ui.view;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.android.app.widget.spinner.IcsAdapterView;
import com.sydato.android.app.widget.spinner.IcsSpinner;
import com.sydato.android.appcore.R;

import java.util.ArrayList;
import java.util.List;

public class HeaderSpinner<V extends HeaderSpinner.Item> {
    private final View container;
    private final IcsSpinner spinner;
    private final List<V> items = new ArrayList<>();
    private final HeaderSpinnerAdapter adapter;
    /**
     * Declared before the adapter is built in the constructor, so this field is already set when
     * the adapter's constructor registers it.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshEnabled();
        }

        @Override
        public void onInvalidated() {
            refreshEnabled();
        }
    };
    /**
     * Maps the selected position straight to the item at that index in the list; selection events
     * with no listener set are ignored.
     */
    private final IcsAdapterView.OnItemSelectedListener spinnerListener = new IcsAdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final IcsAdapterView<?> adapterView, final View view, final int i, final long l) {
            if (hasListener()) {
                listener.onItemClicked(adapter.getItem(i));
            }
        }

        @Override
        public void onNothingSelected(final IcsAdapterView<?> adapterView) {
        }
    };
    private Listener<V> listener;

    public HeaderSpinner(final View container) {
        this.container = container;
        this.adapter = new HeaderSpinnerAdapter();
        // initSpinner reads the spinnerListener field, which field initializers have set before
        // this constructor body runs.
        this.spinner = initSpinner(container, adapter);
    }

    /**
     * Zero items hide the container entirely; exactly one keeps it visible but disabled with a
     * fully transparent background, so the lone name shows without a dropdown look; two or more
     * restore full opacity and enable it. For example, clear() followed by one addItem() ends in
     * the disabled state.
     */
    public void refreshEnabled() {
        if (adapter.getCount() == 0) {
            setGone();
        } else if (adapter.getCount() == 1) {
            setDisabled();
        } else {
            setEnabled();
        }
    }

    public void setSelection(final int index) {
        this.spinner.setSelection(index);
    }

    /**
     * Finds the model with equals via indexOf; if it is not in the list, the current selection is
     * left as it is.
     */
    public void setSelectedItem(final V model) {
        final int index = items.indexOf(model);
        if (index != -1) {
            spinner.setSelection(index);
        }
    }

    public void setListener(final Listener<V> listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void addItem(final V model) {
        items.add(model);
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts each element in list order, so spinner position i matches list.get(i); an empty
     * list hides the container.
     */
    public <T> void setItems(final List<T> list, final ItemConverter<T, V> itemFactory) {
        items.clear();
        for (final T objects : list) {
            items.add(itemFactory.convert(objects));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the elements into the internal list rather than keeping the caller's list, so later
     * changes to that list are not seen here.
     */
    public void setItems(final List<V> list) {
        items.clear();
        for (final V objects : list) {
            items.add(objects);
        }
        adapter.notifyDataSetChanged();
    }

    private IcsSpinner initSpinner(final View container, final HeaderSpinnerAdapter adapter) {
        final IcsSpinner spinner = (IcsSpinner) container.findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(spinnerListener);
        return spinner;
    }

    private boolean hasListener(){
        return listener != null;
    }

    private class HeaderSpinnerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public V getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids.
            return i;
        }

        @Override
        public View getView(final int i, final View view, final ViewGroup viewGroup) {
            TextView itemView;
            // Recycled views are cast straight to TextView, so the item layout's root must be a
            // TextView.
            if (view == null) {
                itemView = createView(viewGroup);
            } else {
                itemView = (TextView) view;
            }

            bindView(itemView, getItem(i));
            return itemView;
        }

        @Override
        public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
            TextView itemView;
            // Same recycling as getView, but with the drop-down layout used for the open list.
            if (convertView == null) {
                itemView = createDropDownView(parent);
            } else {
                itemView = (TextView) convertView;
            }

            bindView(itemView, getItem(position));
            return itemView;
        }

        public HeaderSpinnerAdapter() {
            registerDataSetObserver(observer);
        }

        private TextView createView(final ViewGroup viewGroup) {
            return (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_spinner_item, viewGroup, false);
        }

        private TextView createDropDownView(final ViewGroup viewGroup) {
            return (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_spinner_item_drop_down, viewGroup, false);
        }

        private void bindView(final TextView view, final Item item) {
            view.setText(item.getName());
        }
    }

    private void setEnabled() {
        container.setVisibility(View.VISIBLE);
        spinner.getBackground().setAlpha(255);
        spinner.setEnabled(true);
    }

    private void setDisabled() {
        container.setVisibility(View.VISIBLE);
        spinner.getBackground().setAlpha(0);
        spinner.setEnabled(false);
    }

    private void setGone() {
        container.setVisibility(View.GONE);
    }

    public interface Listener<V extends Item> {
        void onItemClicked(V item);
    }

    public interface ItemConverter<T, V> {
        V convert(T from);
    }

    public interface Item {
        String getName();
    }
}
