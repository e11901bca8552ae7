/*
 * Adds sessions to the user's schedule, or removes them, for the positions held in a
 * MyScheduleData. Each public method starts an AsyncTask that does the database, registration and
 * alarm work in the background. The same method then immediately updates the in-memory alarm
 * strings and shows a toast on the calling thread, so the UI changes before the background work
 * finishes. Each task calls syncUp once, after its loop over all the positions. When a task ends,
 * onPostExecute posts a NotifyDataSetChanged so that the schedule fragment redraws.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.persistence.migration.MyScheduleItemCreator;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ScheduleUtil;

/**
 * Adds sessions to or removes them from the user's schedule, updating their alarms
 * and syncing the changes.
 *
 */
public class MySchedulesModifier {

    /**
     * prior is the alert lead time in minutes, the same value AsyncAdd passes to
     * setMinutesPriorNoSync. Only positions that had no alarm string are counted. For example, 3
     * positions with one already alarmed give 2, which selects ITEMS_ADDED with 2. Counts of 0 and
     * 1 both select the singular ITEM_ADDED.
     */
    public static void addMySchedules (MyScheduleData data, Context context, GuideProvider guideProvider, int prior) {
        new AsyncAdd(data, context, guideProvider, prior).execute();

        // update the boolean telling us whether to show the alert string in the event.
        int numItems = 0;
        for (Integer item :  data.getPositions()) {
            if (!data.hasAlarm(item)) {
                String str = ScheduleUtil.getAlarmText(prior, context);
                data.addAlarmString(item, str);
                ++numItems;
            }
        }

        String toastMsg = numItems > 1 ?
                context.getString(R.string.ITEMS_ADDED, numItems) :
                context.getString(R.string.ITEM_ADDED);
        Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirrors addMySchedules. Only positions that currently have an alarm string are counted, and
     * that count selects the plural ITEMS_REMOVED or the singular ITEM_REMOVED message.
     */
    public static void removeSchedules (MyScheduleData data, Context context, String productIdentifier) {
        new AsyncRemove(data, context, productIdentifier).execute();

        // reset the boolean telling us whether to show the alert string in the event.
        int numItems = 0;
        for (Integer item :  data.getPositions()) {
            if (data.hasAlarm(item)) {
                data.removeAlarmString(item);
                ++numItems;
            }
        }

        // notify user of confirmation
        String toastMsg = numItems > 1 ?
                context.getString(R.string.ITEMS_REMOVED, numItems) :
                context.getString(R.string.ITEM_REMOVED);
        Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the data and context shared by both tasks. The task takes no parameters, reports no
     * progress and returns no result.
     */
    private static abstract class AsyncScheduleModifier extends AsyncTask< Void, Void, Void> {

        protected final MyScheduleData data;
        protected final Context context;

        public AsyncScheduleModifier(MyScheduleData data, Context context) {
            this.data = data;
            this.context = context;
        }

        /**
         * Redraw the calendar schedule so the alert strings show up in the UI.
         *
         * @param aVoid
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground, once every position has been processed
            // and synced.
            new ScheduleFragment.NotifyDataSetChanged().post();
        }
    }

    private static class AsyncRemove extends AsyncScheduleModifier {

        private final String productIdentifier;
        private final GuideEventDao guideEventDao;

        public AsyncRemove(MyScheduleData data, Context ctx, String productIdentifier) {
            super(data, ctx);
            this.productIdentifier = productIdentifier;
            // The guide event DAO is resolved in the constructor, on the caller's thread, by
            // looking up the guide through its product identifier.
            this.guideEventDao = GuideSet.get().get(productIdentifier).getDatabase(ctx).getSession().getGuideEventDao();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each run opens its own app session rather than reusing one held elsewhere.
            GuidebookDatabase db = new GuidebookDatabase(context);
            DaoSession session = db.newAppSession();
            MyScheduleItemDao myScheduleItemDao = session.getMyScheduleItemDao();
            for (Integer item : data.getPositions()) {
                MyScheduleItem msitem = myScheduleItemDao.load(data.getEventId(item));
                // A position with no stored item has nothing to unregister or hide, so it is
                // skipped.
                if (null == msitem) {
                    // Skips a position that has no stored item and carries on with the rest.
                    continue;
                }

                // unregister the session event
                new EventRegistration().unregisterSession(context, msitem, guideEventDao.load(data.getEventId(item)));
                // use a transaction to update the hidden state of the schedule item
                myScheduleItemDao.updateInTx(msitem);
                // setHiddenNoSync sets the hidden flag, the edited timestamp and the received
                // version, copies the guide's product identifier when the guide is downloaded, and
                // updates the row itself. It runs after updateInTx has already written msitem.
                MyScheduleItemWrapper msiwrapper = new MyScheduleItemWrapper(context, msitem);
                msiwrapper.setHiddenNoSync(true);

                // remove the notification
                ScheduleUtil.cancelEventAlertAlarm(context, data.getEventId(item), data.getEventTitle(item), productIdentifier);
            }

            // The no-sync setters are used inside the loop so that the whole batch is synced up
            // once here, instead of once per item as setHidden would do.
            ScheduleUtil.syncUp(context);
            return null;
        }

    }

    private static class AsyncAdd extends AsyncScheduleModifier {

        private final int alertValue;
        private final GuideProvider guideProvider;
        private final GuideEventDao guideEventDao;

        public AsyncAdd(MyScheduleData data, Context ctx, GuideProvider guideProvider, int alertValue) {
            super(data,ctx);
            this.guideProvider = guideProvider;
            this.alertValue = alertValue;
            // The DAO comes from the downloaded guide that matches guideProvider's id, which
            // differs from AsyncRemove's lookup by product identifier.
            this.guideEventDao = GuideSet.get().getDownloadedWithId(guideProvider.getGuideId())
                    .getDatabase(context).getSession().getGuideEventDao();
        }

        @Override
        protected Void doInBackground(Void... param) {

            GuidebookDatabase db = new GuidebookDatabase(context);
            DaoSession session = db.newAppSession();
            MyScheduleItemDao myScheduleItemDao = session.getMyScheduleItemDao();
            // A single received version is fetched for the batch and given to every newly created
            // item. Existing items get their own received version through setHiddenNoSync.
            long received = ScheduleUtil.getNextVersion(context);

            for (Integer item : data.getPositions()) {

                // Get the session.
                MyScheduleItem msitem = myScheduleItemDao.load(data.getEventId(item));
                // For new items this holds what insertOrReplace returns, and for existing items it
                // is 0. Only -1 stops the alarm from being created.
                Long retVal;
                EventRegistration eventRegistration = new EventRegistration();

                GuideEvent guideEvent = guideEventDao.load(data.getEventId(item));

                // A new item is built with the alert value and the batch's received version,
                // registered, and then inserted.
                if (null == msitem) {
                    // add session to the schedule.
                    msitem = new MyScheduleItemCreator(
                            alertValue,
                            data.getEventId(item),
                            guideProvider,
                            new SystemTimestampProvider(),
                            received)   // provide the received value set at the beginning
                            .toMyScheduleItem();
                    eventRegistration.registerSession(context, msitem, guideEvent);
                    retVal = myScheduleItemDao.insertOrReplace(msitem);
                } else {
                    retVal = 0L;
                    // An existing item is registered again, written, unhidden and given the new
                    // lead time. Its old alarm is then cancelled, so the alarm created below
                    // replaces it instead of adding a second one.
                    eventRegistration.registerSession(context, msitem, guideEvent);
                    myScheduleItemDao.updateInTx(msitem);

                    MyScheduleItemWrapper msiwrapper = new MyScheduleItemWrapper(context, msitem);
                    msiwrapper.setHiddenNoSync(false);
                    msiwrapper.setMinutesPriorNoSync(alertValue);

                    //reset alarm
                    ScheduleUtil.cancelEventAlertAlarm(
                            context,
                            data.getEventId(item),
                            data.getEventTitle(item),
                            guideProvider.getProductIdentifier());
                }

                // create the notification if the schedule operation succeeded
                if (retVal != -1) {
                    // The event id is narrowed to int for the alarm call. The start date and the
                    // alert minutes decide when the alarm fires.
                    ScheduleUtil.createEventAlarm(context, (int) data.getEventId(item), data.getEventTitle(item),
                            guideProvider.getProductIdentifier(), data.getStartDate(item), alertValue, null);
                }
            }

            // One upward sync covers every item added or updated in the loop.
            ScheduleUtil.syncUp(context);
            return null;
        }

    }

}
