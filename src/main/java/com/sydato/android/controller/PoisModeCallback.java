package com.sydato.android.controller;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sydato.android.app.fragment.PoisFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.CheckableAdapter;
import com.sydato.android.ui.adapter.PoiAdapter;
import com.sydato.android.ui.view.ModeCallback;

public class PoisModeCallback extends ModeCallback {
    public PoisModeCallback(PoisFragment poisFragment, PoiAdapter poiAdapter, String productIdentifier) {
        super(poisFragment, productIdentifier);
        // Keeps the concrete PoiAdapter because setMenu reads its taskToAdd and taskToRemove
        // counters, which CheckableAdapter does not expose here.
        adapter = poiAdapter;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        int resId = menuItem.getItemId();
        boolean result = false;
        if (resId == R.id.option1) {
            ((PoisFragment)fragment).addSelectedItemsFromTodo();
            actionMode.finish();
            result = true;
        } else if (resId == R.id.option2) {
            ((PoisFragment)fragment).removeSelectedItemsFromTodo();
            actionMode.finish();
            result = true;
        }
        return result;
    }

    @Override
    protected void setMenu(MenuInflater menuInflater, Menu menu) {
        menuInflater.inflate(R.menu.action_mode_two_item, menu);
        menu.findItem(R.id.option1).setTitle(fragment.getContext().getString(R.string.INFO_TODO)).setVisible(adapter.taskToAdd > 0);
        menu.findItem(R.id.option2).setTitle(fragment.getContext().getString(R.string.INFO_REMOVE)).setVisible(adapter.taskToRemove > 0);
    }

    @Override
    protected CheckableAdapter getAdapter() {
        return adapter;
    }

    private PoiAdapter adapter;
}
