/*
 * Records the stages of deleting a connection through DatabaseHelper, notifying ConnectionState
 * observers after each. pending keeps the row but marks it deleted, with request type DELETE and
 * status 0; success removes it and its shared cards if the timestamp check passes; error sets
 * status -1 and resets the stored timestamp to 0.
 */
package com.sydato.android.persistence;

import com.sydato.android.Connection;
import com.sydato.android.model.DeleteConnectionData;
import com.sydato.android.model.RequestInfo;

public class DeleteConnectionPersistence {

    private final DatabaseHelper helper;
    private final ConnectionState state;

    public void pending(DeleteConnectionData data) {
        
        Connection connection = data.getConnection();
        // parse the connection request information
        RequestInfo requestInfo = RequestInfo.parse(connection.getRequestInfo());
        // When parse returns null a new RequestInfo is started, so any parsed info keeps its other
        // fields and only the type changes.
        if (requestInfo == null) {
            requestInfo = new RequestInfo();
        }

        requestInfo.setType(RequestInfo.TYPE.DELETE);
        // set the updated connection request info
        connection.setRequestInfo(requestInfo.toString());
        connection.setState("deleted");
        connection.setRequestStatus(0);
        // Goes through the timestamp check, so a connection with an older timestamp than the
        // stored row is not marked.
        helper.insert(connection);
        state.notifyObservers();
    }

    public void success(DeleteConnectionData data) {
        Connection connection = data.getConnection();
        helper.delete(connection);
        state.notifyObservers();
    }

    public void error(DeleteConnectionData data) {
        Connection connection = data.getConnection();
        connection.setRequestStatus(-1);
        helper.insertClearTimestamp(connection);
        state.notifyObservers();
    }

    public DeleteConnectionPersistence(GuidebookDatabase db, ConnectionState state) {
        helper = new DatabaseHelper(db);
        this.state = state;
    }
}
