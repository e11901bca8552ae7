package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Opens a bundle PDF kept on external storage directly by its file path.
 */
public class PdfExternalFileOpener extends PdfCreator {

    private final String path;
    private final Context context;

    public PdfExternalFileOpener(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    @Override
    public Pdf create() {
        // The file's existence is not checked here. A missing file only shows up in the viewer.
        Intent intent = intentFromFileExternal(new File(path));
        return new IntentPdf(intent, context);
    }

}
