/*
 * Opens a bundle PDF from internal storage: create turns the path into a URI string with
 * PdfProvider.constructUri and wraps a view Intent for it.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class PdfInternalFileOpener extends PdfCreator {

    private final String path;
    private final Context context;

    public PdfInternalFileOpener(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    @Override
    public Pdf create() {
        String uriString = PdfProvider.constructUri(new File(path), context);
        return new IntentPdf(getIntent(uriString), context);
    }

    private Intent getIntent(String uriString) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri uri = Uri.parse(uriString);
        intent.setDataAndType(uri, MIME_TYPE);
        // Internal files are not readable by other apps by default, so the viewer is granted read
        // access to this URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

}
