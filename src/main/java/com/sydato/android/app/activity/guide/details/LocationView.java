/*
 * Text view showing the detail item's location. When the item has pins, a click drops them on the
 * map through PinDropper; with no pins the view is disabled.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.controller.Pin;
import com.sydato.android.controller.PinDropper;
import com.sydato.android.ui.view.XTextView;

import java.util.List;

public class LocationView extends XTextView implements View.OnClickListener {

    private final DetailsContext context;
    private final List<Pin> pins;

    @Override
    public void onClick(View v) {
        new PinDropper(context.guide.getId(), getContext()).dropPins(pins, getContext());
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (DetailsContext) context;
        // Pins are read once, at construction, so later changes in the context are not picked up.
        // getPins must not return null, because isEmpty is called on it.
        this.pins = this.context.getPins();
        this.setEnabled(!this.pins.isEmpty());
        this.setOnClickListener(this);
    }

    @Override
    protected String getMyText() {
        String text = context.getLocation();
        if (TextUtils.isEmpty(text)) {
            // An empty location is turned into null.
            text = null;
        }
        return text;

    }
}
