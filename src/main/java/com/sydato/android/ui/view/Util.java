/*
 * Holds static helpers for list row dividers and for the compound drawables of a TextView.
 */
package com.sydato.android.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

public class Util {

    /**
     * Shows the divider on every row except the last; for 5 items, positions 0 to 3 show it and
     * position 4 hides it.
     */
    public static void refreshDivider(ListAdapter adapter, View rowView, int pos, int divResId){
        boolean hasDivider = pos < adapter.getCount() - 1;
        View divider = rowView.findViewById(divResId);
        divider.setVisibility(hasDivider ? View.VISIBLE : View.GONE);
    }

    /**
     * position indexes the left, top, right and bottom slots as 0 to 3; only that slot is replaced
     * and the other three are kept. Any other position throws ArrayIndexOutOfBoundsException.
     */
    public static void setDrawable(TextView textView, Drawable drawable, int position) {
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawables == null)
            drawables = new Drawable[4];

        drawables[position] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void scaleDrawable(Drawable d, int maxWidth, int maxHeight) {
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();

        // Scales by the smaller of the two ratios so the result fits inside the maximum; for 100x50
        // into 200x60, ratios 2 and 1.2 pick 1.2, bounds 120x60.
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);

        // Bounds start at the origin, and the result may be larger than the intrinsic size when
        // both maximums exceed it.
        d.setBounds(0, 0, (int)(width * ratio), (int)(height * ratio));
    }
}
