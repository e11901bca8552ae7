/*
 * Turns guide-update messages for one guide into toasts and bus events. handleMessage checks the
 * Bundle keys in a fixed order: noUpdates, updating, finished equal to 1, then error equal to 1.
 * It acts on the first match only and ignores bundles that match none. The context is held weakly,
 * so toasts and GuideSet reinitialization are skipped once it has been collected.
 */
package com.sydato.android.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.messaging.GuideUpdateFinished;
import com.sydato.android.messaging.GuideUpdateProgress;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.util.GuideSet;

import java.lang.ref.WeakReference;

public class UpdateHandler extends Handler {
    private final int guideId;
    private final WeakReference<Context> context;

    public UpdateHandler(int guideId, Context context) {
        this.guideId = guideId;
        this.context = new WeakReference<>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle b = msg.getData();

        // This order decides mixed bundles: one carrying both updating and finished is handled as
        // progress.
        if(b.containsKey("noUpdates")) {
            onNoUpdates();
        } else if (b.containsKey("updating")) {
            // A missing max or progress is read as 0.
            int max = b.getInt("max");
            int progress = b.getInt("progress");
            onProgress(progress, max);
        } else if (b.containsKey("finished") && b.getInt("finished") == 1) {
            onFinished();
        } else if (b.containsKey("error") && b.getInt("error") == 1) {
            onError();
        }
    }

    protected void onNoUpdates() {
        if (context.get() != null) {
            Toast.makeText(context.get(), R.string.UPDATES_NONE, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onProgress(int progress, int total) {
        new GuideUpdateProgress(progress, total, guideId).post();
    }

    protected void onFinished() {
        if (context.get() != null) {
            GuideSet.initialize(context.get());
            Toast.makeText(context.get(), R.string.UPDATES_COMPLETE, Toast.LENGTH_SHORT).show();
        }

        // Posted whether or not the context survives, and onError posts the same event, so
        // listeners see the update end in either outcome.
        new GuideUpdateFinished(guideId).post();
        new AlarmUpdater(context.get(), guideId).update();
    }

    protected void onError() {
        if (context.get() != null) {
            Toast.makeText(context.get(), R.string.UPDATE_FAILED_MSG, Toast.LENGTH_SHORT).show();
        }

        new GuideUpdateFinished(guideId).post();
    }
}
