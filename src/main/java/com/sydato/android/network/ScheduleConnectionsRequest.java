/*
 * Task that fetches per-event capacity, registration and connection data for a guide's schedule.
 * It copies that data into the locally stored events and replaces the stored event-connection rows
 * for those events. execute returns the updated events, or null when the API call throws.
 * onPostExecute posts a schedule refresh only when at least one event was updated.
 */
package com.sydato.android.network;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.sydato.android.EventConnection;
import com.sydato.android.EventConnectionDao;
import com.sydato.android.app.activity.guide.details.session.EventLimitedSync;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.model.ScheduleConnectionsResponse;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.RetrofitError;

public class ScheduleConnectionsRequest extends Task<List<GuideEvent>> {

    private final Context context;
    private final Guide guide;

    private final AccountApi api;
    /**
     * Assigned in execute, not the constructor, from the guide session looked up by guide id.
     */
    private GuideEventDao eventDao;
    private final EventConnectionDao connectionDao;

    public ScheduleConnectionsRequest(Context context, Guide guide) {
        this.context = context;
        this.guide = guide;
        this.api = ApiUtil.newApi(context);
        // Connections live in the app session database, while events come from the guide session.
        connectionDao = new GuidebookDatabase(context).newAppSession().getEventConnectionDao();
    }

    @Override
    protected List<GuideEvent> execute() throws Cancelled {
        String guideId = String.valueOf(guide.getGuideId());
        eventDao = Persistence.GUIDE_SESSION.get(Long.valueOf(guide.getGuideId())).getGuideEventDao();

        ScheduleConnectionsResponse response = null;
        try {
            response = api.getScheduleConnections(String.valueOf(guideId), SessionState.getInstance(context).getData());
        } catch (RetrofitError error) {
            error.printStackTrace();
            // A null result makes onPostExecute skip the refresh event.
            return null;
        }

        List<EventLimitedSync> limitedEvents = response.getEvents();

        List<GuideEvent> events = new ArrayList<>();
        persistResult(events, limitedEvents);

        return events;
    }

    @Override
    protected void onPostExecute() {
        List<GuideEvent> events = getResult();

        if (events != null && !events.isEmpty()) {
            new ScheduleFragment.Refresh().post();
        }
    }

    private void persistResult(List<GuideEvent> events, List<EventLimitedSync> limitedEvents) {
        // Stored connections for the synced events are cleared first; connections for events missing
        // locally are not restored.
        Set<Long> syncedEventIds = new HashSet<>();
        for (EventLimitedSync event : limitedEvents) {
            syncedEventIds.add(event.getId());
        }
        List<EventConnection> oldConnections = new ArrayList<>();
        // Every stored connection is loaded and filtered in memory; for example, with synced
        // events 7 and 9, rows for 7 and 9 are deleted and rows for event 12 are kept.
        for (EventConnection connection : connectionDao.loadAll()) {
            if (syncedEventIds.contains(connection.getEventId())) {
                oldConnections.add(connection);
            }
        }
        connectionDao.deleteInTx(oldConnections);
        for (EventLimitedSync event : limitedEvents) {
            long id = event.getId();
            GuideEvent guideEvent = null;
            try {
                guideEvent = eventDao.load(id);
            } catch (SQLiteException ex) {
                // A failed load is reported and leaves guideEvent null, so the event is skipped
                // like one missing locally.
                CrashlyticsUtil.sendDatabaseDebugReportForEvent(eventDao.getDatabase(), ex, guide.getGuideId(), id);
            }

            if (guideEvent != null) {
                syncDownValues(guideEvent, event);
                events.add(guideEvent);
                // Connections are written only for events present locally.
                persistConnections(event);
            }
        }

        if (!events.isEmpty()) {
            // All updated events are written in one transaction; the call is skipped when none
            // matched.
            eventDao.updateInTx(events);
        }
    }

    private void syncDownValues(GuideEvent guideEvent, EventLimitedSync event) {
        // Server values overwrite the local capacity, registration count and waitlist flag.
        guideEvent.setMaxCapacity(event.getMaxCapacity());
        guideEvent.setRegisteredAttendees(event.getRegisteredUsers());
        guideEvent.setWaitlist(event.isWaitlist());
    }

    private void persistConnections(EventLimitedSync event) {
        List<String> userIds = event.getConnectionsAttendingEvent();
        // A null or empty list writes nothing, and since old rows were already deleted, such an
        // event ends with no stored connections.
        if (userIds != null) {
            List<EventConnection> connections = new ArrayList<>();
            for (String userId : userIds) {
                EventConnection connection = new EventConnection();
                connection.setEventId(event.getId());
                connection.setUserId(userId);

                connections.add(connection);
            }
            connectionDao.insertOrReplaceInTx(connections);
        }
    }
}
