/*
 * Shows schedule rows from a precomputed list of row data, with sticky section headers keyed by
 * each row's header id. It also tracks which rows the user has checked for adding to or removing
 * from My Schedule. Row text, times, tracks and details come from the row data list, while getItem
 * and the MyScheduleData builders also read the cursor, so the cursor, list and timezone must
 * describe the same rows. refresh replaces all three together and rebuilds the now-position
 * calculator. Checked positions live in a set alongside two public counters of pending adds and
 * removals.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventStatusViewModel;
import com.sydato.android.appcore.R;
import com.sydato.android.model.GuideEventCursor;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.model.MyScheduleDataImpl;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.RelativeLayoutWithCheckedState;
import com.sydato.android.ui.view.ScheduleDetailsView;
import com.sydato.android.ui.view.TrackColorCircles;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.NowPositionCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;

public class ScheduleCursorAdapter extends CheckableAdapter implements StickyListHeadersAdapter {
    private List<ScheduleRowData> rowData = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * Read with the same positions as rowData in getItem and in the MyScheduleData builders.
     */
    private Cursor cursor;
    private DateTimeZone dateTimeZone;
    /**
     * Number of checked rows without an alarm; scheduleToRemove counts checked rows that have one.
     * Both are kept in step by check, uncheck and clearChecked.
     */
    public int scheduleToAdd = 0;
    public int scheduleToRemove = 0;
    private onAddToMyScheduleListener listener;

    public ScheduleCursorAdapter(Context context, Cursor cursor, DateTimeZone timezone, List<ScheduleRowData> list) {
        this.inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.checkedScheduleItemPosition = new HashSet<Integer>();
        this.rowData = list;
        this.nowPositionCalculator = new NowPositionCalculator(cursor, list, timezone);
        this.dateTimeZone = timezone;
    }

    @Override
    public GuideEventCursor getItem(int position) {
        return new GuideEventCursor(cursor, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the row's event id rather than from its position.
        return rowData.get(position).eventId;
    }

    private static class ItemView {
        private final TextView eventTitle;
        private final TextView eventStartTime;
        private final TextView eventEndTime;
        private final ScheduleDetailsView detailsView;
        private final TrackColorCircles tracks;
        private final RelativeLayoutWithCheckedState row;
        private final View selectionIndicator;

        private ItemView(View view) {
            eventTitle = (TextView) view.findViewById(R.id.eventTitle);
            eventStartTime = (TextView) view.findViewById(R.id.eventStartTime);
            eventEndTime = (TextView) view.findViewById(R.id.eventEndTime);
            detailsView = new ScheduleDetailsView(view);
            tracks = (TrackColorCircles) view.findViewById(R.id.tracks_view);
            row = (RelativeLayoutWithCheckedState) view.findViewById(R.id.schedule_item_row);
            selectionIndicator = view.findViewById(R.id.myAlertImageClickRegion);
            view.setTag(this);
        }
    }

    @Override
    public int getCount() {
        return rowData.size();
    }

    /**
     * Replaces the cursor, rows and timezone at once. The calculator is rebuilt because it
     * captured the previous cursor, list and timezone.
     */
    public void refresh(Cursor cursor, DateTimeZone timezone, List<ScheduleRowData> list) {
        this.cursor = cursor;
        this.rowData = list;
        this.dateTimeZone = timezone;
        this.nowPositionCalculator = new NowPositionCalculator(cursor, list, timezone);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = createItemView(parent);
        }

        boolean isLastItem = (position == (getCount() - 1));
        // The divider is hidden on the last row and above a header change. With header ids [1, 1,
        // 2], row 0 shows it, row 1 hides it because row 2 starts a new section, and row 2 hides
        // it as the last row.
        boolean headerChanges = !isLastItem && (getHeaderId(position) != getHeaderId(position + 1));
        v.findViewById(R.id.divider).setVisibility(isLastItem || headerChanges ? View.GONE : View.VISIBLE);

        ItemView holder = (ItemView) v.getTag();
        bindItemView(holder, position);

        return v;
    }

    private View createItemView(ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_schedule, parent, false);
        // On API levels above 10, children may draw outside the row bounds; older levels keep the
        // default clipping.
        setClipping(v);
        new ItemView(v);
        return v;
    }

    private void bindItemView(ItemView holder, int position) {

        ScheduleRowData cache = rowData.get(position);

        holder.eventTitle.setText(cache.eventTitleString);
        holder.eventStartTime.setText(cache.eventStartTimeString);

        holder.detailsView.setDetails(cache.locationText, cache.alarmString,
                cache.connectionsCount, cache.eventLimitedData, cache.eventId, cache.allowAdd);

        // A null or empty end time hides the end-time view, so a recycled row does not keep old
        // text.
        if (!TextUtils.isEmpty(cache.eventEndTimeString)) {
            holder.eventEndTime.setVisibility(View.VISIBLE);
            holder.eventEndTime.setText(cache.eventEndTimeString);
        } else {
            holder.eventEndTime.setVisibility(View.GONE);
        }

        // Null and empty track lists both hide the circles.
        if ((cache.trackColorsList == null) || (cache.trackColorsList.size() == 0)) {
            holder.tracks.setVisibility(View.GONE);
        } else {
            holder.tracks.setVisibility(View.VISIBLE);
            holder.tracks.setColors(cache.trackColorsList);
        }

        // The click listener and the checked state are rebound on every call, because a recycled
        // view now shows a different position.
        setSelectionIndicatorClickListener(position, holder);
        setCheckedAttribute(position, holder);
    }

    private void setClipping(View itemView) {
        if (ApiLevel.above(10)) {
            ((ViewGroup) itemView).setClipChildren(false);
        }
    }

    private static class HeaderView {
        private final TextView title;

        private HeaderView(View view) {
            title = (TextView) view.findViewById(R.id.sectionDivider);
            view.setTag(this);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            v = createHeaderView(parent);
        }

        HeaderView holder = (HeaderView) v.getTag();
        bindHeaderView(holder, rowData.get(position).headerTextString);

        return v;
    }

    private View createHeaderView(ViewGroup parent) {
        View v = inflater.inflate(R.layout.schedule_header, parent, false);
        new HeaderView(v);
        return v;
    }

    private void bindHeaderView(HeaderView holder, String headerText) {
        holder.title.setText(headerText);
    }

    @Override
    public long getHeaderId(int position) {
        return rowData.get(position).headerId;
    }

    private NowPositionCalculator nowPositionCalculator;

    public int getNowPosition() {
        // Delegates to the calculator built for the current cursor, rows and timezone.
        return nowPositionCalculator.calculate();
    }

    /**
     * Holds list positions, not event ids, so after refresh its entries refer to whatever rows now
     * sit at those positions.
     */
    private Set<Integer> checkedScheduleItemPosition;

    @Override
    public boolean isChecked(int position) {
        return this.checkedScheduleItemPosition.contains(position);
    }

    @Override
    public int numChecked() {
        return this.checkedScheduleItemPosition.size();
    }

    @Override
    public void check(int position) {
        // A row with an alarm counts toward scheduleToRemove and one without counts toward
        // scheduleToAdd. The counters assume each position is checked once and unchecked only
        // after being checked, since the set ignores duplicates but the counters do not.
        this.checkedScheduleItemPosition.add(position);
        if (rowData.get(position).hasAlarm()) {
            scheduleToRemove ++;
        } else {
            scheduleToAdd++;
        }
    }

    @Override
    public void uncheck(int position) {
        // Mirrors check; if the row's alarm state changed in between, the other counter is
        // decremented.
        this.checkedScheduleItemPosition.remove(position);
        if (rowData.get(position).hasAlarm()) {
            scheduleToRemove --;
        } else {
            scheduleToAdd--;
        }
    }

    @Override
    public void clearChecked() {
        // Resets the set and both counters together.
        this.checkedScheduleItemPosition.clear();
        scheduleToAdd = 0;
        scheduleToRemove = 0;
    }

    /**
     * Decides in order. Rows that disallow adding are refused, and limited or sign-in-required
     * events are refused while signed out. A limited event is refused when full unless the row is
     * already added, and everything else is allowed. For example, a full limited event that is
     * already added, with a signed-in user, gives true, so it can be unchecked.
     */
    public boolean isCheckItemAllowed(int position)
    {
        boolean isAllowed;

        boolean addAllowed = rowData.get(position).allowAdd;
        if (!addAllowed)
        {
            isAllowed = false;
        }
        else
        {
            EventLimitedData limitedData = rowData.get(position).eventLimitedData;

            // Sign-in state is read fresh on each call.
            SessionState state = SessionState.getInstance(inflater.getContext());
            boolean isUserLoggedIn = state.isUserLoggedIn();

            boolean loginRequired = (limitedData.getIsLimited() || limitedData.getIsRequireLogin()) && !isUserLoggedIn;
            if (loginRequired)
            {
                isAllowed = false;
            }
            else if (limitedData.getIsLimited())
            {
                boolean isFull = new EventStatusViewModel(limitedData).isEventFull();
                if (isFull && rowData.get(position).isAdded) { // if event is Full but the item is already added then allow the user to un-check this item (remove from My Schedule)
                    isAllowed = true;
                } else if (isFull) {
                    isAllowed = false;
                } else {
                    isAllowed = true;
                }
            }
            else
            {
                isAllowed = true;
            }
        }

        return isAllowed;
    }

    /**
     * Runs the same first two tests as isCheckItemAllowed. It returns empty text when adding is
     * disallowed, and the sign-in text when login is needed and the user is signed out. It returns
     * the event-full text for any other limited event without checking fullness, and empty text
     * for all remaining rows.
     */
    public String getItemClickToastMessage(int position)
    {
        String message;

        boolean addAllowed = rowData.get(position).allowAdd;
        if (!addAllowed)
        {
            message = "";
        }
        else
        {
            EventLimitedData limitedData = rowData.get(position).eventLimitedData;

            SessionState state = SessionState.getInstance(inflater.getContext());
            boolean isUserLoggedIn = state.isUserLoggedIn();

            boolean loginRequired = (limitedData.getIsLimited() || limitedData.getIsRequireLogin()) && !isUserLoggedIn;
            if (loginRequired)
            {
                message = inflater.getContext().getString(R.string.SIGN_IN_TO_ADD_SESSION);
            }
            else if (limitedData.getIsLimited())
            {
                message = inflater.getContext().getString(R.string.EVENT_FULL);
            }
            else
            {
                message = "";
            }
        }

        return message;
    }

    public boolean getIsItemLimited(int position) {
        EventLimitedData limitedData = rowData.get(position).eventLimitedData;
        return limitedData.getIsLimited();
    }

    private void setCheckedAttribute(int position, ItemView holder)
    {
        if (this.checkedScheduleItemPosition.contains(position))
        {
            holder.row.setStateChecked(true);
        }
        else
        {
            holder.row.setStateChecked(false);
        }
    }

    private void setSelectionIndicatorClickListener(final int position, ItemView holder)
    {
          // The listener is replaced on each bind, so the captured position matches the row now
          // shown.
          holder.selectionIndicator.setOnClickListener(new View.OnClickListener()
          {

              @Override
              public void onClick(View v)
              {
                  if (v.getId() == R.id.myAlertImageClickRegion)
                  {
                      // Forwards the row position to the listener set by
                      // setOnAddToMyScheduleListener.
                      listener.onAddToMySchedule(v.getContext(), position);
                  }
              }
          });
    }

    public MyScheduleData getCheckedMyScheduleData()
    {
        // The set is copied into a list, so the order follows set iteration, not the order of
        // checking.
        List<Integer> checkedItemList = new ArrayList<Integer>(this.checkedScheduleItemPosition);
        // The Joda timezone is converted to a java.util.TimeZone for MyScheduleDataImpl.
        return new MyScheduleDataImpl(checkedItemList, cursor, rowData, dateTimeZone.toTimeZone());
    }

    public MyScheduleData getMyScheduleDataFrom(int position) {
        // Builds the same data for a single position, independent of the checked set.
        List<Integer> itemList = Arrays.asList(position);
        return new MyScheduleDataImpl(itemList, cursor, rowData, dateTimeZone.toTimeZone());
    }

    public void setOnAddToMyScheduleListener(onAddToMyScheduleListener listener) {
        this.listener = listener;
    }

    public interface onAddToMyScheduleListener {
        void onAddToMySchedule(Context context, int position);
    }

}
