/*
 * Shows one connection's profile and lets the user edit its note. Tapping the note opens
 * EditNoteActivity for a result, and the returned text is written to the view, to the cached
 * Connection in ConnectionState, and to the shared RequestQueue as an edit request. The connection
 * id comes from the fragment arguments under "connectionDbId"; without it the host activity is
 * finished and no view helper is built. Each queued EditConnectionRequest bundles the connection
 * data, an API client carrying the session data, and a persistence object over a new
 * GuidebookDatabase and ConnectionState.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.Connection;
import com.sydato.android.app.activity.EditNoteActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.EditConnectionData;
import com.sydato.android.model.RequestInfo;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.ConnectionApi;
import com.sydato.android.network.ConnectionApiImpl;
import com.sydato.android.network.EditConnectionRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.EditConnectionPersistence;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.ConnectionProfileFragmentView;

public class ConnectionProfileFragment extends Fragment implements ConnectionProfileFragmentView.Listener {
    private String connectionId;
    private ConnectionProfileFragmentView view;

    public static final int EDIT_NOTE_REQUEST_CODE = 11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // getArguments() must be non-null here. A missing key leaves connectionId null, which ends
        // the activity rather than building the view helper, so the view field stays null.
        this.connectionId = getArguments().getString("connectionDbId");
        if (this.connectionId != null) {
            this.view = new ConnectionProfileFragmentView(getActivity(), view, connectionId);
            this.view.setNoteListener(this);
        } else {
            // The inflated layout is still returned below even though the activity is closing.
            getActivity().finish();
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled edit or any other request code leaves the note
        // unchanged. The result Intent is read without a null check, so an OK result with this
        // code relies on the editor returning data.
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_NOTE_REQUEST_CODE) {
            String note = data.getStringExtra("note");
            editNote(note);
        }
    }

    @Override
    public void onNoteClick(String note) {
        Intent intent = new Intent(getActivity(), EditNoteActivity.class);
        intent.putExtra("note", note);
        // Starting from the fragment routes the result back to this fragment's onActivityResult
        // with code 11.
        startActivityForResult(intent, EDIT_NOTE_REQUEST_CODE);
    }

    public ConnectionProfileFragment() {
        // The instance survives activity re-creation, so connectionId is kept, while onCreateView
        // still runs again for each new view.
        setRetainInstance(true);
    }

    /**
     * The screen is updated first, then the cached connection, then the connection is staged and
     * queued for sync.
     */
    private void editNote(String note) {
        view.editNote(note);

        ConnectionState state = ConnectionState.getInstance(getActivity());
        Connection connection = state.getConnection(connectionId);
        connection.setNote(note);

        // Update the state to stage for editing ...
        RequestInfo info = RequestInfo.parse(connection.getRequestInfo());
        // A connection with no parseable request info gets a fresh RequestInfo, so the EDIT type
        // can still be recorded.
        if (info == null) {
            info = new RequestInfo();
        }
        info.setType(RequestInfo.TYPE.EDIT);
        connection.setRequestInfo(info.toString());
        // The timestamp records when this edit was staged.
        connection.setTimestamp(System.currentTimeMillis());

        // From here the queued EditConnectionRequest does the sending and saving, using the api
        // and persistence built below.
        RequestQueue.getInstance().queue(makeRequest(connection));
    }

    private EditConnectionRequest makeRequest(Connection connection) {
        EditConnectionData data = makeRequestData(connection);
        ConnectionApi api = makeApi();
        EditConnectionPersistence persistence = makePersistence();

        return new EditConnectionRequest(data, api, persistence);
    }

    private EditConnectionData makeRequestData(Connection connection) {
        EditConnectionData data = new EditConnectionData();

        data.setConnection(connection);

        return data;
    }

    private ConnectionApi makeApi() {
        AccountApi api = ApiUtil.newApi(getActivity().getApplicationContext());
        // The session data string from SessionState is passed to the API wrapper along with the
        // AccountApi.
        String gbst = SessionState.getInstance(getActivity()).getData();

        return new ConnectionApiImpl(api, gbst);
    }

    private EditConnectionPersistence makePersistence() {
        // Each request gets its own GuidebookDatabase, built on the application context rather
        // than the activity.
        GuidebookDatabase db = new GuidebookDatabase(getActivity().getApplicationContext());
        ConnectionState state = ConnectionState.getInstance(getActivity().getApplicationContext());

        return new EditConnectionPersistence(db, state);
    }
}
