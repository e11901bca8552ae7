package com.sydato.android.controller.pdf;

/**
 * A prepared PDF; open throws PdfOpenException when it cannot be shown.
 */
public interface Pdf {

    /**
     * PdfOpenException must be unchecked, since open declares nothing.
     */
    void open();
}
