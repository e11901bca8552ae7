/*
 * Writes an edited connection straight through the ConnectionDao, with no timestamp check, both
 * when the edit is pending and when it succeeds, notifying ConnectionState observers each time.
 */
package com.sydato.android.persistence;

import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.model.EditConnectionData;

public class EditConnectionPersistence {

    private final ConnectionDao dao;
    private final ConnectionState state;

    public void pending(EditConnectionData data) {
        Connection connection = data.getConnection();
        // insert edited connection
        dao.insertOrReplace(connection);
        state.notifyObservers();
    }

    public void success(EditConnectionData data) {
        Connection connection = data.getConnection();
        dao.insertOrReplace(connection);
        state.notifyObservers();
    }

    public void error(EditConnectionData data) {
    }

    public EditConnectionPersistence(GuidebookDatabase db, ConnectionState state) {
        dao = db.newAppSession().getConnectionDao();
        this.state = state;
    }
}
