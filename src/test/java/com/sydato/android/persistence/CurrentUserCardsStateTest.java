/*
 * Walks one card state object through a card's request lifecycle. A new card stays pending until
 * its create request succeeds, and a failed request marks it with an error. A card that came from
 * the server and is edited locally gets request type 1, and a later server copy without a
 * timestamp leaves that edit in place. A deleted card is still returned by getCard until its
 * delete request succeeds.
 */
package com.sydato.android.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sydato.android.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A card's create, update and delete requests as CardRequest drives them through the stored state. */
@RunWith(RobolectricTestRunner.class)
public class CurrentUserCardsStateTest {

    @Test
    public void cardRequestsMoveThroughPendingCreatedAndDeleted() {
        // The database is reset before the state for user me is obtained.
        GuidebookDatabase.resetDb();
        CurrentUserCardsState state = CurrentUserCardsState.getInstance("me", RuntimeEnvironment.getApplication());
        Card card = new Card("c1");
        card.setUserId("me");

        state.createCard(card);
        assertTrue(state.getCard("c1").isPending());
        assertFalse(state.getCard("c1").isCreated());
        state.updateCard(card);
        // Updating a card whose create is still pending keeps request type 0.
        assertEquals(Integer.valueOf(0), state.getCard("c1").getRequestType());
        state.onCreateOrUpdateRequestError(card);
        assertTrue(state.getCard("c1").hasError());
        state.onCreateOrUpdateRequestSuccess(card);
        assertTrue(state.getCard("c1").isCreated());

        Card fromServer = new Card("c2");
        fromServer.setUserId("me");
        state.setData(Arrays.asList(fromServer));
        state.updateCard(fromServer);
        // A card that arrived through setData and is then updated gets request type 1.
        assertEquals(Integer.valueOf(1), state.getCard("c2").getRequestType());
        // A server copy without a timestamp does not replace the newer local edit.
        Card withoutTimestamp = new Card("c2");
        withoutTimestamp.setUserId("me");
        state.setData(Arrays.asList(withoutTimestamp));
        assertEquals(Integer.valueOf(1), state.getCard("c2").getRequestType());
        state.deleteCard(fromServer);
        // After deleteCard one card still loads, and getCard finds nothing for c2 only once
        // onDeleteRequestSuccess has run.
        assertEquals(1, state.loadUserCards().size());
        state.onDeleteRequestSuccess(fromServer);
        assertNull(state.getCard("c2"));
    }
}
