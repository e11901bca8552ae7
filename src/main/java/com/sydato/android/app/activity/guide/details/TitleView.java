/*
 * A text view whose content is the title of the DetailsContext it was inflated with, supplied
 * through XTextView's getMyText hook.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ui.view.XTextView;

public class TitleView extends XTextView {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getMyText() {
        return ((DetailsContext) getContext()).getTitle();
    }
}
