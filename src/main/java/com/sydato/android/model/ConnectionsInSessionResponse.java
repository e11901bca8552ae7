/*
 * Server response carrying a list of ConnectionInSession records; the getter returns the stored
 * list itself, and setConnections replaces it.
 */
package com.sydato.android.model;

import java.util.List;

public class ConnectionsInSessionResponse extends ServerResponseImpl {
    private List<ConnectionInSession> connections;

    public List<ConnectionInSession> getConnectionsInSession() {
        return connections;
    }

    public void setConnections(List<ConnectionInSession> connections) {
        this.connections = connections;
    }

}
