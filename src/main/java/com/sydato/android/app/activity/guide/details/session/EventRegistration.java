/*
 * Reads and updates the registration status kept on a schedule item for a capacity-limited event.
 * The two update methods change the item only when the user is logged in and the event is limited.
 * They set the status in memory only, and nothing here writes the item back to the DAO.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;

public class EventRegistration {
    /**
     * Both a null item and an item with no stored status report 3.
     */
    public int getRegistrationStatus(MyScheduleItem item){
        Integer status = null;
        if(item != null){
            status = item.getStatus();
        }

        // 3: no status stored
        return status == null ? 3 : status;
    }

    /**
     * Opens a new app DAO session and loads the schedule item by id; a missing row also yields 3.
     */
    public int getRegistrationStatus(Context context, long id){
        DaoSession session = new GuidebookDatabase(context).newAppSession();
        MyScheduleItemDao scheduleDb = session.getMyScheduleItemDao();
        MyScheduleItem item = scheduleDb.load(id);

        return getRegistrationStatus(item);
    }


    /**
     * User clicked on register button. Update status field based on login and required registration fields
     * Register (1) Waitlist (2) Different device (-1) Cancel (-2) - explicitly Cancelled
     */
    public void registerSession(Context context, MyScheduleItem item, GuideEvent guideEvent) {
        boolean isLoggedIn = SessionState.getInstance(context).isUserLoggedIn();
        boolean isLimited = getIsLimited(guideEvent);
        final int status = getRegistrationStatus(item);

        // Example: a status of 3 or -2 becomes -1, while 1, 2 and -1 stay unchanged. item must be
        // non-null whenever the user is logged in and the event is limited.
        if (isLoggedIn && isLimited)
            if (status != 1 && status != 2 && status != -1)
                item.setStatus(-1);
    }

    /**
     * User Cancelled
     */
    public void unregisterSession(Context context, MyScheduleItem item, GuideEvent guideEvent) {
        boolean isLoggedIn = SessionState.getInstance(context).isUserLoggedIn();
        boolean isLimited = getIsLimited(guideEvent);
        final int status = getRegistrationStatus(item);

        // Any status other than -2, including 3, is overwritten with -2; item must be non-null
        // under the same conditions.
        if (isLoggedIn && isLimited) {
            if (status != -2)
                item.setStatus(-2);
        }

    }

    /**
     * GuideEvent is passed to EventLimitedData, whose constructor takes a LimitedEvent, so an
     * event counts as limited when its max capacity is non-null and at least 0.
     */
    private boolean getIsLimited(GuideEvent guideEvent){
        EventLimitedData eventData = new EventLimitedData(guideEvent);

        return eventData.getIsLimited();
    }
}
