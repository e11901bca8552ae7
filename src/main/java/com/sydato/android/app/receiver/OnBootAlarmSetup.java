/*
 * After boot, reloads every saved schedule item and re-creates an event alert alarm for each one
 * whose guide is present and whose event can still be found. The alarm uses the item's prior
 * reminder time. Items with a missing guide or event are skipped.
 */
package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.migration.DaoGuideEventProvider;
import com.sydato.android.persistence.migration.GuideEventProvider;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;

public class OnBootAlarmSetup extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Guidebook", "Booted");

        GuideEventProvider guideEventProvider = new DaoGuideEventProvider(context);
        GuidebookDatabase guidebookDatabase = new GuidebookDatabase(context);

        List<MyScheduleItem> myScheduleItems = guidebookDatabase.newAppSession().getMyScheduleItemDao().loadAll();

        for (MyScheduleItem myScheduleItem : myScheduleItems) {
            try {
                // Each item is handled inside its own try, so an exception for one item skips only
                // that item and the loop goes on.
                GuideProvider guideProvider = new GuideGuideProvider(GuideSet.get().get(myScheduleItem.getProductIdentifier()));

                if(guideProvider.exists()) {
                    GuideEvent guideEvent = guideEventProvider.getGuideEvent(guideProvider, myScheduleItem.getId());

                    if (guideEvent != null) {
                        // The prior reminder time is stored in milliseconds and converted to
                        // minutes for the alarm.
                        int minutes = ScheduleUtil.millisToMinutes(myScheduleItem.getPrior());
                        ScheduleUtil.createEventAlertAlarm(context, minutes, guideEvent, guideProvider.getProductIdentifier());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
