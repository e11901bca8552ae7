/*
 * Base for guide screens with a header spinner. onCreateView inflates the content layout and
 * builds the spinner, and the protected helpers forward to it. The spinner exists only after
 * onCreateView, so none of those helpers may be called earlier.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.HeaderSpinner;

import java.util.List;

/**
 * This base class handles views that contain HeaderSpinners.
 */
public abstract class SpinnerFragment<T extends HeaderSpinner.Item> extends GuideFragment implements HeaderSpinner.Listener<T> {

    protected HeaderSpinner<T> spinner;

    protected void addItem(T item) {
        spinner.addItem(item);
    }

    protected <O> void setItems(List<O> items, HeaderSpinner.ItemConverter<O, T> converter) {
        spinner.setItems(items, converter);
    }

    protected void setItems(List<T> items) {
        spinner.setItems(items);
    }

    protected void clear() {
        spinner.clear();
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any layout returned by getContentResource must contain spinner_container, which
        // initSpinner looks up.
        View view = inflater.inflate(getContentResource(), container, false);
        initSpinner(view);
        return view;
    }

    @SuppressWarnings("SameReturnValue")
    protected int getContentResource() {
        return R.layout.activity_spinner;
    }

    protected void initSpinner(View view) {
        spinner = new HeaderSpinner<T>(view.findViewById(R.id.spinner_container));
        // The fragment itself receives the spinner's callbacks.
        spinner.setListener(this);
    }

}
