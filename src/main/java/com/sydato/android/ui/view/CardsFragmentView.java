/*
 * Base for views that show Cards in a GridView and redraw whenever an observed list of cards
 * changes.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.sydato.android.Card;
import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.ui.adapter.CardAdapter;

import java.util.List;

public abstract class CardsFragmentView implements SmartObserver<List<Card>> {
    protected Context context;
    protected GridView gridView;
    protected CardAdapter adapter;

    public CardsFragmentView(View view, Context context) {
        this.context = context;
        this.gridView = (GridView) view.findViewById(R.id.gridView);
    }

    /**
     * adapter is never assigned here, so a subclass must set it before update or refresh runs.
     */
    @Override
    public void update(List<Card> cards) {
        this.adapter.refresh(cards);
    }

    /**
     * Refresh the adapter's data
     */
    public void refresh() {
        this.adapter.refresh();
    }
}
