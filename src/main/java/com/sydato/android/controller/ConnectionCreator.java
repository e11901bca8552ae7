/*
 * Creates or accepts a connection with another user by letting the user pick a card to share.
 * create stores the connection and starts SelectCardActivity for a result. onActivityResult, which
 * the owning fragment must forward, checks the returned card and user ids and queues a
 * CreateConnectionRequest. With a guide id the request carries that guide and a greeting; without
 * one it goes through the accept path. Only one pending connection is held at a time.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.CardDao;
import com.sydato.android.Connection;
import com.sydato.android.SharedCard;
import com.sydato.android.app.activity.SelectCardActivity;
import com.sydato.android.model.CreateConnectionData;
import com.sydato.android.model.RequestInfo;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.ConnectionApi;
import com.sydato.android.network.ConnectionApiImpl;
import com.sydato.android.network.CreateConnectionRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.CreateConnectionPersistence;
import com.sydato.android.persistence.CreateConnectionPersistenceImpl;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.LocaleUtil;

import java.util.ArrayList;
import java.util.List;

public class ConnectionCreator {

    /**
     * Request code for SelectCardActivity, checked in onActivityResult so this creator claims only
     * its own results.
     */
    private static final int SELECT_CARD_REQUEST_CODE = 100;

    private final Fragment fragment;
    private final Context context;
    private final Integer guideId;
    private final AccountApi api;

    /**
     * The connection waiting for a card choice. It is null when none is pending, and a later
     * create call replaces it.
     */
    private Connection connection;

    private final CardDao cardDao;

    public ConnectionCreator(Integer guideId, Fragment fragment) {
        this.guideId = guideId;
        this.context = fragment.getActivity().getApplicationContext();
        this.api = ApiUtil.newApi(context);
        this.fragment = fragment;
        this.cardDao = new GuidebookDatabase(context).newAppSession().getCardDao();
    }

    public ConnectionCreator(Fragment fragment) {
        this(null, fragment);
    }

    public void create(Connection user) {
        this.connection = user;

        Intent intent = new Intent(fragment.getActivity(), SelectCardActivity.class);
        intent.putExtra( "userName", LocaleUtil.getName( user.getFirstName(), user.getLastName() ) );
        intent.putExtra("avatarUrl", user.getAvatarUrl());
        intent.putExtra("userId", user.getId());
        intent.putExtra("gender", user.getGender());
        // Asks the card screen for a greeting only when a guide id was given, since only
        // makeConnection sends one.
        intent.putExtra("getGreeting", guideId != null);
        fragment.startActivityForResult(intent, SELECT_CARD_REQUEST_CODE);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true when the result belongs to this creator. A non-OK result with code 100 is
        // consumed without reading data, while an OK result counts only if onCardSelected queues a
        // request. Any other request code returns false, leaving the result for other handlers.
        return requestCode == SELECT_CARD_REQUEST_CODE &&
                (resultCode != Activity.RESULT_OK || this.onCardSelected(data.getExtras()));
    }

    private boolean onCardSelected(Bundle extras) {

        if (null == connection) {
            return false;
        }

        // A result that lacks either id, or names a different user than the pending connection, is
        // refused and the pending connection is kept.
        if (!extras.containsKey("cardId") || !extras.containsKey("userId")) {
            return false;
        }

        String userId = extras.getString("userId");
        if (!userId.equals(connection.getId())) {
            return false;
        }

        String cardId = extras.getString("cardId");
        String greeting = extras.getString("greeting");
        CreateConnectionRequest request = createRequest(cardId, greeting);
        RequestQueue.getInstance().queue(request);

        // Cleared so that a repeated result cannot queue a second request for the same connection.
        connection = null;

        return true;
    }

    private CreateConnectionRequest createRequest(String cardId, String greeting) {

        // Both branches change the pending connection in place and return it.
        Connection connection = (guideId == null) ? acceptConnection() : makeConnection(greeting);
        CreateConnectionData data = this.makeData(connection, cardId);
        ConnectionApi connectionApi = makeApi();
        CreateConnectionPersistence persistence = makePersistence();

        return new CreateConnectionRequest(data, connectionApi, persistence);
    }

    private CreateConnectionData makeData(Connection connection, String cardId) {
        // The card is loaded from the local card table by the id the user picked.
        SharedCard sharedCard = SharedCard.create(cardDao.load(cardId), connection, 0);

        List<SharedCard> sharedCards = new ArrayList<>();
        sharedCards.add(sharedCard);

        return new CreateConnectionData(connection, sharedCards);
    }

    private CreateConnectionPersistence makePersistence() {
        ConnectionState connectionState = ConnectionState.getInstance(context);
        GuidebookDatabase guidebookDb = new GuidebookDatabase(context);

        return new CreateConnectionPersistenceImpl(connectionState, guidebookDb);
    }

    private ConnectionApi makeApi() {
        // The stored session data is handed to the connection API together with the account API.
        String gbst = SessionState.getInstance(context).getData();
        return new ConnectionApiImpl(api, gbst);
    }

    private Connection acceptConnection() {
        RequestInfo info = new RequestInfo();
        info.setType(RequestInfo.TYPE.PUT);
        connection.setRequestInfo(info.toString());
        connection.setTimestamp(System.currentTimeMillis());
        // Marks the connection as outbound with the current time. Unlike in makeConnection, the
        // request info here carries no guide id or greeting.
        connection.setState("outbound");

        return connection;
    }

    private Connection makeConnection(String greeting) {
        RequestInfo info = new RequestInfo();
        info.setType(RequestInfo.TYPE.PUT);
        info.setGuideId(guideId);
        info.setGreeting(greeting);
        connection.setRequestInfo(info.toString());
        connection.setTimestamp(System.currentTimeMillis());
        connection.setState("outbound");

        return connection;
    }

}
