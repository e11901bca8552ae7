/*
 * Rebuilds queued card requests from the local database. Every card whose RequestStatus is 0 is
 * mapped by its request type to a Delete, Create or Update request and put on the shared
 * RequestQueue.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.Card;
import com.sydato.android.CardDao;
import com.sydato.android.DaoSession;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.persistence.GuidebookDatabase;

import java.util.List;

/**
 * Reads cards with pending requests from persistence and queues the matching
 * delete, create or update request again.
 */
public class CardRequestRestorer {
    private final RequestQueue requestQueue = RequestQueue.getInstance();
    private final GuidebookDatabase guidebookDatabase;
    private final CardDao cardDao;
    private final Context context;

    public static void restoreRequests(Context context) {
        new CardRequestRestorer(context).restoreRequests();
    }

    public CardRequestRestorer(Context context) {
        // Each restorer opens its own database helper and session, so the static restoreRequests
        // builds these afresh on every call.
        this.guidebookDatabase = new GuidebookDatabase(context);
        DaoSession daoSession = this.guidebookDatabase.newAppSession();
        this.cardDao = daoSession.getCardDao();
        this.context = context;
    }

    public void restoreRequests() {
        final List<Card> cards =
                cardDao.queryBuilder()
                        .where(CardDao.Properties.RequestStatus.eq(0))
                        .list();

        for (Card card : cards) {
            Request request = restore(card);
            // A card with an unknown request type yields null and is skipped rather than queued.
            if (request != null) {
                requestQueue.queue(request);
            }
        }
    }

    // Request types: 0 = create, 1 = update, 2 = delete
    public Request restore(Card card) {
        // Types are compared through intValue, so getRequestType must not be null. For example, a
        // card with type 1 becomes a CardRequest.Update.
        if (2 == card.getRequestType().intValue()) {
            return this.makeDeleteRequest(card);
        } else if (0 == card.getRequestType().intValue()) {
            return this.makeCreateRequest(card);
        } else if (1 == card.getRequestType().intValue()) {
            return this.makeUpdateRequest(card);
        }

        return null;
    }

    private Request makeDeleteRequest(Card card) {
        return new CardRequest.Delete(this.context, card);
    }

    private Request makeCreateRequest(Card card) {
        return new CardRequest.Create(this.context, card);
    }

    private Request makeUpdateRequest(Card card) {
        return new CardRequest.Update(this.context, card);
    }
}
