/*
 * Shows a preview of a guide's attendees and the user's connections, with a check-in button, an
 * attendee search box and a refresh action. The fragment is retained across configuration changes.
 * onAttach builds the Preview model, the user listeners and the first background refresh only
 * once. onCreateView and onDestroyView attach and detach a PreviewView as observer of the preview
 * and of an internal loading flag. State changes arrive through the two update methods, which
 * re-query the preview. The no-argument one also clears the loading flag and stops the refresh
 * spinner.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.guide.ModuleFragment;
import com.sydato.android.app.dialog.LoginPrompt;
import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.AttendeeDao;
import com.sydato.android.controller.ActionBarFilter;
import com.sydato.android.controller.ConnectedUserListener;
import com.sydato.android.controller.OtherUserListener;
import com.sydato.android.model.SmartObservable;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.network.RefreshAttendees;
import com.sydato.android.network.RefreshConnections;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.AttendeesState;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Preview;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.CheckinButton;
import com.sydato.android.ui.view.PreviewView;
import com.sydato.android.util.Guide;

public class PreviewFragment extends ModuleFragment
        implements CheckinButton.Listener, AttendeesState.Listener, SmartObserver, ActionBarFilter.Listener {

    private final ActionBarFilter filter = new ActionBarFilter(R.string.SEARCH_ATTENDEES);

    /**
     * Observable flag meaning "waiting for the first attendees". It starts false and is raised in
     * onAttach only when nothing is cached; InitialLoadingListener turns it into a loading or
     * content view.
     */
    private final InitialLoading initialLoading = new InitialLoading();

    private PreviewView view;
    private InitialLoadingListener initialLoadingListener;
    private Preview preview;

    private OtherUserListener otherUserListener;
    private ConnectedUserListener connectedUserListener;

    /**
     * Kept from onCreateOptionsMenu so the spinner toggle can find the refresh item. While it is
     * null, setRefreshActionButtonState does nothing.
     */
    private Menu optionsMenu;

    @Override
    public boolean onCheckinButtonClicked(int guideId, boolean attending) {
        if (SessionState.getInstance(getActivity()).getData() == null) {
            LoginPrompt.start(R.string.MUST_SIGN_IN, getActivity());
            return false;
        }

        RequestQueue.getInstance().queue(
                new CheckInRequest.SetAttendance(getActivity(), guideId, attending));

        return true;
    }

    @Override
    public void update() {
        // The first update after the flag was raised switches the view from loading to content.
        if (initialLoading.getData()) {
            initialLoading.setData(false);
        }

        setRefreshActionButtonState(false);

        preview.refresh();
    }

    @Override
    public void update(Object data) {
        preview.refresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        filter.onCreateOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);

        // The refresh item is added with order 10 and always shown as an action.
        MenuItem refresh = menu.add(Menu.NONE, R.id.refresh, 10, R.string.MENU_REFRESH)
                .setIcon(R.drawable.ic_action_refresh);

        MenuItemCompat.setShowAsAction(refresh,  MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.refresh) {
            return refresh();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setRefreshActionButtonState(boolean refreshing) {
        if (optionsMenu != null) {
            final MenuItem refreshItem = optionsMenu.findItem(R.id.refresh);
            if (refreshItem != null) {
                if (refreshing) {
                    // While refreshing, the icon is replaced by a progress layout. Passing null
                    // brings the icon back.
                    MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_progress);
                } else {
                    MenuItemCompat.setActionView(refreshItem, null);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because of setRetainInstance(true), onCreate and onDestroy run once per fragment
        // instance, not on each configuration change, so these registrations pair with the
        // removals in onDestroy.
        AttendeesState.getInstance(getGuide().getGuideId(),
                getActivity().getApplicationContext()).addListener(this);

        ConnectionState.getInstance(getActivity()).addObserver(this);
        SessionState.getInstance(getActivity()).addObserver(this);

        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // isInitialized tests preview, which a retained instance keeps when it attaches to a new
        // activity, so this setup runs only on the first attach.
        if (!isInitialized()) {
            preview = new Preview(getGuide(), activity.getApplicationContext());
            preview.refresh();

            otherUserListener = new OtherUserListener(getGuide().getGuideId(), this);
            connectedUserListener = new ConnectedUserListener(this);

            filter.setListener(this);

            // The cache is checked before the background refresh is queued, so it reflects only
            // earlier data.
            if (!hasCachedAttendees(getGuide())) {
                initialLoading.setData(true);
            }

            refreshInBackground();
        }
    }

    @Override
    public void onDestroy() {
        AttendeesState.getInstance(getGuide().getGuideId(), getActivity()).removeListener(this);

        ConnectionState.getInstance(getActivity()).deleteObserver(this);
        SessionState.getInstance(getActivity()).deleteObserver(this);

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendees_preview, container, false);

        this.view = new PreviewView(getGuide(), view);
        this.view.setCheckinButtonListener(this);
        this.view.setConnectedUserAdapterListener(connectedUserListener);
        this.view.setOtherAdapterListener(otherUserListener);
        this.view.showContent();

        initialLoadingListener = new InitialLoadingListener(this.view);

        initialLoading.addObserver(initialLoadingListener);
        preview.addObserver(this.view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding and removing the observers stops the retained preview and loading flag from
        // keeping references to the destroyed view.
        view.unbind();

        preview.deleteObserver(view);
        initialLoading.deleteObserver(initialLoadingListener);
        super.onDestroyView();
    }

    /**
     * Lets the user listeners handle the results they care about; any remaining result
     * goes to the default onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The other-user listener is asked first. Because of short-circuiting, a result it handles
        // never reaches the connected-user listener.
        if (!otherUserListener.onActivityResult(requestCode, resultCode, data) &&
                !connectedUserListener.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void filter(String filter) {
        preview.search(filter);
    }

    private boolean isInitialized() {
        return preview != null;
    }

    private boolean hasCachedAttendees(Guide guide) {
        GuidebookDatabase db = new GuidebookDatabase(getActivity());
        AttendeeDao dao = db.newGuideSession().getAttendeeDao();
        // Runs the count query with the guide's app database attached. A null result is treated as
        // no cached attendees.
        Boolean data = db.runWithAttachedDb(new HasCachedAttendees(dao), guide.getAppDatabasePath());
        return data == null ? false : data;
    }

    private boolean refresh() {
        // The spinner stays until an update() call resets it. Returning true consumes the menu
        // event.
        setRefreshActionButtonState(true);
        refreshInBackground();
        return true;
    }

    /**
     * Queues both the connections refresh and the attendees refresh for this guide.
     */
    private void refreshInBackground() {
        RefreshConnections.queue(getActivity());
        RefreshAttendees.queue(getGuide(), getActivity());
    }

    private static class InitialLoading extends SmartObservable<Boolean> {
        private InitialLoading() {
            setData(false);
        }
    }

    /**
     * Maps the loading flag to the view: true shows the loading state and false shows the content.
     */
    private static class InitialLoadingListener implements SmartObserver<Boolean> {
        private final PreviewView view;

        @Override
        public void update(Boolean data) {
            if (data) {
                view.showLoading();
            } else {
                view.showContent();
            }
        }

        private InitialLoadingListener(PreviewView view) {
            this.view = view;
        }
    }

    /**
     * Checks whether at least one attendee is stored, run against the attached app database.
     */
    private static class HasCachedAttendees implements GuidebookDatabase.SqlRunnable<Boolean> {
        private final AttendeeDao dao;

        @Override
        public Boolean run() {
            return dao.queryBuilder().limit(1).count() > 0;
        }

        private HasCachedAttendees(AttendeeDao dao) {
            this.dao = dao;
        }
    }

}
