/*
 * Creates a page's view with a layout inflater inside a given parent.
 */
package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Page {
    View inflate(LayoutInflater inflater, ViewGroup parent);
}
