/*
 * Clicks are routed according to whether a multi-select ActionMode exists. While it does, a click
 * toggles that item's check. Otherwise the click goes to the subclass's
 * onItemClickWithNoActionMode. Subclasses supply the adapter, the ModeCallback and the plain click
 * handling.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;

import com.sydato.android.ui.adapter.CheckableAdapter;
import com.sydato.android.ui.view.ModeCallback;

/**
 * This class thinly wraps the ActionMode specific to multi-selecting items
 * in a list.
 */
public abstract class CheckableFragment<A extends CheckableAdapter,C extends ModeCallback> extends GuideFragment 
implements CheckableAdapter.ActionModeListener {

    /**
     * Null means no selection mode is shown; isActionModeShown relies on this.
     */
    protected ActionMode actionMode;
    protected C callback;

    public ActionMode getActionMode() {
        return actionMode;
    }
    
    public void setActionModeToNull() {
        actionMode = null;
    }
    
    /**
     * Callers must ensure actionMode is non-null. invalidate lets the callback refresh its menu
     * for the new selection.
     */
    protected void toggleCheck(int position) {
        getAdapter().toggleCheck(position);
        actionMode.invalidate();
    }
    
    public void actionModeAwareClickLogic(int position) {
        if (isActionModeShown()) {
            toggleCheck(position);
        } else {
            onItemClickWithNoActionMode(position);
        }
    }
    
    public void destroyActionMode() {
        if (isActionModeShown()) {
            actionMode.finish();
            // Clearing the field is what marks the mode as closed for isActionModeShown.
            setActionModeToNull();  
        }
    }
    
    public Context getContext() {
        return getActivity().getApplicationContext();
    }
    
    /**
     * Starts a new mode with the existing callback when the field is still non-null, for example
     * after the view is rebuilt, and redraws the rows so their checks show.
     */
    protected void retainActionMode() {
        if (isActionModeShown()) {
            actionMode = ((ActionBarActivity) getActivity()).startSupportActionMode(callback);
            getAdapter().notifyDataSetChanged();
        }
    }
    
    @Override
    public boolean isActionModeShown() {
        return actionMode != null;
    }
    
    /**
     * Checks the item, makes a fresh callback and starts the mode. It always returns true.
     */
    public boolean checkItemThenStartActionMode(int position) {
        getAdapter().check(position);
        getAdapter().notifyDataSetChanged();
        callback = createCallback();
        actionMode = ((ActionBarActivity) getActivity()).startSupportActionMode(callback);
        
        return true;
    }
    
    protected abstract C createCallback();
    public abstract void onItemClickWithNoActionMode(int pos);
    public abstract A getAdapter();

    
}
