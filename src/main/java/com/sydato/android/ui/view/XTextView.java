package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text view that shows its text when attached and hides itself when there is none. Text twin of
 * XImageView.
 */
public abstract class XTextView extends TextView {
    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, where the view is left as laid out.
        if (!this.isInEditMode()) {
            // Read only on attach, so a later change shows only after the view is attached again.
            // Null hides the view and leaves no space; empty text still shows it.
            String text = getMyText();

            if (text == null) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
                this.setText(text);
            }
        }
    }

    protected abstract String getMyText();
}
