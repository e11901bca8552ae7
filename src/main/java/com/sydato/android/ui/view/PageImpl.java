/*
 * A Page built from one layout resource, inflated against the parent for its layout parameters but
 * not attached to it.
 */
package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PageImpl implements Page {
    private final int layoutResource;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(layoutResource, parent, false);
    }

    public PageImpl(int layoutResource) {
        this.layoutResource = layoutResource;
    }
}
