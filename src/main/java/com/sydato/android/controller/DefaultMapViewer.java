/*
 * Opens MapActivity with the given map parameters stored as intent extras.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.MapActivity;
import com.sydato.android.model.MapParams;

public class DefaultMapViewer implements MapViewer {

    @Override
    public void viewMap( MapParams params, Context context ) {
        Intent intent = new Intent( context, MapActivity.class );
        // With SINGLE_TOP, a MapActivity already at the top of the stack receives this intent
        // instead of a new instance being created.
        intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        params.setAsExtras( intent );

        context.startActivity( intent );
    }


}
