package com.sydato.android.model;

import com.sydato.android.ProviderAccount;

/**
 * Contains the provider account returned after a user links their account
 */
public class LinkAccountResponse extends ServerResponseImpl {
    /**
     * Filled from the server reply; null until then.
     */
    private ProviderAccount data;

    public ProviderAccount getData() {
        return data;
    }
}
