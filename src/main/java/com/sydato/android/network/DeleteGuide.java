/*
 * Removes a downloaded guide as a Task: before running it cancels the guide's alarms; the run
 * stops any download, clears the guide database file, drops the guide's persistence scope and
 * deletes the bundle; afterwards it posts GuideDeleted and removes the guide's AttendeesState.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.messaging.event.GuideDeleted;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.persistence.AttendeesState;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.Persistence;

public class DeleteGuide extends Task {
    private final String productIdentifier;
    private final int guideId;
    private final Context context;

    public DeleteGuide(String productIdentifier, int guideId, Context context) {
        this.productIdentifier = productIdentifier;
        this.guideId = guideId;
        // Only the application context is kept, so the task does not hold on to the caller's
        // Context while it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AlarmUpdater alarmManager = new AlarmUpdater(context, guideId);
        alarmManager.cancelAll();
    }

    @Override
    protected Void execute() throws Cancelled {
        DownloadGuide.cancel(productIdentifier);

        // Clear the db file before deleting the bundle.
        String dbPath = GuideBundle.getGuideBundleRootPath(productIdentifier, context) +
                "guide.db";
        GuideDatabase.clear(dbPath);

        Persistence.clearGuideScope(productIdentifier);
        GuideBundle.deleteGuide(productIdentifier, context);
        return null;
    }

    @Override
    protected void onPostExecute() {
        GuideDeleted.post(productIdentifier);
        AttendeesState.getInstance(guideId, context).remove();
    }
}
