/*
 * Base for objects that build a Pdf on demand, with factories for downloading a URL, opening an
 * internal file through PdfProvider, or opening an external file. MIME_TYPE and
 * intentFromFileExternal are shared by the subclasses.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public abstract class PdfCreator {

    public abstract Pdf create();

    protected static final String MIME_TYPE = "application/pdf";

    public static PdfCreator fromUrl(String url, String outputDirectory, Context context) {
        return PdfDownloader.get(url, outputDirectory, context);
    }

    public static PdfCreator fromInternalFile(String path, Context context) {
        return new PdfInternalFileOpener(path, context);
    }

    public static PdfCreator fromExternalFile(String path, Context context) {
        return new PdfExternalFileOpener(path, context);
    }

    protected static Intent intentFromFileExternal(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), MIME_TYPE);
        return intent;
    }
}
