/*
 * Fills one schedule row's detail strip and its status icon. setDetails builds up to three text
 * items (location, connections, remaining spaces) and writes them in order into the row's existing
 * TextView children, hiding children that get no item. It then picks the icon. A non-empty alarm
 * counts as added. Unlimited events use a simple added/not-added choice, and limited events use
 * the registration status looked up for the event id.
 */
package com.sydato.android.ui.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.activity.guide.details.session.EventStatusViewModel;
import com.sydato.android.appcore.R;
import com.sydato.android.util.ApiLevel;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDetailsView {
    private final LinearLayout rowDetailsView;
    private final ImageView alertImage;

    public void setDetails(String location, String alarm, String connections, EventLimitedData limitedData, long eventId, boolean allowAdd) {
        setRowView(buildDetailItems(location, alarm, connections, limitedData));
        // A non-empty alarm string is treated as the event being in the user's schedule.
        setIndicator(eventId, isAdded(alarm), limitedData.getIsLimited(), allowAdd);
    }

    public ScheduleDetailsView(View containerView) {
        rowDetailsView = (LinearLayout) containerView.findViewById(R.id.eventRowDetails);
        alertImage = (ImageView) containerView.findViewById(R.id.myAlertImage);
    }
    private boolean isAdded(String alarm) {
        return TextUtils.isEmpty(alarm) == false;
    }
    private void setIndicator(long eventId, boolean isAttending, boolean isLimitedAvailability, boolean addToSchedule) {

        // Hide the indicator if the user cannot add to the schedule
        if (addToSchedule) {
            alertImage.setVisibility(View.VISIBLE);
        } else {
            alertImage.setVisibility(View.INVISIBLE);
        }


        // Unlimited events have only two states: the attending check or the subtle add icon.
        if (!isLimitedAvailability) {   // pure calendar style (unlimited registration without wait list)
            if (isAttending) {
                alertImage.setImageResource(R.drawable.ic_row_attending_check_selected);
            } else {
                alertImage.setImageResource(R.drawable.ic_row_add_subtle);
            }
        } else {    // get necessary data to determine state for display
            // Registration status is looked up on each call for limited events only.
            int status = new EventRegistration().getRegistrationStatus(alertImage.getContext(), eventId);
            RegisterStatusViewModel viewModel = new RegisterStatusViewModel(status);
            // Registering or unregistering is drawn half transparent; any other state sets full
            // opacity again, so an earlier pending look on this view does not remain.
            setImageTransparent(alertImage, viewModel.isRegistering() || viewModel.isUnregistering());
            if (viewModel.isRegistering() || viewModel.isUnregistering()) {
                alertImage.setImageResource(R.drawable.ic_row_pending);
            } else if (viewModel.isWaitlisted() && isAttending) {
                alertImage.setImageResource(R.drawable.ic_row_pending);
            } else if (viewModel.isRegistered() && isAttending) {
                alertImage.setImageResource(R.drawable.ic_row_attending_check_selected);
            } else {
                alertImage.setImageResource(R.drawable.ic_row_add_subtle);
            }
        }
    }

    @SuppressLint("NewApi")
    private void setImageTransparent(ImageView view, boolean transparent) {
        // API 11 and above fade the whole view (0.5 or 1.0); older levels change only the
        // background's alpha (128 or 255) and do nothing without a background.
        if (ApiLevel.aboveEq(11)) {
            float alpha = transparent ? 0.5f : 1.0f;
            view.setAlpha(alpha);
        } else {
            if ((view.getBackground() != null)) {
                int alpha = transparent ? 128 : 255;
                view.getBackground().setAlpha(alpha);
            }
        }
    }

    private String getSpacesText(EventLimitedData eventLimitedData) {
        int spacesRemaining = eventLimitedData.getOpenSpaces();

        EventStatusViewModel eventStatusViewModel = new EventStatusViewModel(eventLimitedData);
        // Example: limited and full gives the FULL string; 3 open spaces and not full gives "3"; 0
        // or fewer gives "", so buildDetailItems adds no spaces item.
        if (eventLimitedData.getIsLimited() && (eventStatusViewModel.isEventFull() || eventStatusViewModel.isOpenWaitlist() && !eventStatusViewModel.isOpenRegistration())) {
            return rowDetailsView.getContext().getString(R.string.FULL);
        } else if (spacesRemaining < 1) {
            return "";
        } else {
            return String.valueOf(spacesRemaining);
        }
    }

    private int getSpacesIcon(EventLimitedData eventLimitedData) {
        EventStatusViewModel eventStatusViewModel = new EventStatusViewModel(eventLimitedData);
        // The full icon is used when a limited event is full, or when the waitlist is open and
        // registration is closed, whether or not the event is limited.
        if ((eventLimitedData.getIsLimited() && eventStatusViewModel.isEventFull()) ||  (eventStatusViewModel.isOpenWaitlist() && !eventStatusViewModel.isOpenRegistration())) {
            return R.drawable.ic_row_space_full;
        } else {
            return R.drawable.ic_row_spaces_available;
        }
    }

    private void setRowView(List<DetailsItem> items) {
        rowDetailsView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);

        // Loops over the existing children, not the items, so extra items are dropped; with 2
        // items and 3 children, the third child is cleared and hidden.
        for (int i = 0; i < rowDetailsView.getChildCount(); i++) {
            if (i < items.size()) {
                setItemView((TextView) rowDetailsView.getChildAt(i), items.get(i).text, items.get(i).icon);
            } else {
                setItemView((TextView) rowDetailsView.getChildAt(i), "", 0);
            }
        }
    }

    private void setItemView(TextView view, String text, int drawableId) {
        // Empty text hides the child; drawable id 0 removes the left icon.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    private List<DetailsItem> buildDetailItems(String location, String alarm, String connections, EventLimitedData limitedData) {
        List<DetailsItem> items = new ArrayList<DetailsItem>();
        boolean hasLocation = TextUtils.isEmpty(location) == false;
        boolean hasConnections = TextUtils.isEmpty(connections) == false;
        String spaces = getSpacesText(limitedData);
        boolean hasSpaces = TextUtils.isEmpty(spaces) == false;

        // Items fill the children in this fixed order: location, connections, spaces.
        if (hasLocation) {
            items.add(new DetailsItem(location, R.drawable.ic_row_location_small));
        }

        if (hasConnections) {
            items.add(new DetailsItem(connections, R.drawable.ic_row_connections));
        }

        if (hasSpaces) {
            items.add(new DetailsItem(spaces, getSpacesIcon(limitedData)));
        }

        return items;
    }

    private class DetailsItem {
        public String text;
        public int icon;

        public DetailsItem(String text, int icon) {
            this.text = text;
            this.icon = icon;
        }
    }
}
