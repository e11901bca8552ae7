/*
 * Carries one connection change from the server: the other user's id plus either the connection
 * and their cards, or a deleted flag. Every field is a plain getter and setter pair with no
 * checks.
 */
package com.sydato.android.model;

import com.sydato.android.Card;
import com.sydato.android.Connection;

import java.util.List;

/**
 * One connection change from the server: the other user's id, the connection, their cards, or a
 * deletion.
 */
public class ConnectionSync {

    private String userId;
    /**
     * Nothing here keeps deleted consistent with connection or cards; readers decide which fields
     * to use.
     */
    private boolean deleted;
    private Connection connection;
    /**
     * The list is stored as given, so later changes to it show through getCards.
     */
    private List<Card> cards;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }
}
