/*
 * Server response whose payload is a single ConnectionSync, held in data.
 */
package com.sydato.android.model;

public class ConnectionResponse extends ServerResponseImpl {

    private ConnectionSync data;

    public ConnectionSync getData() {
        return data;
    }

}
