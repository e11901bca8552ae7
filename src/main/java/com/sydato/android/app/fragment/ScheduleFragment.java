/*
 * One page of the schedule, showing events for a single date, loaded through LoadItems into a
 * ScheduleCursorAdapter with checkable multi-select. init() reads the date argument, builds an
 * EventsForDateQuery, wraps the root view and starts the first load. Reloads come from
 * MY_SCHEDULE_ITEM broadcasts while resumed and from Refresh events posted by the parent. Only one
 * LoadItems runs at a time, because loadEvents skips while loadItems is set and onCursorLoaded
 * clears it. Refresh, add and remove go to the parent, which must be a ScheduleContainerFragment.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Now;
import com.sydato.android.controller.ScheduleModeCallback;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.messaging.event.Event;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.network.EventsForDateQuery;
import com.sydato.android.network.LoadItems;
import com.sydato.android.ui.adapter.ScheduleCursorAdapter;
import com.sydato.android.ui.view.ScheduleFragmentView;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.joda.time.LocalDate;

public class ScheduleFragment extends CheckableFragment<ScheduleCursorAdapter, ScheduleModeCallback> implements
        MessageListener, LoadItems.Listener {

    /**
     * Passed unchanged to both EventsForDateQuery and LoadItems.
     */
    private static final int HOUR_OFFSET = 4;

    private ScheduleCursorAdapter adapter;
    private MessageManager messageManager;
    /**
     * Non-null while a load is in flight; it blocks loadEvents and is cancelled in onDestroy.
     */
    private LoadItems loadItems;
    private LocalDate date;
    private EventsForDateQuery query;
    private ScheduleFragmentView view;

    /**
     * The first cursor creates the adapter and attaches it with the page date; later cursors
     * refresh that adapter. Results arriving after the view is gone are dropped, but loadItems is
     * still cleared so the next load can start.
     */
    @Override
    public void onCursorLoaded(Cursor cursor, List<ScheduleRowData> myFavorites) {
        if (cursor != null && getActivity() != null && view != null) {
            if (adapter == null) {
                adapter = new ScheduleCursorAdapter(getActivity(), cursor, getGuide().getSummary().dateTimeZone, myFavorites);
                view.setAdapter(adapter, date);
            } else {
                adapter.refresh(cursor, getGuide().getSummary().dateTimeZone, myFavorites);
            }
        }

        loadItems = null;
    }

    /**
     * Bus events posted from elsewhere; every page registered on the bus receives them on the main
     * thread.
     */
    public static class Refresh extends Event {
    }

    public static class NotifyDataSetChanged extends Event {
    }

    public static class DestroyActionMode extends Event {
    }

    public void onEventMainThread(Refresh event) {
        loadEvents();
    }

    public void onEventMainThread(NotifyDataSetChanged n) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(DestroyActionMode event) {
        destroyActionMode();
    }

    /**
     * Only the page whose date Now reports as pending scrolls to the current time.
     */
    public void onEventMainThread(Now.ShowNowTime event) {
        if (Now.isNowTimePending(date)) {
            if (view != null) {
                view.showNowTime();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vg = inflater.inflate(R.layout.fragment_schedule, container, false);

        // Registered from view creation until onDestroyView; handlers tolerate an event arriving
        // before init sets view.
        EventBus.getDefault().register(this);

        return vg;
    }

    @Override
    public void onDestroyView() {
        // The action mode is ended before view is dropped so it does not outlive the page.
        destroyActionMode();
        view = null;

        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (loadItems != null) {
            loadItems.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerToMessageManager();
    }

    @Override
    public void onPause() {
        destroyActionMode();
        unregisterToMessageManager();
        super.onPause();
    }

    @Override
    public void onMessage() {
        loadEvents();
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

    @Override
    protected void init(Guide guide) {
        super.init(guide);
        // The "date" argument must hold a serialized LocalDate.
        date = (LocalDate) getArguments().getSerializable("date");
        query = initQuery(date);
        // Wraps Fragment.getView(), so init must run after onCreateView has returned a root.
        view = new ScheduleFragmentView(getView(), this);
        loadEvents();
    }

    private void loadEvents() {
        // A request made while a load is running is dropped, not queued.
        if (getActivity() != null && loadItems == null) {
            loadItems = getLoadItems();
            loadItems.queueSerial();
        }
    }

    private EventsForDateQuery initQuery(LocalDate date) {
        long[] trackIds = ScheduleUtil.getTracks(getArguments());
        return new EventsForDateQuery(date, HOUR_OFFSET, this.getGuide().getGuideId(), trackIds);
    }

    private LoadItems getLoadItems() {
        // The attending argument chooses between loading only attended events and loading all
        // events.
        return isAttending() ? LoadItems.getLoadAttending(query, date, HOUR_OFFSET, getGuide(), getActivity().getApplicationContext(), this)
                : LoadItems.getLoadAll(query, date, HOUR_OFFSET, getGuide(), getActivity().getApplicationContext(), this);
    }

    private boolean isAttending() {
        return ScheduleUtil.isAttending(getArguments());
    }

    @Override
    public ScheduleCursorAdapter getAdapter() {
        return adapter;
    }

    public LocalDate getDate() {
        return date;
    }

    /**
     * The parent must be a ScheduleContainerFragment or this cast throws.
     */
    public void refresh() {
        ((ScheduleContainerFragment) getParentFragment()).refresh();
    }

    public void addToSchedule(MyScheduleData schedule) {
        Fragment fragment = getParentFragment();
        ((ScheduleContainerFragment) fragment).addToSchedule(schedule);
    }

    public void removeSchedule(Context applicationContext, MyScheduleData schedule) {
        Fragment fragment = getParentFragment();
        ((ScheduleContainerFragment) fragment).removeSchedule(applicationContext, schedule);
    }

    @Override
    protected ScheduleModeCallback createCallback() {
        // adapter stays null until the first cursor arrives, so a callback created earlier holds
        // null.
        return new ScheduleModeCallback(this, getAdapter(), getGuide().getProductIdentifier());
    }

    @Override
    public void onItemClickWithNoActionMode(int position) {
        Intent intent = EventActivity.getIntent(getActivity().getApplicationContext(),
                getGuide().getGuideId(),
                getAdapter().getItemId(position));
        startActivity(intent);
    }
}
