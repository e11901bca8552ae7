/*
 * Shows which of the user's connections attend the current module, fetched from the account API.
 * The view observes SessionState from attach to detach. Each notification hides the view and, when
 * session data exists, starts a background task. The task's result reveals the bar with a fade-in
 * only if at least one connection came back. Clicking the bar opens a list of those connections.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.AttendingConnectionsActivity;
import com.sydato.android.app.activity.guide.details.AttendeesBarView;
import com.sydato.android.app.activity.guide.details.ModuleDetailsContext;
import com.sydato.android.model.ConnectionInSession;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.thread.Task;
import com.sydato.android.thread.Tasks;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class ConnectionsView extends LinearLayout implements AttendeesBarView.Listener, SmartObserver<String> {

    private ModuleDetailsContext context;
    private AttendeesBarView view;

    @Override
    public void update(String data) {
        refresh();
    }

    @Override
    public void onAttendeesClick(Context context) {
        // Passes the connections last handed to the bar by GetConnections.action.
        AttendingConnectionsActivity.start(context, view.getConnections());
    }

    public ConnectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        context = (ModuleDetailsContext) getContext();
        view = new AttendeesBarView(this);
        view.setListener(this);
        // Matched by deleteObserver on detach, so SessionState stops notifying the view once it is
        // detached.
        SessionState.getInstance(getContext()).addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SessionState.getInstance(getContext()).deleteObserver(this);
        super.onDetachedFromWindow();
    }

    private void refresh() {
        // Hidden first, so a logged-out state or an empty result leaves nothing on screen; only
        // action makes the view visible again.
        setVisibility(GONE);
        boolean loggedIn = SessionState.getInstance(getContext()).getData() != null;
        if (loggedIn) {
            Tasks.executeTask(this, new GetConnections(context.module.getId()));
        }
    }

    /**
     * Static, so the task keeps no implicit reference to the view, which is passed back in through
     * action. It captures the module id and builds its API client from the application instance.
     */
    private static class GetConnections implements Task<ConnectionsView, List<ConnectionInSession>> {

        private final AccountApi api;
        private final long id;

        private GetConnections(long id) {
            this.api = ApiUtil.newApi(GuidebookApplication.INSTANCE);
            this.id = id;
        }

        @Override
        public List<ConnectionInSession> task() {
            // Session data is read when the task runs rather than captured, so the request uses
            // whatever session is current at that point.
            String gbst = SessionState.getInstance(GuidebookApplication.INSTANCE).getData();
            String idString = String.valueOf(id);
            return api.getConnectionsInSession(idString, gbst).getConnectionsInSession();
        }

        @Override
        public void action(ConnectionsView connectionsView, List<ConnectionInSession> connections) {
            // An empty list leaves the view hidden by refresh; a non-empty list shows it, hands
            // the list to the attendees bar and animates alpha to fully opaque.
            if (!connections.isEmpty()) {
                connectionsView.setVisibility(VISIBLE);
                connectionsView.view.setConnections(connections);
                ObjectAnimator.ofFloat(connectionsView, "alpha", 1).start();
            }
        }
    }
}
