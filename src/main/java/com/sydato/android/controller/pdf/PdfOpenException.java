/*
 * Unchecked error raised when no activity can show the PDF.
 */
package com.sydato.android.controller.pdf;

public class PdfOpenException extends RuntimeException {

    public PdfOpenException(String detailMessage) {
        super(detailMessage);
    }

}
