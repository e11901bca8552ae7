/*
 * Adds an id extra, taken from the last module segment of the URI, on top of the intent built by
 * ActivityIntentFactory. Subclasses choose the extra's key through getIdString and whether it is
 * stored as an int or a String through castIdToString.
 */
package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IdIntentFactory extends ActivityIntentFactory {
    public IdIntentFactory(Class<? extends Activity> activityClass) {
        super(activityClass);
    }

    @Override
    public Intent createBaseIntent(GuideUri uri, Context context) {
        Intent intent = super.createBaseIntent(uri, context);

        setId(intent, uri);

        return intent;
    }

    /**
     * Hook for subclasses: true stores the id as a String extra, false as an int; readers must use
     * the matching getter.
     */
    protected boolean castIdToString(){
        return false;
    }

    protected String getIdString() {
        return "id";
    }

    /**
     * Requires at least one module segment, since index length - 1 is read directly. A last
     * segment without an id adds no extra at all.
     */
    private void setId(Intent intent, GuideUri uri) {
        GuideUri.Segment currSegment = uri.modules[uri.modules.length - 1];
        if (currSegment.hasId()) {
            int id = currSegment.getId();

            if(castIdToString()){
                intent.putExtra(getIdString(), String.valueOf(id));
            } else{
                intent.putExtra(getIdString(), id);
            }
        }
    }

}
