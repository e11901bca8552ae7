/*
 * Downloaders whose Pdf is an IntentPdf: subclasses only supply the Intent for the saved file, and
 * getPdf pairs it with the downloader's Context.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;

import java.io.File;

public abstract class IntentPdfDownloader extends PdfDownloader{

    protected abstract Intent getIntent(File file);

    @Override
    protected Pdf getPdf(File outputFile) {
        return new IntentPdf(getIntent(outputFile), getContext());
    }

    protected IntentPdfDownloader(String url, String outputDirectory, Context context) {
        super(url, outputDirectory, context);
    }
}
