/*
 * Shows a tappable control on the session details screen whose text, icons and click behaviour
 * depend on three things: whether the session is limited-capacity, requires login or is plain;
 * whether it is already in my schedule; and whether the user is logged in. refresh() builds a
 * matching view model and hands it to the base class's show(). It runs on attach, on SessionState
 * changes, on "MY_SCHEDULE_ITEM" broadcasts, after a context menu pick and after the background
 * status sync. A click builds a matching Action and keeps it, so later context menu selections and
 * activity results reach the same object.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventLimitedSync;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.thread.Task;
import com.sydato.android.thread.Tasks;
import com.sydato.android.ui.view.ContextMenuMethods;
import com.sydato.android.util.ScheduleUtil;

public class SessionActionView extends SessionActionViewBase
    implements
        SmartObserver<String>,
        MessageListener,
        View.OnClickListener {

    /**
     * Last Action built by onClick; it is null until the first click, which is why both delegates
     * check it before forwarding.
     */
    private Action action;

    /**
     * Refresh the state of the view according to the current context.
     */
    public void refresh() {
        // Only sessions whose getAllowAdd() is true show the control; otherwise the whole view
        // collapses with GONE and no view model is built.
        if (context.session.getAllowAdd()) {
            setVisibility(VISIBLE);
            ViewModel w = getViewModel();
            show(w);
        }
        else {
            setVisibility(GONE);
        }
    }

    public void onClick(View v) {
        // A fresh Action is built on each click from the current schedule and login state, and
        // storing it lets the delegates below reach it afterwards.
        action = getAction();
        action.run();
    }

    /**
     * Called by SessionState, which this view observes between attach and detach; the passed value
     * is not used.
     */
    @Override
    public void update(String s) {
        refresh();
    }

    /**
     * The view is refreshed at once from local data; for a limited session the server status is
     * also fetched, which refreshes the view a second time when it completes.
     */
    public void onMessage() {
        refresh();
        EventLimitedData info = new EventLimitedData(context.session);
        if (info.getIsLimited()) {
            Tasks.executeTask(this, new SyncEventStatus(context));
        }
    }

    /**
     * Fetches a limited session's capacity, registered count and waitlist flag and writes them
     * into the GuideEvent the screen holds, then refreshes the view. Everything task() needs is
     * captured in the constructor, so task() never touches the view.
     */
    private static class SyncEventStatus implements Task<SessionActionView,Void> {

        private final AccountApi api;
        private final GuideEvent event;
        private final long guideId;

        @Override
        public Void task() {
            EventLimitedSync limitedData = api.getEventStatus(String.valueOf(event.getId()));
            // A null reply leaves the event and the stored data unchanged, yet action() still
            // refreshes the view.
            if (limitedData != null) {
                event.setMaxCapacity(limitedData.getMaxCapacity());
                event.setRegisteredAttendees(limitedData.getRegisteredUsers());
                event.setWaitlist(limitedData.isWaitlist());
                // The change is saved in the guide's own session store, chosen by the guide id
                // captured at construction.
                GuideEventDao eventDao = Persistence.GUIDE_SESSION.get(guideId).getGuideEventDao();
                eventDao.updateInTx(event);
            }
            return null;
        }

        @Override
        public void action(SessionActionView actionView, Void aVoid) {
            actionView.refresh();
        }

        private SyncEventStatus(SessionDetailsContext context) {
            this.api = ApiUtil.newApi(context);
            // This is the context's session object itself, so the fields set in task() are seen by
            // the next refresh() without reloading.
            this.event = context.session;
            this.guideId = context.guide.getId();
        }

    }

    private final MenuDelegate menuDelegate = new MenuDelegate() {
        @Override public boolean onOptionsItemSelected(MenuItem item) { return false; }
        @Override public void onCreateOptionsMenu(Menu menu) {}
        @Override public void onCreateContextMenu(ContextMenu menu) {
            ContextMenuMethods.addContextMenuItems(activity, menu, context.session);
        }
        // Forwarded to the last clicked Action if there is one; the view is refreshed either way,
        // so a choice that changed the schedule shows at once.
        @Override public void onContextItemSelected(MenuItem item) {
            if (SessionActionView.this.action != null) {
                SessionActionView.this.action.onContextItemSelected(item);
            }
            SessionActionView.this.refresh();
        }
    };

    private final ActivityDelegate activityDelegate = new ActivityDelegate.Observer() {
        // Results go to the last Action first, then through the default Observer handling, whose
        // return value is passed on.
        @Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (SessionActionView.this.action != null) {
                SessionActionView.this.action.handleActivityResult(requestCode, resultCode, data);
            }
            return super.onActivityResult(requestCode, resultCode, data);
        }
    };

    /**
     * The message manager that receives messages from anywhere.
     */
    private final BroadcastMessageManager messageManager;

    @SuppressWarnings("unused")
    public SessionActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        this.messageManager = new BroadcastMessageManager(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        context = (SessionDetailsContext)getContext();
        activity.menuObservable.register(menuDelegate);
        activity.activityObservable.register(activityDelegate);
        SessionState.getInstance(getContext()).addObserver(this);
        // Each registration here has a matching unregister in onDetachedFromWindow; adding one
        // without the other would keep the view receiving callbacks after it leaves the window.
        messageManager.registerListener("MY_SCHEDULE_ITEM", this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activity.menuObservable.unregister(menuDelegate);
        activity.activityObservable.unregister(activityDelegate);
        SessionState.getInstance(getContext()).deleteObserver(this);
        messageManager.unregisterListener("MY_SCHEDULE_ITEM", this);
    }

    private Action getAction() {
        EventLimitedData info = new EventLimitedData(context.session);
        boolean isSessionInMySchedule = ScheduleUtil.isAddedToMySchedule(context, context.getId());
        boolean isLoggedIn = CurrentUserState.getInstance(context).getData() != null;
        // Order matters: a session that is both limited and requires login gets LimitedAction, and
        // RequireLoginAction is used only when the session is not limited.
        if (info.getIsLimited()) {
            return new LimitedAction(this, isSessionInMySchedule, isLoggedIn);
        } else if (info.getIsRequireLogin()) {
            return new RequireLoginAction(this, isSessionInMySchedule, isLoggedIn);
        } else {
            return new Action(this, isSessionInMySchedule);
        }
    }

    private ViewModel getViewModel() {
        EventLimitedData eventLimitedData = new EventLimitedData(context.session);
        boolean isAddedToMySchedule = ScheduleUtil.isAddedToMySchedule(context, context.getId());
        boolean isLoggedIn = CurrentUserState.getInstance(context).getData() != null;
        DefaultViewModel viewModel;
        // Uses the same order of checks as getAction(), so the shown state matches the kind of
        // action a click runs. For a limited session, the user's registration status is read from
        // the my-schedule item stored under this session's id.
        if (eventLimitedData.getIsLimited()) {
            MyScheduleItemDao myScheduleItemDao = Persistence.APP_SESSION.get().getMyScheduleItemDao();
            int myRegistrationStatus = new EventRegistration().getRegistrationStatus(myScheduleItemDao.load(context.getId()));
            EventLimitedData limitedData = new EventLimitedData(context.session);
            int openSpaces = limitedData.getOpenSpaces();
            int maxCapacity = limitedData.getMaxCapacity();
            boolean isWaitlist = limitedData.getWaitList();
            viewModel = new LimitedViewModel(context, openSpaces, maxCapacity, isWaitlist, isLoggedIn, isAddedToMySchedule, myRegistrationStatus);
        } else if (eventLimitedData.getIsRequireLogin()) {
            boolean isWaitList = eventLimitedData.getWaitList();
            viewModel = new RequireLoginViewModel(context, isAddedToMySchedule, isLoggedIn, isWaitList);
        } else {
            viewModel = new DefaultViewModel(isAddedToMySchedule, context);
        }
        return viewModel;
    }
}
