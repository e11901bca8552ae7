/*
 * Declares callbacks that take a connection and its shared cards; success also receives the list
 * of scanned cards.
 */
package com.sydato.android.persistence;

import com.sydato.android.Card;
import com.sydato.android.Connection;
import com.sydato.android.SharedCard;

import java.util.List;

public interface CreateConnectionPersistence {
    void begin(Connection connection, List<SharedCard> cards);
    void success(Connection connection, List<SharedCard> cards, List<Card> scannedCards);
    void error(Connection connection, List<SharedCard> cards);
}
