/*
 * Sets up the card-selection grid on top of CardsFragmentView. It installs a SelectCardAdapter
 * into the inherited gridView and sends item taps to the fragment's listener. Both the add link in
 * the empty state and the add button open EditCardActivity. getCardId maps a tapped position back
 * to that card's id through the adapter.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.sydato.android.app.activity.EditCardActivity;
import com.sydato.android.app.fragment.SelectCardFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.SelectCardAdapter;

public class SelectCardFragmentView extends CardsFragmentView {
    private LinearLayout addButton;
    private Activity activity;
    
    public SelectCardFragmentView(final View parent, final Activity activity, final SelectCardFragment.ItemClickListener listener) {
        super(parent, activity);
        this.activity = activity;
        // adapter and gridView are fields inherited from CardsFragmentView.
        adapter = new SelectCardAdapter(activity);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
        View empty = parent.findViewById(R.id.empty);
        empty.findViewById(R.id.add).setOnClickListener(new AddListener());
        // The grid shows this view instead of its items while the adapter has no items.
        gridView.setEmptyView(empty);
        addButton = (LinearLayout) parent.findViewById(R.id.add_button);
        addButton.setOnClickListener(new AddListener());
    }
    
    private class AddListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EditCardActivity.start(activity, null);
        }
    }
    
    public String getCardId(int position) {
        // position must be inside the adapter's range.
        return adapter.getItem(position).getId();
    }
}
