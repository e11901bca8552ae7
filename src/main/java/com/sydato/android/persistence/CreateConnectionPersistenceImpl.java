package com.sydato.android.persistence;

import com.sydato.android.Card;
import com.sydato.android.Connection;
import com.sydato.android.SharedCard;

import java.util.List;

/**
 * A persistence layer for the create connections service. All interactions with the persistence
 * layer from this service should happen here.
 */
public class CreateConnectionPersistenceImpl implements CreateConnectionPersistence{

    private final DatabaseHelper databaseHelper;
    private final ConnectionState state;

    /**
     * Stores the connection and its cards with request status 0 (pending) before observers are
     * notified, so the UI sees them right away.
     */
    @Override
    public void begin(Connection pending, List<SharedCard> pendingCards) {
        // add the pending connection to the local database
        pending.setRequestStatus(0);
        databaseHelper.insert(pending);
        // insert pending shared cards related to the connection
        for (SharedCard card : pendingCards) {
            card.setRequestStatus(0);
            databaseHelper.insert(card);
        }
        state.notifyObservers();
    }

    /**
     * Marks the connection and its shared cards with status 1; scanned cards go through the
     * helper's timestamp check, so older data never replaces newer stored cards.
     */
    @Override
    public void success(Connection result, List<SharedCard> createdCards, List<Card> scannedCards) {
        // set connection request success state
        result.setRequestStatus(1);
        databaseHelper.insert(result);
        // update shared cards associated with the connection
        for (SharedCard createdCard : createdCards) {
            createdCard.setRequestStatus(1);
            databaseHelper.insert(createdCard);
        }
        // update scanned cards as part of the connection
        for(Card scannedCard : scannedCards) {
            databaseHelper.insert(scannedCard);
        }
        state.notifyObservers();
    }

    /**
     * Status -1 marks the failure. The connection's timestamp is reset to 0 so a later server copy
     * without a timestamp can still replace it.
     */
    @Override
    public void error(Connection result, List<SharedCard> createdCards) {
        // set connection request error state
        result.setRequestStatus(-1);
        // Skipped when the stored row has a newer timestamp, in which case the error status is not
        // written.
        databaseHelper.insertClearTimestamp(result);
        // update shared cards associated with the connection
        for (SharedCard createdCard : createdCards) {
            createdCard.setRequestStatus(-1);
            databaseHelper.insert(createdCard);
        }
        state.notifyObservers();
    }

    public CreateConnectionPersistenceImpl(ConnectionState state, GuidebookDatabase db) {
        databaseHelper = new DatabaseHelper(db);
        this.state = state;
    }
}
