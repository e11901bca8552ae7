package com.sydato.android.controller.scanner.result;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.scanner.CaptureActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;

/**
 * A link: opens it as the app opens any link, so a guide link shows the guide inside the app and
 * a web address opens in the app's web screen.
 */
final class URIResultHandler extends ResultHandler {

    URIResultHandler(CaptureActivity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void handle() {
        // On false the no-app message is shown and scanning restarts; on true scanning stays
        // stopped.
        if (!UriLauncher.launch(((URIParsedResult) result).getURI(), activity)) {
            showMessage(activity.getString(R.string.SCANNER_NO_APP));
        }
    }
}
