/*
 * Builds a guide's schedule screen: a ViewPager with one page per day, a week strip kept in step
 * with it, and an empty view with an add button. refreshDates loads the days that have events,
 * either all of them or only those in the user's schedule when the fragment arguments ask for
 * attending. It then passes that list to the pager adapter and the week strip, selects the current
 * page's day in the strip and toggles the empty view. Picking a day in the strip moves the pager
 * and stores that day as the last viewed. "Now" events jump to the page for the current day. The
 * context and the format flags are static, so every instance shares them and each construction
 * overwrites them.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.sydato.android.app.fragment.ScheduleContainerFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Now;
import com.sydato.android.controller.SchedulePagerListener;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.network.DatesWithEventsQuery;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.ui.adapter.SchedulePagerAdapter;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;

public class ScheduleContainerFragmentView implements WeekContainerView.Listener {

    /**
     * Application context from the most recent construction; setDate uses it to store the last
     * viewed date.
     */
    private static Context context;

    /**
     * Closes the activity first and then launches the schedule URL with it; the listener is
     * attached even when the button is hidden.
     */
    private final View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.finish();
            UriLauncher.launch(scheduleGbUrl, activity);
        }
    };
    private final ScheduleContainerFragment fragment;
    private final Guide guide;
    private final DaoSession guideSession;
    private final com.sydato.android.DaoSession guidebookSession;

    private final SchedulePagerAdapter adapter;
    private final ViewPager viewPager;

    private final WeekContainerView weekContainerView;

    public final View emptyView;
    private final String scheduleGbUrl;
    private final Activity activity;
    private static int flags;
    private final DateTimeZone timeZone;
    private final DatesWithEventsQuery query;
    /**
     * Null until refreshDates runs; the same list is given to the adapter, so list indexes match
     * pager positions.
     */
    private List<LocalDate> dates;

    public ScheduleContainerFragmentView(View view, ScheduleContainerFragment fragment, ActionBarActivity activity) {
        this.fragment = fragment;
        this.guide = fragment.getGuide();
        this.guideSession = guide.getDatabase(activity).getSession();
        this.guidebookSession = new GuidebookDatabase(activity).newAppSession();
        timeZone = guide.getSummary().dateTimeZone;
        adapter = new SchedulePagerAdapter(fragment);
        viewPager = initViewPager(view, adapter, fragment);
        emptyView = view.findViewById(R.id.empty);
        scheduleGbUrl = guide.getSummary().gbUrlSchedule;
        this.activity = activity;
        // Built before any refreshDates call because initDates reads this field; the track filter
        // comes from the fragment arguments.
        query = initQuery(fragment.getArguments());
        context = activity.getApplicationContext();

        // WeekContainerView Initialization
        weekContainerView = (WeekContainerView) view.findViewById(R.id.weekContainerView);
        weekContainerView.setWeekViewListener(this);
        setUpDateFlags();
        initAddButton(view);
    }

    public void onEventMainThread(Now.ShowNowDateExplicit event) {
        showNowOrToast();
    }

    public void onEventMainThread(Now.ShowNowDateImplicit event) {
        showNowNothing();
    }

    public void setDate(LocalDate date) {
        // adapter.indexOf maps the day to its page; the day is stored per guide id through
        // ScheduleUtil.
        viewPager.setCurrentItem(adapter.indexOf(date));
        ScheduleUtil.setLastViewedDate(context, date, guide.getGuideId());
    }

    public void setWeekViewSelectedDate(LocalDate localDate) {
        if (localDate != null) {
            weekContainerView.setSelectedDate(DateUtil.localDateToGMTCalendar(localDate), false);
        }
    }

    public LocalDate getDateFromPagePosition(int position) {
        // Returns null for a null or empty list, which setWeekViewSelectedDate then skips; an
        // out-of-range position on a non-empty list would throw.
        if (dates != null && !dates.isEmpty()) {
            return dates.get(position);
        }
        return null;
    }

    @Override
    public void onDateSelected(Calendar cal) {
        // Reads the strip's millis in UTC to match the GMT calendars given to it, so a GMT
        // midnight maps back to the same day whatever the device zone.
        final LocalDate localDate = new LocalDate(cal.getTimeInMillis(), ISOChronology.getInstanceUTC());
        setDate(localDate);
    }

    public void refreshDates() {
        dates = initDates(guideSession, guidebookSession, fragment.getArguments());
        adapter.setDates(dates);
        weekContainerView.setDates(DateUtil.localDatesToGMTCalendars(dates));
        // After a reload the current page may hold a different day, so the strip selection is set
        // again from that page.
        setWeekViewSelectedDate(getDateFromPagePosition(viewPager.getCurrentItem()));
        refreshEmptyView();
    }

    public boolean isEventHappening() {
        return ScheduleUtil.isEventHappening(dates, timeZone);
    }

    private void setUpDateFlags() {
        flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_ABBREV_MONTH |
                DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_SHOW_WEEKDAY;

        // Show the year only when the guide spans more than one year
        if (guide.getSummary().hasEndDate()) {
            // If there is no start date, startDate keeps the current time, so the end year is
            // compared with this year instead.
            GregorianCalendar startDate = new GregorianCalendar();

            if (guide.getSummary().hasStartDate()) {
                startDate.setTime(guide.getSummary().startDate);
            }

            GregorianCalendar endDate = new GregorianCalendar();
            endDate.setTime(guide.getSummary().endDate);

            // Example: a guide running from late December into January has different years, so the
            // year is added; a guide within one year leaves it out.
            if (startDate.get(GregorianCalendar.YEAR) != endDate.get(GregorianCalendar.YEAR)) {
                flags |= DateUtils.FORMAT_SHOW_YEAR;
            }
        }
    }

    private void refreshEmptyView() {
        // No pages means no dates, so the pager is hidden and the empty view with its add button
        // is shown.
        if (adapter.getCount() == 0) {
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showNowOrToast() {
        try {
            showNow();
        } catch (Now.AfterEventException e) {
            // An explicit request tells the user why no day could be shown; showNowNothing drops
            // the same exceptions silently for implicit requests.
            Toast.makeText(activity, R.string.NOW_AFTER_EVENT, Toast.LENGTH_LONG).show();
        } catch (Now.BeforeEventException e) {
            Toast.makeText(activity, R.string.NOW_BEFORE_EVENT, Toast.LENGTH_LONG).show();
        }
    }

    private void showNowNothing() {
        try {
            showNow();
        } catch (Now.AfterEventException | Now.BeforeEventException e) {
        }
    }

    private void showNow() {
        // getNowPosition signals a current time outside the event through these exceptions, so the
        // pager moves only when a valid index is returned.
        int position = ScheduleUtil.getNowPosition(dates, timeZone);
        viewPager.setCurrentItem(position);
        Now.showNowTime(dates.get(position));
    }


    private void initAddButton(View view) {
        View emptyView = view.findViewById(R.id.empty);
        View add = emptyView.findViewById(R.id.add);
        // Without a schedule URL the button is hidden, so the click listener is never reached.
        add.setVisibility(scheduleGbUrl == null ? View.GONE : View.VISIBLE);
        add.setOnClickListener(addListener);
    }

    private ViewPager initViewPager(View view, PagerAdapter adapter, ScheduleContainerFragment fragment) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setPageMargin(view.getContext().getResources().getDimensionPixelOffset(R.dimen.view_pager_fragment_margin));
        viewPager.setPageMarginDrawable(R.drawable.list_margin);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new SchedulePagerListener(fragment));

        return viewPager;
    }

    private List<LocalDate> initDates(DaoSession guideSession, com.sydato.android.DaoSession guidebookSession, Bundle args) {
        Set<LocalDate> dates = executeQuery(query,
                guideSession,
                guidebookSession,
                args);
        // The list order follows the set's iteration order, and this order becomes the page order.
        return new ArrayList<>(dates);
    }

    private DatesWithEventsQuery initQuery(Bundle args) {
        long[] tracks = ScheduleUtil.getTracks(args);
        return new DatesWithEventsQuery(4, tracks);
    }

    private Set<LocalDate> executeQuery(DatesWithEventsQuery query, DaoSession guideSession, com.sydato.android.DaoSession guidebookSession, Bundle args) {
        // Attending mode keeps only days with events in the user's schedule for this guide;
        // otherwise it uses every day that has events.
        return ScheduleUtil.isAttending(args) ? query.getAttending(guideSession.getGuideEventDao(), guidebookSession.getMyScheduleItemDao(), guide.getGuideId()) : query.getAll(guideSession.getGuideEventDao());
    }

}
