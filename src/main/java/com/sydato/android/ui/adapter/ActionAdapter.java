/*
 * Shows connection actions in the platform's one-line list row, with each row's text set to the
 * action's name.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydato.android.model.Action;

import java.util.List;

/**
 * The connection actions of an ActionMenu, one row each, labelled with the action's name.
 */
public class ActionAdapter extends ArrayAdapter<Action> {

    public ActionAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setActions(List<Action> actions) {
        // clear then addAll replaces the whole list.
        clear();
        addAll(actions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter binds the item's toString(); that text is then replaced by the action's
        // name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
