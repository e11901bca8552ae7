package com.sydato.android.model;

import com.sydato.android.Connection;

/**
 * The connection that a delete request sends.
 */
public class DeleteConnectionData {

    /**
     * The whole Connection is sent, not only its id.
     */
    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }
}
