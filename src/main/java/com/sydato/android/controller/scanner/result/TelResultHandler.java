/*
 * Opens the dialer with the scanned telephone URI filled in through ACTION_DIAL. This shows the
 * number without placing the call, so no call permission is needed, and launchIntent reports a
 * missing dialer.
 */
package com.sydato.android.controller.scanner.result;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.sydato.android.controller.scanner.CaptureActivity;

/**
 * A phone number: opens the dialer with it, ready to call.
 */
final class TelResultHandler extends ResultHandler {

    TelResultHandler(CaptureActivity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void handle() {
        launchIntent(new Intent(Intent.ACTION_DIAL, Uri.parse(((TelParsedResult) result).getTelURI())));
    }
}
