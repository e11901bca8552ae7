/*
 * Turns the action bar into a hidden tap target that opens the diagnostics screen after repeated
 * taps. addLauncherListener installs an empty custom view whose click handler counts taps in the
 * count field. removeLauncherListener takes the view down and zeroes the count, so a partial tap
 * sequence never carries over to the next install.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.sydato.android.app.activity.DiagnosticsActivity;
import com.sydato.android.appcore.R;

public class DiagnosticsLauncherHelper {
    /**
     * Taps seen since the last launch or reset; runs from 0 to 7.
     */
    private int count = 0;
    protected final ActionBar actionBar;

    public DiagnosticsLauncherHelper(ActionBar bar){
        actionBar = bar;
    }

    public void addLauncherListener(){
        actionBar.setCustomView(R.layout.actionbar_emptyview);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                handleOnClick(view.getContext());
            }
        });


    }

    public void removeLauncherListener(){
        actionBar.setCustomView(null);
        actionBar.setDisplayShowCustomEnabled(false);
        reset();
    }

    private void handleOnClick(Context context) {
        // The eighth tap launches: taps one to seven raise count from 0 to 7, and the next tap
        // finds 7, resets to 0 and starts DiagnosticsActivity. A null context still resets the
        // count but launches nothing.
        if(count ==7) {
            reset();

            if(context!=null) {
                Intent i = new Intent(context, DiagnosticsActivity.class);
                context.startActivity(i);
            }

        } else {
            count++;
        }
    }

    private void reset(){
        count = 0;
    }
}
