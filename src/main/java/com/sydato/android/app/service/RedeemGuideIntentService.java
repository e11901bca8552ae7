/*
 * Downloads and saves private guides for every redeem code passed in the "referralCodeExtra"
 * string-array extra. onHandleIntent starts one DownloadGuideTask per code, and each task builds a
 * GuideSaver.GuideSave through PrivateGuideDownloadBuilder in the background and hands it to
 * GuideSaver. An invalid code is logged and skipped without affecting the other codes.
 */
package com.sydato.android.app.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.sydato.android.network.GuideSaver;
import com.sydato.android.network.PrivateGuideDownloadBuilder;
import com.sydato.android.util.ApiLevel;

public class RedeemGuideIntentService extends IntentService {

    public RedeemGuideIntentService() {
        super(RedeemGuideIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String[] redeemCodes = intent.getStringArrayExtra("referralCodeExtra");
        // A missing or empty array does nothing, so the service finishes without starting any
        // task.
        if (redeemCodes != null && redeemCodes.length > 0) {
            for (String redeemCode: redeemCodes) {
                Log.i("GAV3", "start downloading guide: " + redeemCode);
                DownloadGuideTask downloadGuideTask = new DownloadGuideTask(new PrivateGuideDownloadBuilder(redeemCode, getApplicationContext()));
                // When ApiLevel.aboveEq(11) holds, the tasks run on the shared thread pool instead
                // of through plain execute(); the call sits in the @TargetApi(11) helper so that
                // older API levels never reach it.
                if (ApiLevel.aboveEq(11)) {
                    downloadTaskHoney(downloadGuideTask);
                } else {
                    downloadGuideTask.execute();
                }
            }
        }

    }

    private class DownloadGuideTask extends AsyncTask<Void, Void, Void> {

        private PrivateGuideDownloadBuilder builder;

        public DownloadGuideTask(PrivateGuideDownloadBuilder builder) {
            this.builder = builder;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // guideSave stays null when there is no builder or the code is rejected, and the null
            // check below then skips saving.
            GuideSaver.GuideSave guideSave = null;
            if (builder != null) {
                try {
                    guideSave = builder.build();
                } catch (PrivateGuideDownloadBuilder.InvalidRedeemCodeException e) {
                    Log.i("GAV3", "Invalid redeem code, ignored: " + builder.getRedeemCode());
                }
            }
            if (guideSave != null) {
                // save guide
                GuideSaver saver = new GuideSaver(guideSave);
                saver.save(getApplicationContext());
            }
            return null;
        }
    }

    @TargetApi(11)
    private void downloadTaskHoney(DownloadGuideTask downloadGuideTask) {
        downloadGuideTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
