package com.sydato.android.controller.scanner.result;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;
import com.sydato.android.controller.scanner.CaptureActivity;

/**
 * An SMS: opens a new text message to the first number, with the text the code holds.
 */
final class SMSResultHandler extends ResultHandler {

    SMSResultHandler(CaptureActivity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void handle() {
        SMSParsedResult sms = (SMSParsedResult) result;
        // Only the first number goes into the smsto URI, and any other numbers are dropped.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sms.getNumbers()[0]));
        // Messaging apps read "sms_body" to prefill the text.
        intent.putExtra("sms_body", sms.getBody());
        launchIntent(intent);
    }
}
