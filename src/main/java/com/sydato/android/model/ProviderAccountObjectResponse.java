/*
 * Server response whose data field carries a ProviderAccount, exposed read-only through getData.
 */
package com.sydato.android.model;

import com.sydato.android.ProviderAccount;

public class ProviderAccountObjectResponse extends ServerResponseImpl {
    private ProviderAccount data;

    public ProviderAccount getData() {
        return data;
    }
}
