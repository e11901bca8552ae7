/*
 * Adapts Spinner's selection callbacks to IcsAdapterView.OnItemSelectedListener, passing the
 * spinner itself as the parent and dropping repeated reports of an unchanged position.
 */
package com.sydato.android.app.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * Drop-down spinner that reports each change of the selected item to an
 * IcsAdapterView.OnItemSelectedListener.
 */
public class IcsSpinner extends Spinner implements IcsAdapterView<SpinnerAdapter> {

    /**
     * The last position passed to the listener; INVALID_POSITION means none yet, so the first real
     * selection is always reported.
     */
    private int reportedPosition = INVALID_POSITION;

    public IcsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(final IcsAdapterView.OnItemSelectedListener listener) {
        // A null listener clears the platform listener instead of being wrapped.
        super.setOnItemSelectedListener(listener == null ? null : new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: selections at 2, 2 and 3 reach the listener as 2 and then 3.
                if (position != reportedPosition) {
                    reportedPosition = position;
                    listener.onItemSelected(IcsSpinner.this, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Resetting lets the same position be reported again once nothing was selected.
                reportedPosition = INVALID_POSITION;
                listener.onNothingSelected(IcsSpinner.this);
            }
        });
    }
}
