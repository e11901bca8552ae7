// Stand-in for Google Play Services' Plus API (Google sign-in, a service that is not rebuilt).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Plus {

    public static final Api API = new Api("plus");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static class Account {

        public void clearDefaultAccount(GoogleApiClient client) {
        }

        public String getAccountName(GoogleApiClient client) {
            // Always null; the real one names the account.
            return null;
        }
    }
}
