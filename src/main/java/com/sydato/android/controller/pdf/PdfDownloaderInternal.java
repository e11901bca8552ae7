/*
 * Downloader that saves into the app's internal cache directory and opens the file through a URI
 * string built by PdfProvider.constructUri.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.net.URISyntaxException;

public class PdfDownloaderInternal extends IntentPdfDownloader {

    @Override
    protected Intent getIntent(File file) {
        String uriString = PdfProvider.constructUri(file, getContext());
        return parseIntent(uriString);
    }

    @Override
    protected File getRootOutputDirectory() {
        return getContext().getCacheDir();
    }

    protected PdfDownloaderInternal(String url, String outputDirectory, Context context) {
        super(url, outputDirectory, context);
    }

    /**
     * Parses the string as an intent URI, then sets data and type together so the PDF type is
     * attached, and grants read permission so the viewer can open the URI.
     */
    private Intent parseIntent(String uriString) {
        try {
            Intent intent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME);
            intent.setDataAndType(intent.getData(), MIME_TYPE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

}
