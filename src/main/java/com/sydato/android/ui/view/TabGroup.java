/*
 * Lays out children like a LinearLayout and treats every direct child tagged "tab" as a selectable
 * tab. Click listeners are attached to tabs in a task posted after construction and after each
 * layout pass, so tabs added during inflation or later still become clickable. Clicking a tab, or
 * calling setSelectedId, marks only the tab whose id matches as selected, records the id and
 * notifies the listener; the selected id is saved and restored with the view's state.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabGroup extends LinearLayout {

    public static final String TAG = "tab";

    private OnTabSelectedListener tabListener;
    /**
     * Shared by all tabs; the clicked view's id becomes the selection.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelectedId(v.getId());
        }
    };
    /**
     * Posted rather than run directly, so the children are iterated once the constructor has
     * returned and inflated children have been added.
     */
    private final Runnable setClickListeners = new Runnable() {
        @Override
        public void run() {
            new SetClickListeners().iterate();
        }
    };
    /**
     * Stays 0 until a tab is chosen; no tab is marked selected by default.
     */
    private int selectedId = 0;

    public TabGroup(Context context) {
        super(context);
        post(setClickListeners);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        post(setClickListeners);
    }

    public TabGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        post(setClickListeners);
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int id) {
        // Runs before the field is updated and the listener called, so the listener sees tabs
        // already in their new state. An id matching no tab leaves every tab deselected.
        new SetSelected(id).iterate();
        selectedId = id;
        if (tabListener != null) {
            tabListener.onTabSelected(id);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        final Bundle savedState = (Bundle) state;
        // Restoring goes through setSelectedId, so the listener is notified of the restored tab
        // too. The state is cast to the Bundle built by onSaveInstanceState.
        setSelectedId(savedState.getInt("selectedId"));
        super.onRestoreInstanceState(savedState.getParcelable("defaultImplementation"));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent's state is wrapped in the bundle under its own key so onRestoreInstanceState
        // can hand it back unchanged.
        final Parcelable defaultImplementation = super.onSaveInstanceState();
        final Bundle savedState = new Bundle();
        savedState.putParcelable("defaultImplementation", defaultImplementation);
        savedState.putInt("selectedId", selectedId);
        return savedState;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reattaches listeners after every layout, picking up tabs added since the last pass.
        post(setClickListeners);
    }

    private abstract class TabIterator {

        protected void iterate() {
            // Only direct children are checked; tabs nested inside other containers are not found.
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (isTab(child)) {
                    forEach(child);
                }
            }
        }

        private boolean isTab(View child) {
            return TAG.equals(child.getTag());
        }

        protected abstract void forEach(View tab);

    }

    private class SetClickListeners extends TabIterator {

        @Override
        protected void forEach(View tab) {
            tab.setOnClickListener(clickListener);
        }

    }

    private class SetSelected extends TabIterator {

        private final int selectId;

        private SetSelected(int selectId) {
            this.selectId = selectId;
        }

        @Override
        protected void forEach(View tab) {
            tab.setSelected(tab.getId() == selectId);
        }

    }

    public interface OnTabSelectedListener {

        void onTabSelected(int tabId);

    }

}
