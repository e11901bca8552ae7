// Stand-in for Google Play Services' ConnectionResult (sign-in service, not served).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    /**
     * The error code is ignored in this stub, unlike Google Play Services, whose ConnectionResult
     * keeps it for getErrorCode.
     */
    public ConnectionResult(int errorCode) {
    }

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }
}
