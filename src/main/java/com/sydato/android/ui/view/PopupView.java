/*
 * Turns an anchor view into the trigger for a drop-down popup: the constructor registers itself as
 * the anchor's click listener, inflates the layout a subclass names through getPopupResource, and
 * each click on the anchor shows that popup below it.
 */
package com.sydato.android.ui.view;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

abstract public class PopupView implements View.OnClickListener {
    protected final View anchor;
    protected final PopupWindow popup;
    protected final View container;

    public PopupView(View anchor) {
        anchor.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());

        // getPopupResource is called from the superclass constructor, so a subclass must return a
        // value that does not depend on its own fields, which are not yet assigned at this point.
        this.container = inflater.inflate(getPopupResource(), null);
        this.popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable lets the outside-touch setting below dismiss the popup
        // when the user taps elsewhere.
        this.popup.setBackgroundDrawable(new BitmapDrawable(Resources.getSystem()));
        this.popup.setOutsideTouchable(true);
        this.popup.setFocusable(true);
        this.anchor = anchor;
    }

    protected abstract int getPopupResource();

    @Override
    public void onClick(View view) {
        popup.showAsDropDown(anchor);
    }
}
