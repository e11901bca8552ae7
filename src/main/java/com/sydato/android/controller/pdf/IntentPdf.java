/*
 * Opens a PDF by starting a prepared view Intent, and turns a missing viewer activity into a
 * PdfOpenException that OpenPdfActivity shows as a message.
 */
package com.sydato.android.controller.pdf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class IntentPdf implements Pdf {

    private final Intent intent;
    private final Context context;

    public void open() {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new PdfOpenException("No pdf viewer installed.");
        }
    }

    public IntentPdf(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }
}
