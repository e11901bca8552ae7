/*
 * Reschedules or cancels event reminder alarms for the user's schedule items in one guide.
 * update() loads the non-hidden schedule items for the provider's guide id and cancels each item's
 * alarm. When the guide still exists and the item's event is found, it recreates the alarm if the
 * reminder time is still ahead. cancelAll() only cancels, and it covers every item of the guide,
 * hidden or not.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.migration.DaoGuideEventProvider;
import com.sydato.android.persistence.migration.GuideEventProvider;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AlarmUpdater {

    private Context context;
    private GuideProvider guideProvider;
    private GuideEventProvider guideEventProvider;
    /**
     * Set only by the int constructor, and overwritten in cancelAll when the provider reports a
     * non-negative id. It is the fallback id when the provider cannot supply one.
     */
    private int guideId;

    /**
     * Wraps the downloaded guide with this id in a provider. The id is also kept so that cancelAll
     * can still target the guide if the provider fails.
     */
    public AlarmUpdater(Context context, int guideId) {
        this(context, new GuideGuideProvider(GuideSet.get().getDownloadedWithId(guideId)));
        this.guideId = guideId;
    }

    public AlarmUpdater(Context context, GuideProvider guideProvider) {
        this.context = context;
        this.guideProvider = guideProvider;

        guideEventProvider = new DaoGuideEventProvider(context);
    }

    public void update() {
        GuidebookDatabase db = new GuidebookDatabase(context);
        DaoSession schedSession = db.newAppSession();
        MyScheduleItemDao itemDao = schedSession.getMyScheduleItemDao();

        QueryBuilder<MyScheduleItem> qb = itemDao.queryBuilder();
        List<MyScheduleItem> items = qb.where(qb.and(MyScheduleItemDao.Properties.GuideId.eq(guideProvider.getGuideId()),
                MyScheduleItemDao.Properties.Hidden.eq(false))).list();

        for (MyScheduleItem item : items) {
            // Cancelling first means an item whose guide or event is gone, or whose reminder time
            // has passed, is left with no alarm instead of a stale one.
            ScheduleUtil.cancelEventAlertAlarm(context, item.getId(), null, null);

            //if guide exists
            if (guideProvider.exists()) {

                GuideEvent guideEvent = guideEventProvider.getGuideEvent(guideProvider, item.getId());
                if (guideEvent != null) {

                    // The item's prior value is checked against the event time in the guide's time
                    // zone. It is then passed through millisToMinutes before the alarm is created.
                    long reminderValue = item.getPrior();
                    if (ScheduleUtil.isReminderInFuture(guideEvent, guideProvider.getDateTimeZone(), reminderValue)) {
                        int timeInMinutes  = ScheduleUtil.millisToMinutes(reminderValue);
                        guideEvent.setDates(guideProvider.getDateTimeZone());
                        ScheduleUtil.createEventAlertAlarm(context, timeInMinutes, guideEvent, guideProvider.getProductIdentifier());
                    }
                }
            }
        }
    }

    public void cancelAll() {
        try {
            // The provider's id is used when it is non-negative. A negative id, or any exception
            // thrown while getting it, leaves the stored guideId in use.
            int providerGuideId = guideProvider.getGuideId();
            this.guideId = providerGuideId >= 0 ? providerGuideId : guideId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        GuidebookDatabase db = new GuidebookDatabase(context);
        DaoSession schedSession = db.newAppSession();
        MyScheduleItemDao itemDao = schedSession.getMyScheduleItemDao();

        // Unlike update, this query does not filter on Hidden, so alarms for hidden items are
        // cancelled too.
        List<MyScheduleItem> items = itemDao.queryBuilder().where(MyScheduleItemDao.Properties.GuideId.eq(guideId)).list();

        for (MyScheduleItem item : items) {
            ScheduleUtil.cancelEventAlertAlarm(context, item.getId(), null, null);
        }
    }
}
