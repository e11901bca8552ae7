package com.sydato.android.controller.scanner.result;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.scanner.CaptureActivity;

/**
 * Plain text, and any content without a handler of its own: shows the text as it was read; the
 * scanning goes on once it is closed.
 */
final class TextResultHandler extends ResultHandler {

    /**
     * Kept because the dialog shows the text exactly as it was read, not as it was parsed.
     */
    private final Result rawResult;

    TextResultHandler(CaptureActivity activity, ParsedResult result, Result rawResult) {
        super(activity, result);
        this.rawResult = rawResult;
    }

    @Override
    public void handle() {
        // OK has a null listener, so it only closes the dialog; the dismiss listener then restarts
        // scanning.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.SCANNER_TEXT_TITLE)
                .setMessage(rawResult.getText())
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The restart is tied to dismissal, so scanning resumes however the dialog is closed,
        // whether by OK, back or a touch outside.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.restartScanning();
            }
        });
        dialog.show();
    }
}
