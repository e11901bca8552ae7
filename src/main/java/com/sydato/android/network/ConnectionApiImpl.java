/*
 * Adapts the Retrofit AccountApi to ConnectionApi for creating, accepting, editing and deleting
 * connections, passing the gbst string from the constructor to every call. Each method unpacks its
 * request object, wraps text as TypedString, calls AccountApi and unwraps the server payload.
 * Failures become model errors: Error.Network for network failures, Error.AlreadyExists carrying
 * the server's data when create or accept gets an ALREADY_EXISTS_DATA reply, and otherwise
 * Error.Unrecoverable, flagged when the server answered NOT_AUTHORIZED.
 */
package com.sydato.android.network;

import com.sydato.android.Connection;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.CreateConnectionRequestData;
import com.sydato.android.model.DeleteConnectionData;
import com.sydato.android.model.EditConnectionData;
import com.sydato.android.model.Error;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

public class ConnectionApiImpl implements ConnectionApi {

    private final AccountApi api;
    private final String gbst;

    public ConnectionApiImpl(AccountApi api, String gbst) {
        this.api = api;
        this.gbst = gbst;
    }

    @Override
    public ConnectionSync createConnection(CreateConnectionRequestData createConnectionRequestData) {

        // The request's modified time is sent as the timestamp; the ids and the greeting go as
        // TypedString parts, while the guide id goes as a plain int.
        long timestamp = createConnectionRequestData.getModified();
        TypedString connectionId = new TypedString(createConnectionRequestData.getConnectionId());
        TypedString cardId = new TypedString(createConnectionRequestData.getCardIdString());
        int guideId = createConnectionRequestData.getGuideId();
        TypedString greeting = new TypedString(createConnectionRequestData.getGreeting());

        try {
            return api.createConnection(gbst, timestamp, connectionId, cardId, guideId, greeting).getData();
        } catch (RetrofitError retrofitError) {
            // Checked before parsing, since a network failure has no server reply to parse;
            // Error.Network is what makes the request classes return a retry instead of an error.
            if (retrofitError.isNetworkError()) {
                throw new Error.Network();
            }

            ErrorResponse errorResponse = ApiUtil.parseError(retrofitError);

            if (errorResponse.getType() == ErrorResponse.TYPE.ALREADY_EXISTS_DATA) {
                // The cast assumes that a reply typed ALREADY_EXISTS_DATA is an
                // ErrorAlreadyExistsData; its data lets CreateConnectionRequest count the existing
                // connection as a success.
                Error.AlreadyExists alreadyExists = new Error.AlreadyExists(((ErrorResponse.ErrorAlreadyExistsData) errorResponse).getData());
                throw alreadyExists;
            } else {
                Error.Unrecoverable unrecoverable = new Error.Unrecoverable();
                if (errorResponse.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED) {
                    unrecoverable.setNotAuthorizedError(true);
                }
                throw unrecoverable;
            }
        } catch (RuntimeException runtimeException) {
            // Only runtime exceptions from the try block land here, such as a null reply before
            // getData(); the errors thrown inside the RetrofitError clause pass straight out,
            // because Java never hands an exception from one catch clause to a sibling clause.
            throw new Error.Unrecoverable();
        }
    }

    @Override
    public ConnectionSync acceptConnection(CreateConnectionRequestData createConnectionRequestData) {
        // Same error mapping as createConnection, but only the timestamp, connection id and card
        // id are sent, with no guide id or greeting.
        long timestamp = createConnectionRequestData.getModified();
        TypedString connectionId = new TypedString(createConnectionRequestData.getConnectionId());
        TypedString cardId = new TypedString(createConnectionRequestData.getCardIdString());

        try {
            return api.acceptConnection(gbst, timestamp, connectionId, cardId).getData();
        } catch (RetrofitError retrofitError) {
            if (retrofitError.isNetworkError()) {
                throw new Error.Network();
            }

            ErrorResponse errorResponse = ApiUtil.parseError(retrofitError);

            if (errorResponse.getType() == ErrorResponse.TYPE.ALREADY_EXISTS_DATA) {
                Error.AlreadyExists alreadyExists = new Error.AlreadyExists(((ErrorResponse.ErrorAlreadyExistsData) errorResponse).getData());
                throw alreadyExists;
            } else {
                Error.Unrecoverable unrecoverable = new Error.Unrecoverable();
                if (errorResponse.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED) {
                    unrecoverable.setNotAuthorizedError(true);
                }
                throw unrecoverable;
            }
        } catch (RuntimeException runtimeException) {
            throw new Error.Unrecoverable();
        }
    }

    @Override
    public Connection editConnection(EditConnectionData editConnectionData) {
        Connection connection = editConnectionData.getConnection();
        String connectionId = connection.getId();
        long timestamp = connection.getTimestamp();
        // editConnection and deleteConnection send the same argument layout and differ only in
        // this action string and the AccountApi method they call.
        String action = "edit";
        TypedString note = new TypedString(connection.getNote());

        try {
            // Two levels of unwrapping: the reply's data, then the Connection inside it, which is
            // returned as the edited connection.
            return api.editConnection(connectionId, gbst, timestamp, action, note).getData().getConnection();
        } catch (RetrofitError retrofitError) {
            if (retrofitError.isNetworkError()) {
                throw new Error.Network();
            }

            Error.Unrecoverable error = new Error.Unrecoverable();
            ErrorResponse errorResponse = ApiUtil.parseError(retrofitError);
            // A null parse result gives an unflagged Unrecoverable; edits and deletes have no
            // AlreadyExists case.
            if (errorResponse != null && errorResponse.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED) {
                error.setNotAuthorizedError(true);
            }
            throw error;
        } catch (RuntimeException e) {
            throw new Error.Unrecoverable();
        }
    }

    @Override
    public ServerResponseImpl deleteConnection(DeleteConnectionData deleteConnectionData) {
        try {
            // The connection lookups sit inside the try, so a failure reading them also becomes
            // Error.Unrecoverable. When the data comes from DeleteConnectionRequest.make, this
            // timestamp is the current time it stamped.
            String connectionId = deleteConnectionData.getConnection().getId();
            long timestamp = deleteConnectionData.getConnection().getTimestamp();
            String action = "delete";

            // The whole server response is returned without unwrapping and becomes
            // DeleteConnectionRequest's success value.
            return api.deleteConnection(connectionId, gbst, timestamp, action);
        } catch (RetrofitError retrofitError) {
            if (retrofitError.isNetworkError()) {
                throw new Error.Network();
            }

            Error.Unrecoverable error = new Error.Unrecoverable();
            ErrorResponse errorResponse = ApiUtil.parseError(retrofitError);
            if (errorResponse != null && errorResponse.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED) {
                error.setNotAuthorizedError(true);
            }
            throw error;
        } catch (RuntimeException e) {
            throw new Error.Unrecoverable();
        }
    }
}
