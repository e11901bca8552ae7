package com.sydato.android.ui.view;

import android.view.View;

/**
 * API to access the empty view methods.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Public setter; setEmptyViewInternal below is the internal variant.
     */
    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
