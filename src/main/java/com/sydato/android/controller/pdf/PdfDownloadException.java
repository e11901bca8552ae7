/*
 * Unchecked download error; GetBundlePdf.execute turns it into no result.
 */
package com.sydato.android.controller.pdf;

public class PdfDownloadException extends RuntimeException {

    public PdfDownloadException(String detailMessage) {
        super(detailMessage);
    }

}
