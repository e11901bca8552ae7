/*
 * Text view whose text is the alarm description for the event on the surrounding details page,
 * produced by ScheduleUtil from the user's saved schedule items.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.view.XTextView;
import com.sydato.android.util.ScheduleUtil;

public class AlarmView extends XTextView {

    public AlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getMyText() {
        // The cast requires the view to be inflated with a SessionDetailsContext; its id is the
        // event id passed with the app-wide schedule DAO.
        SessionDetailsContext context = (SessionDetailsContext) getContext();
        long id = context.getId();
        MyScheduleItemDao dao = Persistence.APP_SESSION.get().getMyScheduleItemDao();
        return ScheduleUtil.getAlarmText(id, dao, context, true, true);
    }
}
