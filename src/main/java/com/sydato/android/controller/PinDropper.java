/*
 * Turns a poi, event or location id into pins through a PinFactory bound to a guide's database
 * session, then shows them. One pin is dropped directly, several are handed to MultiplePinActivity
 * as a list, and an empty list does nothing.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.MultiplePinActivity;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.PinFactory;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.util.ArrayList;
import java.util.List;

public class PinDropper {

    private GuideDatabase db = null;
    private final long guideId;
    private final PinFactory pinFactory;

    public PinDropper(long guideId, Context context) {
        this.guideId = guideId;
        // Looks up the downloaded guide with this id through GuideSet, so the guide must already
        // be downloaded.
        this.db = GuideSet.get().getDownloadedWithId((int) guideId).getDatabase(context);
        this.pinFactory = new PinFactory(db.getSession());
    }

    public PinDropper(Guide guide, Context context) {
        guideId = guide.getGuideId();
        db = guide.getDatabase(context);
        pinFactory = new PinFactory(db.getSession());
    }

    public void pinPoi(int poiId, Context context) {
        final ArrayList<Pin> pins = pinFactory.fromPoi(poiId);
        dropPins(pins, context);
    }

    public void pinEvent(int eventId, Context context) {
        final ArrayList<Pin> pins = pinFactory.fromEvent(eventId);
        dropPins(pins, context);
    }

    public void pinLocation(int locationId, Context context) {
        final ArrayList<Pin> pins = pinFactory.fromLocation(locationId);
        dropPins(pins, context);
    }

    public void dropPins(List<Pin> pins, Context context) {
        // A single pin drops itself; an empty list falls through both branches and nothing is
        // shown.
        if (pins.size() == 1) {
            pins.get(0).drop(guideId, context);
        } else if (pins.size() > 1) {
            final Intent intent = new Intent(context, MultiplePinActivity.class);
            // The pins are copied into an ArrayList before being put into the Params extras with
            // the guide id narrowed to int.
            new MultiplePinActivity.Params(new ArrayList<>(pins), (int) guideId)
                .setAsExtras(intent);
            context.startActivity(intent);
        }
    }

}
