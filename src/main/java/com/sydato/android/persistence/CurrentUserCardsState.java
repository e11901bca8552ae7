/*
 * Keeps each user's cards as an observable list backed by the card table, with one instance per
 * user id. Local edits stamp the card with the current time and a request status of 0, and every
 * write goes through a timestamp check so older data cannot replace newer rows. After an applied
 * change the list is reloaded from the database, hiding cards whose request type is 2, and given
 * to the observable base.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.Card;
import com.sydato.android.CardDao;
import com.sydato.android.DaoSession;
import com.sydato.android.model.SmartObservable;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An observable state of the cards of a user, backed by the local database.
 * One instance is kept per user id.
 */
public class CurrentUserCardsState extends SmartObservable<List<Card>> {

    /**
     * A null user id is a valid HashMap key; its instance always loads an empty list because
     * loadUserCards skips querying for an empty id.
     */
    private static final Map<String, CurrentUserCardsState> STATES = new HashMap<String, CurrentUserCardsState>();

    public static CurrentUserCardsState getInstance(String id, Context c) {
        if (!STATES.containsKey(id)) {
            STATES.put(id, new CurrentUserCardsState(id, c));
        }
        return STATES.get(id);
    }

    /**
     * The id comes from CurrentUserState, which creates that singleton on first use.
     */
    public static CurrentUserCardsState getInstance(Context c) {
        String userId = CurrentUserState.getUserId(c);
        if (!STATES.containsKey(userId)) {
            STATES.put(userId, new CurrentUserCardsState(userId, c));
        }
        return STATES.get(userId);
    }

    /**
     * Deletes the stored row regardless of timestamps, then publishes the reloaded list.
     */
    public void onDeleteRequestSuccess(Card card) {
        card.setRequestStatus(1);
        dao.delete(card);
        super.setData(loadUserCards());
    }

    /**
     * Keeps the row but marks it with request type 2, status 0 and the current time, so
     * loadUserCards hides it while it stays stored.
     */
    public void deleteCard(Card card) {
        card.setTimestamp(System.currentTimeMillis());
        card.setRequestStatus(0);
        card.setRequestType(2);
        insertOrReplaceCard(card);
    }

    public void onCreateOrUpdateRequestSuccess(Card card) {
        card.setRequestStatus(1);
        insertOrReplaceCard(card);
    }

    /**
     * Writes directly, skipping the timestamp check, so the card always replaces the stored row;
     * with its timestamp now null, any later insert passes timestampAwareInsert.
     */
    public void onCreateOrUpdateRequestError(Card card) {
        card.setRequestStatus(-1);
        card.setTimestamp(null);
        dao.insertOrReplace(card);
        super.setData(loadUserCards());
    }

    public void createCard(Card card) {
        card.setTimestamp(System.currentTimeMillis());
        card.setRequestStatus(0);
        card.setRequestType(0);
        insertOrReplaceCard(card);
    }

    public void updateCard(Card card) {
        card.setTimestamp(System.currentTimeMillis());
        card.setRequestStatus(0);
        // A card whose isPendingCreate() is true keeps its current request type instead of being
        // switched to 1.
        if (!card.isPendingCreate()) {
            card.setRequestType(1);
        }
        insertOrReplaceCard(card);
    }

    /**
     * Observers only get a reloaded list when the write or delete was applied; a stale card
     * changes nothing and triggers no reload.
     */
    public void insertOrReplaceCard(Card card) {
        if (timestampAwareInsert(card)) {
            super.setData(loadUserCards());
        }
    }

    private boolean timestampAwareInsert(Card card) {
        final boolean updateApplied;
        Card dbCard = getCard(card.getId());
        // Check Card's timestamp if newer no-op
        if (dbCard != null && dbCard.getTimestamp() != null && (card.getTimestamp() == null
                ? dbCard.getTimestamp() != 0 : card.getTimestamp() < dbCard.getTimestamp())) {
            // Reached when the stored timestamp is set and the incoming one is older, or the
            // incoming is null while the stored is nonzero; e.g. stored 500: incoming 300 is
            // dropped, incoming 500 is written.
            updateApplied = false;
        } else if (Integer.valueOf(2).equals(card.getRequestType())
                && Integer.valueOf(1).equals(card.getRequestStatus())) {
            // A card with request type 2 and status 1 is removed rather than stored; with no
            // stored row nothing is deleted, but the change still counts as applied so the caller
            // reloads.
            if (dbCard != null) {
                dao.delete(dbCard);
            }
            updateApplied = true;
        } else {
            dao.insertOrReplace(card);
            updateApplied = true;
        }
        return updateApplied;
    }

    /**
     * Each card passes the same timestamp check, so a list from elsewhere cannot overwrite rows
     * with newer timestamps; one reload follows even if nothing was written.
     */
    @Override
    public void setData(List<Card> result) {
        // insert with timestamp check
        for (Card card : result) {
            timestampAwareInsert(card);
        }
        // reload and notify observers
        super.setData(loadUserCards());
    }

    @Override
    public void clearData() {
        // deleteAll removes every card in the table, not only this user's.
        dao.deleteAll();
        super.setData(new ArrayList<Card>());
    }

    private final String userId;
    private final DaoSession session;
    private final CardDao dao;

    /**
     * Returns this user's cards whose request type is null or not 2; the isNull branch is needed
     * because an SQL not-equal comparison never matches NULL. An empty or null user id gives an
     * empty list with no query.
     */
    public List<Card> loadUserCards() {
        List<Card> cards;
        if (!TextUtils.isEmpty(userId)) {
            final QueryBuilder<Card> cardQb = dao.queryBuilder();
            final WhereCondition userId = CardDao.Properties.UserId.eq(this.userId);
            final WhereCondition requestTypeNull = CardDao.Properties.RequestType.isNull();
            final WhereCondition notDeleted = CardDao.Properties.RequestType.notEq(2);
            cards = dao.queryBuilder()
                    .where(cardQb.and(userId, cardQb.or(requestTypeNull, notDeleted))).build().list();
        } else {
            cards = new ArrayList<Card>();
        }
        return cards;
    }

    /**
     * Returns null both when no row matches and when the query throws, for example when unique()
     * finds more than one row.
     */
    public Card getCard(String cardId) {
        final Card card;
        try {
            card = dao.queryBuilder().where(CardDao.Properties.Id.eq(cardId)).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return card;
    }
    
    private CurrentUserCardsState(String userId, Context c) {
        super();
        this.userId = userId;
        session = new GuidebookDatabase(c).newAppSession();
        dao = session.getCardDao();
        // Calls the base setData directly, bypassing the override, so the initial load rewrites no
        // rows.
        super.setData(loadUserCards());
    }
}
