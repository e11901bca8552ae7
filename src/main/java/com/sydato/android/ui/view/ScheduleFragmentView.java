/*
 * Connects one day's sticky-header event list to its fragment. It swaps a progress view with the
 * list, scrolls to the current time once data is shown, and sends item clicks, long clicks and
 * add-button taps to the fragment's action mode and schedule add/remove calls. Items that cannot
 * be checked show a toast from the adapter instead. Removing a limited item already in the
 * schedule first asks through a retained UnregisterDialogFragment, whose answers come back to
 * onPositive and onNegative.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.app.fragment.UnregisterDialogFragment;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Now;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.ui.adapter.ScheduleCursorAdapter;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;

public class ScheduleFragmentView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ScheduleCursorAdapter.onAddToMyScheduleListener, YesNoDialogFragment.YesNoListener {
    private final StickyListHeadersListView listView;
    private final View progress;
    /**
     * Null until setAdapter; showNowTime checks for null, but the click handlers assume the
     * adapter is set.
     */
    private ScheduleCursorAdapter adapter;
    private ScheduleFragment fragment;

    private UnregisterDialogFragment dialog;
    private Toast toast;

    public void showNowTime() {
        if (adapter != null) {
            int position = adapter.getNowPosition();
            // Position 0 or less does nothing, so Now.onNowTimeShown is only signalled after a
            // real scroll.
            if (position > 0) {
                listView.setSelection(position);
                Now.onNowTimeShown();
            }
        }
    }

    public void showLoading(boolean show, LocalDate date) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        // The jump to now happens only when the list becomes visible and a now request is pending
        // for this date.
        if (!show && Now.isNowTimePending(date)) {
            showNowTime();
        }
    }

    public ScheduleFragmentView(View view, ScheduleFragment fragment) {
        listView = (StickyListHeadersListView) view.findViewById(R.id.list);
        progress = view.findViewById(R.id.progress);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        this.fragment = fragment;

        // Reuses an adapter the fragment already holds; otherwise the progress view stays up until
        // setAdapter is called.
        if (fragment.getAdapter() == null) {
            showLoading(true, null);
        } else {
            setAdapter(fragment.getAdapter(), fragment.getDate());
        }
    }

    public void setAdapter(ScheduleCursorAdapter adapter, LocalDate date) {
        listView.setAdapter(adapter);
        this.adapter = adapter;
        showLoading(false, date);
        this.adapter.setOnAddToMyScheduleListener(this);
    }

    /**
     * ************** List Item Click listeners *****************
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // During action mode an item that cannot be checked only shows a toast; all other clicks
        // go to the fragment.
        if (fragment.isActionModeShown() && !adapter.isCheckItemAllowed(position))
            showToastHelper(view.getContext(), position);
        else
            fragment.actionModeAwareClickLogic(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only start the action mode when none is active and the item can be added and checked
        if ((fragment.getActionMode() != null)
                || !adapter.getItem(position).getAddToSchedule()
                || !adapter.isCheckItemAllowed(position)) {
            // Returning true consumes the long click, so no plain click follows it.
            showToastHelper(view.getContext(), position);
            // The item could not be checked, but we have "consumed" the event
            return true;
        } else {
            return fragment.checkItemThenStartActionMode(position);
        }
    }

    private void showToastHelper(Context context, int position) {
        // While an earlier toast is on screen, no new one is made. A toast with an empty message
        // is created but never shown, so it does not block the next one.
        boolean isShown = toast != null && toast.getView().isShown();
        if (!isShown) {
            String message = adapter.getItemClickToastMessage(position);
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            if (!TextUtils.isEmpty(message)) {
                toast.show();
            }
        }
    }

    /**
     * ********** Add/Remove Checks *******************
     */
    @Override
    public void onAddToMySchedule(Context context, int position) {
        if (!adapter.isCheckItemAllowed(position)) {
            showToastHelper(context, position);
        } else {
            boolean isAdded = ScheduleUtil.isAddedToMySchedule(context, adapter.getItemId(position));
            boolean isLimted = adapter.getIsItemLimited(position);
            // Limited and added asks for confirmation; added only is removed at once; not added is
            // added.
            if (isAdded && isLimted) {
                showConfirmation(adapter.getMyScheduleDataFrom(position));
            } else if (isAdded) {
                fragment.removeSchedule(context, adapter.getMyScheduleDataFrom(position));
            } else {
                fragment.addToSchedule(adapter.getMyScheduleDataFrom(position));
            }
        }
    }

    // removal confirmation message
    @Override
    public void onPositive() {
        if (dialog != null) {
            MyScheduleData toRemove = dialog.getScheduleToRemove();
            if (toRemove != null) {
                // Removal needs the dialog's activity as context; if it is gone, removal is
                // skipped but the dialog is still dismissed.
                if (dialog.getActivity() != null) {
                    fragment.removeSchedule(dialog.getActivity(), dialog.getScheduleToRemove());
                }
            }
            dialog.dismiss();
        }
    }

    @Override
    public void onNegative() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showConfirmation(MyScheduleData data) {
        // Created once and retained, then reused; each call replaces the item the dialog will
        // remove.
        if (dialog == null) {
            dialog = UnregisterDialogFragment.create();
            dialog.setRetainInstance(true);
            dialog.setListener(this);
        }

        dialog.setScheduleToRemove(data);
        // Shown only while the fragment is attached to an activity.
        if (fragment.getActivity() != null) {
            dialog.show(fragment.getActivity().getSupportFragmentManager(), "UNREGISTER_DIALOG");
        }
    }
}
