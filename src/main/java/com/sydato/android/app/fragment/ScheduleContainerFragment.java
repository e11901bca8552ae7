/*
 * Hosts the schedule screen: a ScheduleContainerFragmentView of per-date pages whose
 * ScheduleFragments call back here to refresh, add and remove items, plus a "now" action. While
 * resumed it listens for MY_SCHEDULE_ITEM broadcasts; each one re-requests schedule connections
 * (throttled) and refreshes the dates and pages. Adding runs addToSchedule, then a conflict dialog
 * when there are clashes, then either a direct save when all events are past or an alert-time
 * context menu whose choice saves through MySchedulesModifier. myScheduleData holds the item
 * between these steps.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.Now;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.network.ScheduleConnectionsRequest;
import com.sydato.android.persistence.MySchedulesModifier;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.ui.view.ContextMenuMethods;
import com.sydato.android.ui.view.ScheduleContainerFragmentView;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.joda.time.LocalDate;

public class ScheduleContainerFragment extends GuideFragment
        implements MessageListener {

    private MessageManager messageManager;

    /**
     * Created in onCreateView; refresh, onCreateOptionsMenu and the context menu dereference it,
     * so they need the view to exist.
     */
    private ScheduleContainerFragmentView view;

    /**
     * Pending item between addToSchedule and the save; only a context-menu alert choice sets it
     * back to null.
     */
    private MyScheduleData myScheduleData;

    private interface ScheduleConnectionsUpdater {
        void refresh();

        void needRefresh();
    }

    /**
     * Sends a ScheduleConnectionsRequest when more than FREQUENCY nanoseconds have passed since
     * the last one, or when needRefresh() forced it. E.g. two refresh() calls 5 s apart send one
     * request, but a needRefresh() between them makes the second one send as well.
     */
    private ScheduleConnectionsUpdater scheduleConnectionsUpdater = new ScheduleConnectionsUpdater() {
        private final long FREQUENCY = 20000000000L; // 20 seconds in nanoseconds
        private long lastUpdate = 0;

        private boolean forceUpdate = false;

        @Override
        public void refresh() {
            performUpdate();
        }

        @Override
        public void needRefresh() {
            forceUpdate = true;
        }

        private void performUpdate() {
            // Without an activity nothing is sent and forceUpdate stays set, so the next refresh
            // with an activity sends.
            if (!needToThrottle() || forceUpdate) {
                if (getActivity() != null) {
                    ScheduleConnectionsRequest request = new ScheduleConnectionsRequest(getActivity(), getGuide());
                    request.queue();
                    lastUpdate = System.nanoTime();
                    forceUpdate = false;
                }
            }
        }

        private boolean needToThrottle() {
            // Compares nanoTime readings, so changes to the wall clock do not affect throttling.
            return (System.nanoTime() - lastUpdate) <= FREQUENCY;
        }

    };

    private static void addNowButton(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(0, R.id.now, 0, R.string.NOW),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * Runs for each MY_SCHEDULE_ITEM broadcast received while resumed.
     */
    @Override
    public void onMessage() {
        scheduleConnectionsUpdater.refresh();
        refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.now) {
            return onNowClicked();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The Now button appears only while the view reports an event happening.
        if (view.isEventHappening()) {
            addNowButton(menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vg = inflater.inflate(R.layout.activity_schedule, container, false);
        // The host activity must be an ActionBarActivity or this cast throws.
        view = new ScheduleContainerFragmentView(vg, this, (ActionBarActivity) getActivity());

        EventBus.getDefault().register(view);

        return vg;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(view);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens only between onResume and onPause; the manager is created lazily once and
        // reused.
        registerToMessageManager();
        refresh();
        scheduleConnectionsUpdater.refresh();
    }

    @Override
    public void onPause() {
        unregisterToMessageManager();
        super.onPause();
    }

    private void registerToMessageManager() {
        if (messageManager == null) {
            messageManager = new BroadcastMessageManager(getActivity());
        }

        messageManager.registerListener("MY_SCHEDULE_ITEM", this);
    }

    private void unregisterToMessageManager() {
        messageManager.unregisterListener("MY_SCHEDULE_ITEM", this);
    }

    /**
     * Rebuilds the dates, tells every page to reload through the bus, then picks which date to
     * show.
     */
    public void refresh() {
        view.refreshDates();
        new ScheduleFragment.Refresh().post();
        showInitialDate();
    }

    /**
     * Records the page's date as last viewed for this guide, which showInitialDate uses when there
     * is no start date.
     */
    public void onPageSelected(int position) {
        LocalDate date = view.getDateFromPagePosition(position);

        view.setWeekViewSelectedDate(date);

        ScheduleUtil.setLastViewedDate(getActivity(), date, getGuide().getGuideId());
    }

    private boolean onNowClicked() {
        Now.showNowDate();
        return true;
    }

    /**
     * Priority: a pending start date, used once, then the last viewed date for this guide, then
     * today.
     */
    private void showInitialDate() {
        if (getActivity() != null) {
            if (ScheduleUtil.hasStartDate(getActivity())) {
                showStartDate();
            } else if (ScheduleUtil.hasLastViewedDate(getActivity(), getGuide().getGuideId())) {
                view.setDate(ScheduleUtil.getLastViewedDate(getActivity(), getGuide().getGuideId()));
            } else {
                Now.showNowDateImplicit(getActivity());
            }
        }
    }

    /**
     * The start date is cleared after it is shown, so it applies only once.
     */
    private void showStartDate() {
        view.setDate(ScheduleUtil.getStartDate(getActivity()));
        ScheduleUtil.clearStartDate(getActivity());

        Now.clearShowNowDateImplicit(getActivity());
    }

    /**
     * Stored first because the dialog's positive callback and the context menu both read
     * myScheduleData later.
     */
    public void addToSchedule(MyScheduleData schedule) {
        myScheduleData = schedule;
        List<GuideEvent> conflicts = ScheduleUtil.getMyScheduleConflict(getActivity(), schedule, getGuide());
        if (conflicts.size() > 0) {
            showConflictDialog(conflicts);
        } else {
            showContextMenuOrSetAlarm();
        }
    }

    /**
     * Only marks connections for a forced refresh; the request is sent at the next onMessage or
     * onResume.
     */
    public void removeSchedule(Context context, MyScheduleData schedule) {
        scheduleConnectionsUpdater.needRefresh();
        MySchedulesModifier.removeSchedules(schedule, context.getApplicationContext(), getGuide().getProductIdentifier());
    }

    private void showConflictDialog(List<GuideEvent> conflicts) {
        // More than one position means several events are being added, which selects the dialog's
        // plural title.
        final boolean hasMultiplePositions = myScheduleData.getPositions().size() > 1;
        final ScheduleConflictDialogFragment dialogFragment = new ScheduleConflictDialogFragment();
        final YesNoDialogFragment.YesNoListener dialogListener = new YesNoDialogFragment.YesNoListener() {
            @Override
            public void onPositive() {
                showContextMenuOrSetAlarm();
                dialogFragment.dismiss();

            }

            @Override
            public void onNegative() {
                dialogFragment.dismiss();
            }
        };
        dialogFragment.setListener(dialogListener);
        dialogFragment.setAddingMultipleEvents(hasMultiplePositions);
        dialogFragment.setGuideEvents(conflicts);
        // Retained so the dialog survives configuration changes.
        dialogFragment.setRetainInstance(true);
        dialogFragment.show(getFragmentManager(), ScheduleConflictDialogFragment.FRAGMENT_TAG);
    }

    private void showContextMenuOrSetAlarm() {
        // When every event is in the past no alert is offered and the item is saved directly with
        // alert 0; otherwise a context menu asks for the alert time.
        if (ScheduleUtil.isAllEventsInPast(myScheduleData)) {
            scheduleConnectionsUpdater.needRefresh();
            MySchedulesModifier.addMySchedules(myScheduleData, getActivity(), new GuideGuideProvider(getGuide()), 0);
        } else {
            // The view's emptyView serves as the anchor for the alert context menu.
            registerForContextMenu(view.emptyView);
            view.emptyView.showContextMenu();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ContextMenuMethods.addContextMenuItems(getActivity(), menu, myScheduleData);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        // -1 means the item is not an alert choice; the method still returns true, consuming every
        // context item.
        int alertMinutes = ContextMenuMethods.getAlertValue(item);
        if (alertMinutes != -1) {
            scheduleConnectionsUpdater.needRefresh();
            MySchedulesModifier.addMySchedules(myScheduleData, getActivity(), new GuideGuideProvider(getGuide()), alertMinutes);
            myScheduleData = null;
        }
        return true;
    }
}
