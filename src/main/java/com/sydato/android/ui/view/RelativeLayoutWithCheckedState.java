/*
 * A RelativeLayout that adds a custom checked drawable state, so state-list drawables on it can
 * style the checked case. The starting value comes from the XML attribute. setStateChecked changes
 * it, and refreshDrawableState makes the framework rebuild the state set through
 * onCreateDrawableState.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sydato.android.appcore.R;

public class RelativeLayoutWithCheckedState extends RelativeLayout {

    /**
     * A one-element state set that is merged in when checked.
     */
    private static final int[] STATE_CHECKED = {R.attr.state_checked};
    private boolean mIsChecked = false;

    /**
     * Only the constructor that takes an AttributeSet exists, so the view is made through
     * inflation or with attributes.
     */
    public RelativeLayoutWithCheckedState(Context context, AttributeSet attrs) {

        super(context,attrs);
        loadAttributes(context,attrs);
    }

    public void setStateChecked(boolean checked) {

        mIsChecked = checked;

        // trigger a call to onCreateDrawableState()
        refreshDrawableState();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RelativeLayoutWithCheckedState, 0, 0);
        // Defaults to unchecked when the attribute is absent.
        mIsChecked = a.getBoolean(R.styleable.RelativeLayoutWithCheckedState_state_checked, false);

    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // reserve room for one extra state
        int[] states = super.onCreateDrawableState(extraSpace + 1);

        // add "our" state to it if needed
        if (mIsChecked) {
            // mergeDrawableStates writes into the slot reserved by asking for extraSpace + 1.
            mergeDrawableStates(states, STATE_CHECKED);
        }

        return states;
    }
}
