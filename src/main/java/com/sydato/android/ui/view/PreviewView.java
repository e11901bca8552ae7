/*
 * Drives an attendee preview screen made of two PreviewAdapterView sections, one for connected
 * users and one for other attendees, plus a loading/content switch and a check-in button. The
 * constructor wires each section to its own adapter, to a 'more' listener that opens the full list
 * activity for the guide, and to a user click listener, then subscribes to the session state.
 * Search results arrive through update, which pushes each section's items into its adapter and
 * toggles its 'more' row. unbind is the counterpart of the constructor's registrations.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;

import com.sydato.android.Connection;
import com.sydato.android.app.activity.ConnectedListActivity;
import com.sydato.android.app.activity.OtherListActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.Attendee;
import com.sydato.android.controller.ConnectionListener;
import com.sydato.android.controller.OtherListener;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SearchResult;
import com.sydato.android.model.SectionResult;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.adapter.ConnectedUserAdapter;
import com.sydato.android.ui.adapter.OtherAdapter;
import com.sydato.android.ui.adapter.PublicUserAdapter;
import com.sydato.android.util.Guide;

public class PreviewView implements SmartObserver<SearchResult> {

    public final CheckinButton checkinButton;

    private final Context context;
    private final View loading;
    private final View content;
    private final ConnectedUserAdapter connectedAdapter;
    private final OtherAdapter otherAdapter;
    private final PreviewAdapterView<Connection> connectedView;
    private final PreviewAdapterView<Attendee> othersView;
    /**
     * Kept as a field so unbind can remove the same instance that the constructor registered with
     * the session state.
     */
    private final SessionListener sessionListener = new SessionListener();
    private final Guide guide;
    private final SessionState sessionState;

    private class OtherMoreListener implements PreviewAdapterView.MoreClickListener {

        @Override
        public void onMoreClicked() {
            OtherListActivity.start(guide.getGuideId(), context);
        }
    }

    private class ConnectedMoreListener implements PreviewAdapterView.MoreClickListener {

        @Override
        public void onMoreClicked() {
            ConnectedListActivity.start(guide.getGuideId(), context);
        }
    }

    public void showLoading(){
        // loading and content are always toggled together, so exactly one of them is visible after
        // either call.
        loading.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    public void showContent() {
        loading.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    public void unbind() {
        // The adapters are unbound, every observer of the check-in button is removed, and the
        // session listener is detached from the shared SessionState instance.
        connectedAdapter.unbind();
        otherAdapter.unbind();
        checkinButton.deleteObservers();
        sessionState.deleteObserver(sessionListener);
    }

    public void setConnectedUserAdapterListener (ConnectedUserAdapter.Listener listener) {
        connectedAdapter.setListener(listener);
    }

    public void setOtherAdapterListener (OtherAdapter.Listener listener) {
        otherAdapter.setListener(listener);
    }

    public void setCheckinButtonListener(CheckinButton.Listener listener) {
        checkinButton.setListener(listener);
    }

    @Override
    public void update(SearchResult data) {
        // A null result leaves both sections showing their previous items.
        if (data != null) {
            setResult(data.getConnectedAttendees(), connectedAdapter, connectedView);
            setResult(data.getOtherAttendees(), otherAdapter, othersView);
        }
    }

    private static <T extends PublicUser> void setResult(SectionResult<T> result, PublicUserAdapter<T> adapter, PreviewAdapterView<T> listView) {
        // Items go to the adapter, whose data observer makes the PreviewAdapterView rebuild its
        // children; hasMore decides whether the section's 'more' row is visible.
        adapter.update(result.getItems());
        listView.setHasMore(result.hasMore());
    }

    public PreviewView(Guide guide, View parent) {
        this.guide = guide;
        this.context = parent.getContext();
        loading = parent.findViewById(R.id.loading);
        // Raw casts, because the section views come from the layout; the generic type parameter is
        // not checked at runtime.
        connectedView = (PreviewAdapterView) parent.findViewById(R.id.connected);
        // One format string filled with the section title gives both sections the same wording for
        // their empty message.
        connectedView.setEmptyText(context.getString(R.string.ATTENDEES_EMPTY_MESSAGE, context.getString(R.string.CONNECTED_ATTENDEES)));
        othersView = (PreviewAdapterView) parent.findViewById(R.id.other);
        othersView.setEmptyText(context.getString(R.string.ATTENDEES_EMPTY_MESSAGE, context.getString(R.string.OTHER_ATTENDEES)));
        content = parent.findViewById(R.id.content);

        connectedView.setTitle(R.string.CONNECTED_ATTENDEES);
        othersView.setTitle(R.string.OTHER_ATTENDEES);
        connectedAdapter = new ConnectedUserAdapter(parent.getContext());
        otherAdapter = new OtherAdapter(parent.getContext());
        // setAdapter rebuilds each section immediately, so both show their empty state before any
        // result arrives.
        connectedView.setAdapter(connectedAdapter);
        othersView.setAdapter(otherAdapter);
        connectedView.setMoreClickListener(new ConnectedMoreListener());
        othersView.setMoreClickListener(new OtherMoreListener());
        connectedView.setUserListener(new ConnectionListener(context));
        othersView.setUserListener(new OtherListener(context));

        checkinButton = createCheckinButton(parent, guide);
        sessionState = SessionState.getInstance(context);
        // The session observer is registered last, after every view it touches has been assigned.
        sessionState.addObserver(sessionListener);
    }

    private class SessionListener implements SmartObserver<String> {

        @Override
        public void update(String data) {
            // A null session value hides the connected section entirely and drops the others'
            // title, leaving only an untitled list of other attendees; any non-null value restores
            // both.
            if (data == null) {
                connectedView.setVisibility(View.GONE);
                othersView.showTitle(false);
            } else {
                connectedView.setVisibility(View.VISIBLE);
                othersView.showTitle(true);
            }
        }
    }

    private CheckinButton createCheckinButton(View parent, Guide guide) {
        CheckinButton button = new CheckinButton(parent, guide.getGuideId());
        // The button observes the shared CurrentUserAttendingEvents instance for this context.
        CurrentUserAttendingEvents.getInstance(context).addObserver(button);
        return button;
    }

}
