/*
 * Opens OpenPdfActivity with the product identifier stored under "productIdentifier" instead of
 * the parent class's "prodIdent" key.
 */
package com.sydato.android.controller.urilauncher;

import com.sydato.android.controller.pdf.OpenPdfActivity;

public class OpenPdfIntentFactory extends ProductIdentifierIntentFactory {
    public OpenPdfIntentFactory() {
        super(OpenPdfActivity.class);
    }

    @Override
    protected String getProductIdentifierKey() {
        return "productIdentifier";
    }
}
