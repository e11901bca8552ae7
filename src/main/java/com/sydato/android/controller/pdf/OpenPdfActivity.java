/*
 * Reads the productIdentifier and file extras and queues a GetBundlePdf for them. Its callback
 * either opens the Pdf or shows a could-not-find message, and the activity finishes in both cases.
 */
package com.sydato.android.controller.pdf;

import android.os.Bundle;
import android.widget.Toast;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.appcore.R;

/**
 * An activity to download and view a PDF.
 * This activity handles getting a PDF from either the bundle associated with a Guide as well as
 * downloading one from the web.
 */
public class OpenPdfActivity extends ObservableActivity {

    private GetBundlePdf get;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);
        String productIdentifier = getIntent().getStringExtra("productIdentifier");
        String path = getIntent().getStringExtra("file");
        get = new GetBundlePdf(productIdentifier, path, this);
        get.setListener(new GetBundlePdf.Listener() {
            @Override
            public void onPdfPrepared(Pdf pdf) {
                // Skips the callback if the activity is already finishing, so a late result does
                // not start a viewer or call finish again.
                if (!isFinishing()) {
                    open(pdf);
                    finish();
                }
            }

            @Override
            public void onPdfPreparationFailed() {
                if (!isFinishing()) {
                    Toast.makeText(OpenPdfActivity.this,
                            R.string.COULD_NOT_FIND_PDF,
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
        get.queue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops a result that arrives after destruction from calling back
        // into this activity.
        get.setListener(null);
    }

    /**
     * An open failure only shows a toast, and onPdfPrepared still finishes the activity
     * afterwards.
     */
    private void open(Pdf pdf) {
        try {
            pdf.open();
        } catch (PdfOpenException e) {
            Toast.makeText(this, R.string.UNABLE_TO_OPEN_PDF, Toast.LENGTH_LONG).show();
        }
    }
}
