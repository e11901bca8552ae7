package com.sydato.android.model;

import com.sydato.android.Connection;

/**
 * The connection that an edit request sends.
 */
public class EditConnectionData {

    /**
     * The full Connection is sent, not only the changed fields.
     */
    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }
}
