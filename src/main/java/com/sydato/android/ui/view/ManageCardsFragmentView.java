/*
 * Sets up the card management grid: it installs a ManageCardsAdapter, shows an empty view with its
 * own add button when there are no cards, and opens EditCardActivity either with a tapped card's
 * id or, from both add buttons, with a null id.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sydato.android.app.activity.EditCardActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.ManageCardsAdapter;

public class ManageCardsFragmentView extends CardsFragmentView {

    private Activity activity;

    private LinearLayout addButton;

    public ManageCardsFragmentView(View view, Activity activity) {
        super(view, activity);
        this.activity = activity;

        adapter = new ManageCardsAdapter(activity);
        gridView.setAdapter(adapter);

        // empty view

        View emptyView = view.findViewById(R.id.empty);

        emptyView.findViewById(R.id.add)
                .setOnClickListener(new AddListener());

        gridView.setEmptyView(emptyView);

        // item clicks

        gridView.setOnItemClickListener(new ItemClickListener());

        // add button

        addButton = (LinearLayout)view.findViewById(R.id.add_button);
        addButton.setOnClickListener(new AddListener());

    }

    protected class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position indexes the adapter set in the constructor, and the card found
            // there supplies the id to edit.
            EditCardActivity.start(activity, adapter.getItem(position).getId());
        }

    }

    private class AddListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Passing null instead of a card id is what separates adding a card from editing one
            // here.
            EditCardActivity.start(activity, null);
        }

    }

}
