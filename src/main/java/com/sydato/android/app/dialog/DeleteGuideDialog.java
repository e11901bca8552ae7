/*
 * Shows a confirmation alert titled with the guide's name. Only the positive button acts: it
 * builds a DeleteGuide request from the guide's product identifier and guide id, queues it, and
 * then calls the callback. Cancel, back or a touch outside dismiss the alert with no call.
 */
package com.sydato.android.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sydato.android.appcore.R;
import com.sydato.android.network.DeleteGuide;
import com.sydato.android.util.Guide;

/**
 * Asks before a guide is deleted; on yes it queues the deletion and tells the callback.
 */
public class DeleteGuideDialog {

    private final Guide guide;
    private final Context context;
    private final Callback callback;

    public DeleteGuideDialog(Guide guide, Context context, Callback callback) {
        this.guide = guide;
        this.context = context;
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(guide.getName())
                .setMessage(R.string.DELETE_GUIDE_CONFIRM)
                .setPositiveButton(R.string.DELETE_GUIDE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback runs straight after queueing, so it learns only that the
                        // deletion was queued, not that it finished.
                        new DeleteGuide(guide.getProductIdentifier(), guide.getGuideId(), context).queue();
                        callback.onGuideDeleteQueued();
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }

    public interface Callback {
        void onGuideDeleteQueued();
    }
}
