/*
 * Starts an update of one guide by building an Updater around it and the context. The explicit
 * path passes true to update at once. The implicit path first registers an UpdateHandler for the
 * guide id with UpdateController, then starts an Updater with false only when UpdateController
 * reports no update running for the guide's product identifier.
 */
package com.sydato.android.messaging;

import android.content.Context;

import com.sydato.android.network.UpdateController;
import com.sydato.android.network.UpdateHandler;
import com.sydato.android.network.Updater;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class GuideActivityUpdater {

    private final Context context;
    private final Guide guide;

    public GuideActivityUpdater(Context context, long id){
        this.context = context;
        // Looks up a downloaded guide by the long id narrowed to int.
        this.guide = GuideSet.get().getDownloadedWithId((int)id);
    }

    public GuideActivityUpdater(Context context,  Guide guide){
        this.context = context;
        this.guide = guide;
    }

    public void updateExplicit(){

        Updater updater = new Updater(guide, context);
        updater.update(true);

    }

    public void updateImplicit() {

        UpdateHandler uh = new UpdateHandler(guide.getGuideId(), context);

        UpdateController.setUpdateGuideHandler(uh);

        if ( !UpdateController.isGuideUpdating(guide.getProductIdentifier())) {

            Updater updater = new Updater(guide, context);
            updater.update(false);

        }

    }
}
