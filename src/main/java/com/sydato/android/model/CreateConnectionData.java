/*
 * Pairs a Connection with the cards shared on it. The connection can be swapped through its
 * setter, while the shared-card list is fixed at construction and returned as the same instance.
 */
package com.sydato.android.model;

import com.sydato.android.Connection;
import com.sydato.android.SharedCard;

import java.util.List;

public class CreateConnectionData {
    private List<SharedCard> sharedCards;
    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public List<SharedCard> getSharedCards() {
        return sharedCards;
    }

    public CreateConnectionData(Connection connection, List<SharedCard> sharedCards) {
        this.connection = connection;
        this.sharedCards = sharedCards;
    }

}
