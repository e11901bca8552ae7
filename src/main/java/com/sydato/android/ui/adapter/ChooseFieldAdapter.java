/*
 * Offers the card fields not yet used, each shown by its display name in a one-line row. The
 * constructor filters EditCardField's display-name keys against the used list, keeping the key
 * set's order. getCount and getItem read that private list instead of ArrayAdapter's own storage,
 * which stays empty.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.EditCardField;

import java.util.ArrayList;
import java.util.List;

public class ChooseFieldAdapter extends ArrayAdapter<ChooseFieldAdapter.ItemField> {

    protected List<ItemField> items = new ArrayList<ItemField>();
    private final LayoutInflater inflater;

    public ChooseFieldAdapter(Context context, List<String> usedFields) {
        // -1 is unused because getView is overridden.
        super(context, -1);
        this.inflater = LayoutInflater.from(context);

        for (String field : EditCardField.getDisplayNameMapKeySet()) {

            // Exclude fields that have already been used
            if (usedFields.contains(field)) {
                continue;
            }

            items.add(new ItemField(field, EditCardField.getDisplayName(field, context)));
        }

    }

    public int getCount() {
        return items.size();
    }

    public View getView(int position,  View convertView,  ViewGroup parent) {
        View view = convertView;
        ItemView itemView;

        if (view == null) {
            view = createView(parent);
        }

        itemView = (ItemView)view.getTag();
        bindView(getItem(position), itemView);

        return view;
    }

    private void bindView(ItemField itemField, ItemView view) {
        view.title.setText(itemField.displayName);
    }

    private View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_choose_field, parent, false);
        // The ItemView constructor attaches itself as the view's tag, which getView reads back, so
        // the object need not be kept here.
        new ItemView(view);

        return view;
    }

    @Override
    public ItemField getItem(int position) {
        return items.get(position);
    }

    private static class ItemView {
        private final TextView title;

        private ItemView(View view) {
            title = (TextView)view.findViewById(R.id.title);

            view.setTag(this);
        }
    }

    /**
     * name is the field key checked against the used list; displayName is the label shown in the
     * row.
     */
    public class ItemField {
        public String name;
        public String displayName;

        public ItemField(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

    }

}
