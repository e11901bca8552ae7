/*
 * Turns a scanned e-mail code into a compose screen. The parsed recipients, copies, subject and
 * body go into the standard send extras of a SENDTO intent, which launchIntent either starts or
 * reports as having no app.
 */
package com.sydato.android.controller.scanner.result;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.sydato.android.controller.scanner.CaptureActivity;

/**
 * An e-mail address: opens a new message to it, with the subject and text the code holds.
 */
final class EmailAddressResultHandler extends ResultHandler {

    EmailAddressResultHandler(CaptureActivity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void handle() {
        EmailAddressParsedResult email = (EmailAddressParsedResult) result;
        // The bare mailto: scheme limits the choice to mail apps, while the addresses travel in
        // the extras rather than in the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, email.getTos());
        intent.putExtra(Intent.EXTRA_CC, email.getCCs());
        intent.putExtra(Intent.EXTRA_BCC, email.getBCCs());
        intent.putExtra(Intent.EXTRA_SUBJECT, email.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, email.getBody());
        launchIntent(intent);
    }
}
