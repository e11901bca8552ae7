package com.sydato.android.controller.scanner.result;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.zxing.client.result.ParsedResult;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.scanner.CaptureActivity;
import com.sydato.android.util.ToastUtil;

/**
 * Acts on one scanned code in the way its content type calls for.
 */
public abstract class ResultHandler {

    /**
     * Handlers start their actions from this activity and restart scanning through it.
     */
    protected final CaptureActivity activity;
    protected final ParsedResult result;

    ResultHandler(CaptureActivity activity, ParsedResult result) {
        this.activity = activity;
        this.result = result;
    }

    /**
     * Each handler starts another app, shows a dialog, or shows a message and resumes scanning.
     */
    public abstract void handle();

    /** Starts the action; without an app for it, says so. */
    void launchIntent(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessage(activity.getString(R.string.SCANNER_NO_APP));
        }
    }

    /** Shows a short message and goes on scanning. */
    void showMessage(String message) {
        ToastUtil.showToastCenter(activity, message);
        activity.restartScanning();
    }
}
