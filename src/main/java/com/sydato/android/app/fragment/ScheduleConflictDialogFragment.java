/*
 * Yes/no dialog listing the schedule events that clash with ones being added, offering "add
 * anyway" or cancel. Callers must set the conflicting events, and whether several events are being
 * added, before the dialog builds its view, since both the title and the list read guideEvents.
 * Tapping a row opens that event's detail screen; the yes/no outcome goes to the listener set on
 * the base class.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.DateUtil;

import java.util.List;

public class ScheduleConflictDialogFragment extends YesNoDialogFragment implements AdapterView.OnItemClickListener {

    public static final String FRAGMENT_TAG = "FRAGMENT_SCHEDULE_CONFLICT";

    private ListView listView;

    private DialogAdapter adapter;

    private List<GuideEvent> guideEvents;

    private boolean isAddingMultipleEvents;

    /**
     * Must be set before the dialog is shown; onCreateView iterates this list and getTitleString
     * sizes it, so null would throw there.
     */
    public void setGuideEvents(List<GuideEvent> guideEvents) {
        this.guideEvents = guideEvents;
    }

    public void setAddingMultipleEvents(boolean isAddingMultipleEvents) {
        this.isAddingMultipleEvents = isAddingMultipleEvents;
    }

    @Override
    public int getTitle() {
        return R.string.MY_SCHEDULE_CONFLICT_ONE;
    }

    /**
     * The adding-several flag picks which plural resource is used and the conflict count picks its
     * quantity form, e.g. three conflicts select the plural form in English.
     */
    @Override
    public String getTitleString() {

        return (isAddingMultipleEvents) ? getResources().getQuantityString(R.plurals.MY_SCHEDULES_CONFLICT, guideEvents.size())
                : getResources().getQuantityString(R.plurals.MY_SCHEDULE_CONFLICT, guideEvents.size());
    }

    @Override
    public int getPositiveText() {
        return R.string.ADD_ANYWAY;
    }

    @Override
    public int getNegativeText() {
        return R.string.CANCEL;
    }

    @Override
    public int getLayout() {
        return R.layout.conflict_dialog;
    }

    @Override
    public void onCreateView(View v) {
        listView = (ListView) v.findViewById(R.id.listView);
        adapter = new DialogAdapter();
        // Items are copied into the adapter once, so later changes to the list do not show in the
        // dialog.
        for (GuideEvent session : guideEvents) {
            adapter.add(session);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GuideEvent guideEvent = adapter.getItem(position);
        // The intent is built from the application context and flagged NEW_TASK, so the event
        // screen starts in a new task.
        Context appContext = getActivity().getApplicationContext();
        Intent intent = EventActivity.getIntent(appContext,
                guideEvent.getGuideId(),
                guideEvent.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    /**
     * Shows each conflicting event as its start time and name using the conflict row layout.
     */
    public class DialogAdapter extends ArrayAdapter<GuideEvent> {

        public DialogAdapter() {
            super(getActivity(), R.layout.dialog_my_schedule_conflict_row);
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        /**
         * Holder cached in the row's tag so recycled rows skip findViewById.
         */
        protected class ItemView {
            protected TextView titleView;
            protected TextView timeView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView itemView;
            View view = convertView;

            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Inflated with a null parent, so the row root's layout params are not resolved
                // against the list.
                view = inflater.inflate(R.layout.dialog_my_schedule_conflict_row, null);

                itemView = new ItemView();
                itemView.timeView = (TextView) view.findViewById(R.id.time);
                itemView.titleView = (TextView) view.findViewById(R.id.title);
                view.setTag(itemView);
            } else {
                itemView = (ItemView) view.getTag();
            }

            GuideEvent guideEvent = getItem(position);
            // The time shown is the event's local start time, formatted for the activity's locale
            // settings.
            itemView.timeView.setText(DateUtil.formatTime(getActivity(), guideEvent.getLocalStartTime().toDate()));
            itemView.titleView.setText(guideEvent.getName());

            return view;
        }
    }
}
