package com.sydato.android.app.widget.spinner;

import android.view.View;
import android.widget.Adapter;

/**
 * An adapter view whose item selection is reported to an OnItemSelectedListener.
 */
public interface IcsAdapterView<T extends Adapter> {

    /**
     * The callbacks pass the IcsAdapterView, not a platform AdapterView.
     */
    interface OnItemSelectedListener {
        void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(IcsAdapterView<?> parent);
    }
}
