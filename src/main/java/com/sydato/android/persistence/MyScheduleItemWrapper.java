package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ScheduleUtil;

/**
 * A wrapper for modifying MyScheduleItem objects.
 *
 */
public class MyScheduleItemWrapper {

    private final Context context;
    /**
     * Null when the id-based constructor finds no row; check exists() before using the setters or
     * getHidden().
     */
    private final MyScheduleItem myScheduleItem;

    /**
     * Retrieve the current value of the hidden field.
     * @return True, if the schedule item is hidden.
     */
    public boolean getHidden() {
        return myScheduleItem.getHidden();
    }

    //  Ths convenience method tests whether the schedule item exists
    //  in the database.
    public boolean exists () {
        return null != myScheduleItem;
    }

    //  Get the current timestamp -- used for the edited field.
    private long getTimestamp () {
        SystemTimestampProvider provider = new SystemTimestampProvider ();
        return provider.getTimestamp ();
    }

    /**
     * The next sync version, stored as the received value so a later upload includes this change.
     */
    private long getReceived () {
        return ScheduleUtil.getNextVersion (context);
    }

    /**
     * Set the value of the hidden field without syncing up.
     * @param value The new value for the hidden field.
     */
    public void setHiddenNoSync(boolean value) {
        // Also refreshes the edited and received stamps, so a caller that syncs later sends the
        // change.
        myScheduleItem.setHidden (value);
        myScheduleItem.setEdited (getTimestamp ());
        myScheduleItem.setReceived (getReceived ());

        // get the product id from incoming guide, or just use the existing one
        Guide guide = GuideSet.get().getDownloadedWithId(myScheduleItem.getGuideId());
        // When the guide is no longer downloaded, the product identifier already on the item is
        // kept.
        if (guide != null) {
            myScheduleItem.setProductIdentifier (guide.getProductIdentifier ());
        }

        myScheduleItem.update ();
    }

    /**
     * Set the value of the hidden field and sync it up. This always
     * updates the version field and saved to the local database.
     * @param value The boolean value of the hidden field.
     */
    public void setHidden (boolean value) {
        setHiddenNoSync (value);
        sync ();
    }

    /**
     * Unlike setHiddenNoSync, this leaves the received value as it is.
     */
    public void setMinutesPriorNoSync (int minutes) {
        // convert minutes to milliseconds
        myScheduleItem.setPrior(ScheduleUtil.minutesToMillis(minutes));
        myScheduleItem.setEdited(getTimestamp());
        myScheduleItem.update();
    }

    // Convenience method to reduce code.
    private void sync () {
        ScheduleUtil.syncUp (context);
    }

    public MyScheduleItemWrapper (Context ctx, MyScheduleItem mysi) {
        context = ctx;
        myScheduleItem = mysi;
    }

    /**
     * Loads the schedule item for the given event id from the app database.
     *
     * @param ctx The activity context.
     * @param eventid The event id.
     *
     */
    public MyScheduleItemWrapper (Context ctx, long eventid) {
        context = ctx;
        GuidebookDatabase db = new GuidebookDatabase (ctx);
        DaoSession session = db.newAppSession ();
        MyScheduleItemDao myScheduleItemDao = session.getMyScheduleItemDao ();
        // Null when no schedule item exists for this event id.
        myScheduleItem = myScheduleItemDao.load (eventid);
    }
}
