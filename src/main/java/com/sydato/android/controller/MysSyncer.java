/*
 * Reads the setup state kept by MysSessionState to choose between two server calls made through
 * ExternalSyncer. When setup is complete it asks for a sync; when nothing is set up it shows a
 * dialog that collects an email and password and sends them to link the planner account. Any other
 * state makes sync do nothing.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.network.ExternalSyncer;
import com.sydato.android.persistence.MysSessionState;

/**
 * Syncs My Schedule with the outside planner: the first time it asks for the planner account and
 * links it, afterwards it asks the server to sync.
 */
public class MysSyncer {

    private static final String EXTERNAL_SERVICE = "planner";

    private final Activity activity;
    private final int guideId;

    public MysSyncer(Activity activity, long guideId) {
        this.activity = activity;
        // Narrowed to int for ExternalSyncer; an id above Integer.MAX_VALUE wraps, so 2147483648
        // becomes -2147483648.
        this.guideId = (int) guideId;
    }

    public void sync() {
        int state = new MysSessionState(activity).getSetupState();
        if (state == MysSessionState.SETUP_COMPLETE) {
            ExternalSyncer.syncExternal(guideId, EXTERNAL_SERVICE, activity);
        } else if (state == MysSessionState.NOT_SETUP) {
            askForAccount();
        }
    }

    private void askForAccount() {
        // Inflated with a null parent because the dialog supplies its own container; this same
        // view is read again when OK is tapped.
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_mys_setup, null);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.SETUP_SCHEDULE_SYNC)
                .setView(view)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both fields are read at the moment of the tap and sent as typed, even
                        // when they are empty.
                        ExternalSyncer.setupExternalSync(text(view, R.id.email), text(view, R.id.password),
                                guideId, EXTERNAL_SERVICE, activity);
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
