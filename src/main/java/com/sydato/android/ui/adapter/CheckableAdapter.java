/*
 * Base adapter whose rows can be checked; subclasses keep the checked state, and the action-mode
 * query defers to an optional listener.
 */
package com.sydato.android.ui.adapter;

import android.widget.BaseAdapter;

abstract public class CheckableAdapter extends BaseAdapter {
    protected ActionModeListener actionModeListener;

    abstract public boolean isChecked(int position);
    abstract public void uncheck(int position);
    /**
     * Flips one row's state, then notifies so rows redraw.
     */
    public void toggleCheck(int position) {
        if (isChecked(position)) {
            uncheck(position);
        } else {
            check(position);
        }
        notifyDataSetChanged();
    }
    abstract public void check(int position);
    abstract public void clearChecked();
    abstract public int numChecked();

    /**
     * Returns false when no listener is set.
     */
    public boolean isActionModeShown() {
        return actionModeListener != null && actionModeListener.isActionModeShown();
    }

    public interface ActionModeListener {
        boolean isActionModeShown();
    }
}
