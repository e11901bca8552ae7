/*
 * Declares server calls that create, accept, edit and delete user connections.
 */
package com.sydato.android.network;

import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.CreateConnectionRequestData;
import com.sydato.android.model.DeleteConnectionData;
import com.sydato.android.model.EditConnectionData;
import com.sydato.android.model.ServerResponseImpl;

public interface ConnectionApi {
    ConnectionSync createConnection(CreateConnectionRequestData data);

    ConnectionSync acceptConnection(CreateConnectionRequestData data);

    /**
     * Fully qualified because this package's own Connection class would otherwise be the one
     * meant.
     */
    com.sydato.android.Connection editConnection(EditConnectionData data);

    ServerResponseImpl deleteConnection(DeleteConnectionData data);
}
