package com.sydato.android.model;

/**
 * An adapter item that names the view type to show at a position.
 */
public interface ViewTypeObject {

    /**
     * Takes the adapter position, so one item may report different view types.
     */
    int getViewType(int position);
}
