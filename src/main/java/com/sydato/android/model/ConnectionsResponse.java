/*
 * Server response holding a list of ConnectionSync records; the getter returns the same list
 * instance that setConnections stored.
 */
package com.sydato.android.model;

import java.util.List;

public class ConnectionsResponse extends ServerResponseImpl {

    private List<ConnectionSync> connections;

    public List<ConnectionSync> getConnections() {
        return connections;
    }

    public void setConnections(List<ConnectionSync> connections) {
        this.connections = connections;
    }

}
