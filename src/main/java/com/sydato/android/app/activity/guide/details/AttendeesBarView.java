/*
 * Fills an existing attendee bar with the first names of connections and one avatar thumbnail per
 * shown connection, adding a "more" count when not everyone fits. setConnections clears the
 * avatars, resets the space budget, then picks a text form by list size. Only the default branch
 * consults the budget, which fits avatars into two thirds of the screen width. A click anywhere on
 * the bar goes to the Listener, if one is set.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.ConnectionInSession;
import com.sydato.android.util.AccountUtil;

import java.util.ArrayList;
import java.util.List;

public class AttendeesBarView {

    private final Context context;
    private final View avatarContainer;
    private final TextView textView;
    private final View moreView;
    private final TextView moreValue;
    private final View.OnClickListener attendeeListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (listener != null) {
                listener.onAttendeesClick(v.getContext());
            }
        }
    };
    private List<ConnectionInSession> connections;

    // container view params
    private int avatarWidth = 0;
    private int totalSpace = 0;
    private int takenSpace = 0;

    public AttendeesBarView(View view) {
        this.context = view.getContext();
        view.setOnClickListener(attendeeListener);
        this.textView = (TextView) view.findViewById(R.id.attendee_names);
        this.avatarContainer = view.findViewById(R.id.attendee_avatars);
        this.moreView = view.findViewById(R.id.more);
        this.moreValue = (TextView) moreView.findViewById(R.id.moreValue);
    }

    public List<ConnectionInSession> getConnections() {
        return connections;
    }

    public void setConnections(List<ConnectionInSession> connections) {
        this.connections = connections;
        int count = connections.size();
        clearAvatars();
        calculateInitialSpaceValues();
        // One to three connections are all shown; any other size goes through setMoreAttendee,
        // which fits as many as the width allows.
        switch (count) {
            case 1:
                setSingleAttendee(connections);
                break;
            case 2:
                setTwoAttendee(connections);
                break;
            case 3:
                setAllAttendee(connections);
                break;
            default:
                setMoreAttendee(connections);
        }
    }

    private AttendeesBarView.Listener listener;

    public void setListener(AttendeesBarView.Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onAttendeesClick(Context context);
    }

    private void setSingleAttendee(List<ConnectionInSession> list) {

        textView.setText(Html.fromHtml(context.getString(R.string.SESSION_ATTENDEES_SINGLE,
                "<b>" + list.get(0).getFirstName() + "</b>")));

        setAvatar(list);

    }

    private void setTwoAttendee(List<ConnectionInSession> list) {

        textView.setText(Html.fromHtml(context.getString(R.string.SESSION_ATTENDEES_OTHER,
                "<b>" + list.get(0).getFirstName() + "</b>",
                "<b>" + list.get(1).getFirstName() + "</b>")));

        setAvatar(list);
    }


    /**
     * Joins all but the last name with ", " and passes that prefix and the last name to the
     * two-name string, without the bold markup the other forms use. Example: Ann, Ben, Cy gives
     * "Ann, Ben, " and "Cy".
     */
    private void setAllAttendee(List<ConnectionInSession> list) {

        int length = list.size();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < length - 1; i++) {
            sb.append(list.get(i).getFirstName());
            sb.append(", ");
        }

        textView.setText(context.getString(R.string.SESSION_ATTENDEES_OTHER, sb.toString(),
                                           list.get(length - 1).getFirstName()));

        setAvatar(list);
    }

    /**
     * Adds each bold name and its connection, then stops as soon as the budget says another avatar
     * would not fit, so at least one is shown. Since i stays at the last added index, more = size
     * - i - 1 counts those left out. Example: 5 connections with a break at i = 2 show three and
     * more is 2. If the loop finishes, i equals size and more is -1; a break on the final entry
     * gives 0. Both cases fall back to setAllAttendee for the shown connections.
     */
    private void setMoreAttendee(List<ConnectionInSession> list) {

        int totalAttendee = list.size();
        List<ConnectionInSession> displayConn = new ArrayList<ConnectionInSession>();
        StringBuilder sb = new StringBuilder();
        StringBuilder num = new StringBuilder();
        int i;
        for (i = 0; i < totalAttendee; i++) {
            sb.append("<b>" + list.get(i).getFirstName() + "</b>");
            sb.append(", ");
            displayConn.add(list.get(i));

            if (!isRoomAvaliable()) {
                break;
            }

        }

        //show the more value
        int more = list.size() - i - 1;
        num.append("<b>" + more + "</b>");

        if (more <= 0) {
            setAllAttendee(displayConn);
        } else {

            moreView.setVisibility(View.VISIBLE);
            moreValue.setText(Html.fromHtml(String.valueOf(more)));

            textView.setText(Html.fromHtml(context.getString(R.string.SESSION_ATTENDEES_MORE_OTHERS, sb.toString(), num.toString())));
            setAvatar(displayConn);
        }

    }

    /**
     * The avatar container must be a LinearLayout; each connection gets its own inflated
     * item_avatar whose thumbnail AccountUtil loads.
     */
    private void setAvatar(List<ConnectionInSession> conn) {

        for (ConnectionInSession c : conn) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.item_avatar, null);
            ImageView avatarView = (ImageView) v.findViewById(R.id.image);

            AccountUtil.setAvatarThumbnail(context,
                    avatarView,
                    c.getAvatarUrl(),
                    c.getGender(), true, true);

            ((LinearLayout) avatarContainer).addView(v);

        }
    }

    private void clearAvatars() {
        ((LinearLayout) avatarContainer).removeAllViews();
    }

    // Available width is two thirds of the screen; the "more" text and one avatar are taken up front
    private void calculateInitialSpaceValues() {

        // Example: a 1080 px wide screen gives a 720 px budget. At density 3 an avatar is 120 px,
        // and if the unformatted "more" string measures 200 px with a default Paint, 320 px is
        // already taken.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        totalSpace = (display.getWidth() * 2) / 3;

        avatarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                40, context.getResources().getDisplayMetrics());

        Paint myPaint = new Paint();
        int textSize = (int) myPaint.measureText(context.getString(R.string.SESSION_ATTENDEES_MORE_OTHERS));
        takenSpace = avatarWidth + textSize;

    }

    /**
     * Each call reserves one more avatar and reports whether more than an avatar's width is still
     * free. Continuing the example: 440 leaves 280 (true), 560 leaves 160 (true), 680 leaves 40
     * (false), so the loop stops after the third name.
     */
    private boolean isRoomAvaliable() {
        takenSpace += avatarWidth;
        return totalSpace - takenSpace > avatarWidth;
    }
}
