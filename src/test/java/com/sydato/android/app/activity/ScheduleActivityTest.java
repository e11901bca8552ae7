/*
 * Tests open guide 101's schedule and calendar by URI and read each day's session titles from the
 * list adapters. installSampleGuide, settle, open, start, titlesOf, find and findText are static
 * so other tests can share them. settle runs the main looper 30 times with 20 ms sleeps, about 600
 * ms, so background loads can post their results. titlesOf repeats settle up to 100 times until
 * the day's fragment has an adapter.
 */
package com.sydato.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.GuideSet;
import com.sydato.stubserver.StubData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The schedule of the sample guide by day and track, and the calendar that opens a day of it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    /**
     * The sample guide's first schedule day. titlesOf finds a day's page by this date, and
     * plusDays(1) gives the second day.
     */
    public static final LocalDate MAY_14 = new LocalDate(2030, 5, 14);

    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs the sample guide (101) as a download leaves it, with the app database fresh. */
    public static void installSampleGuide(Application app) throws Exception {
        // Resets the database and clears the app cache and guide 101's cache so nothing from an
        // earlier test survives. Only then does it unpack the zip and reload the set.
        GuidebookDatabase.resetDb();
        Persistence.APP_SESSION.clear();
        Persistence.clearGuideScope(101);
        GuideBundleFactory.createFromZipFile(new ByteArrayInputStream(
                new StubData(new File("stubs/data")).guides.get("harbour_summit").zip), "harbour_summit", app);
        GuideSet.initialize(app);
    }

    /** Runs the main looper while background loads post back. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        installSampleGuide(app);
    }

    @Test
    public void showsTheSessionsByDayAndATrackNarrowsThem() throws Exception {
        Activity schedule = open("gb://guide/101/schedule", app);
        // Two pages, one for each day.
        assertEquals(2, pager(schedule).getAdapter().getCount());
        assertEquals(Arrays.asList("Opening Keynote", "Build a Robot", "Harbour Lunch"), titlesOf(schedule, MAY_14));
        assertEquals(Arrays.asList("Day Two Keynote", "Data Clinic", "Closing Drinks"), titlesOf(schedule, MAY_14.plusDays(1)));

        StickyListHeadersListView day = (StickyListHeadersListView) schedule.findViewById(R.id.list);
        // Clicks row 0 through the wrapped list, with the adapter's item id, as a tap would. The
        // session it starts carries the id "1".
        day.getWrappedList().performItemClick(null, 0, day.getAdapter().getItemId(0));
        Intent session = shadowOf(app).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), session.getComponent().getClassName());
        assertEquals("1", session.getStringExtra("id"));

        // track=2 narrows the list to that track, and the title parameter becomes the screen
        // title.
        Activity workshops = open("gb://guide/101/schedule?track=2&title=Workshops", app);
        assertEquals("Workshops", workshops.getTitle().toString());
        assertEquals(Arrays.asList("Build a Robot"), titlesOf(workshops, MAY_14));
    }

    @Test
    public void aDayInTheCalendarOpensThatDay() throws Exception {
        Activity calendar = open("gb://guide/101/calendar", app);
        Calendar now = Calendar.getInstance();
        // Counts the months from now to May 2030 and clicks forward once for each. For example,
        // from a March four years earlier: 4*12 + 4 - 2 = 50 clicks, since Calendar months count
        // from 0. From May 2030 or later the count is 0 or less and nothing is clicked.
        for (int months = (2030 - now.get(Calendar.YEAR)) * 12 + Calendar.MAY - now.get(Calendar.MONTH); months > 0; months--) {
            calendar.findViewById(R.id.rightArrow).performClick();
        }
        // Takes the first view with the text "15", the day after MAY_14.
        View day = findText(calendar.findViewById(R.id.calendar), "15");
        day.performClick();
        TextView events = (TextView) calendar.findViewById(R.id.viewbutton);
        // The button counts that day's sessions: three.
        assertEquals("3 events", events.getText().toString());
        events.performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), next.getComponent().getClassName());
        Activity schedule = start(next);
        // The schedule opens on the chosen day, page index 1.
        assertEquals(1, pager(schedule).getCurrentItem());
    }

    /** With real text measuring, a time such as "10:30 AM" fits its column on the default screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachStartAndEndTimeStaysOnOneLine() throws Exception {
        Activity schedule = open("gb://guide/101/schedule", app);
        // Called for its wait: it returns once the day's list has loaded and laid out its rows.
        titlesOf(schedule, MAY_14);
        ListView rows = ((StickyListHeadersListView) schedule.findViewById(R.id.list)).getWrappedList();
        assertTrue(rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[] {R.id.eventStartTime, R.id.eventEndTime}) {
                TextView time = (TextView) rows.getChildAt(i).findViewById(id);
                // Passes the time's text as the failure message, so a wrapped time names itself.
                assertEquals(time.getText().toString(), 1, time.getLineCount());
            }
        }
    }

    public static Activity open(String uri, Application app) throws Exception {
        return start(UriLauncher.getIntent(uri, app));
    }

    public static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    private static ViewPager pager(Activity schedule) {
        return (ViewPager) schedule.findViewById(R.id.view_pager);
    }

    /** The session titles of the day's page, as its list shows them once loaded. */
    public static List<String> titlesOf(Activity schedule, LocalDate date) throws InterruptedException {
        ScheduleFragment day = null;
        // The day's fragment may not exist, or may have no adapter, until loading ends. Each of up
        // to 100 rounds settles and searches again.
        for (int i = 0; i < 100 && (day == null || day.getAdapter() == null); i++) {
            settle();
            // The day pages are child fragments of the fragment in the content view, and a page is
            // matched by its date.
            for (Fragment fragment : ((FragmentActivity) schedule).getSupportFragmentManager()
                    .findFragmentById(android.R.id.content).getChildFragmentManager().getFragments()) {
                if (fragment instanceof ScheduleFragment && date.equals(((ScheduleFragment) fragment).getDate())) {
                    day = (ScheduleFragment) fragment;
                }
            }
        }
        StickyListHeadersListView list = (StickyListHeadersListView) day.getView().findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        // Builds each row from the adapter with no recycled view, so rows off screen are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.eventTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Depth-first search that checks the view itself before its children. It returns the first
     * view of the type, or null when there is none.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches in the same depth-first order as find. The text must equal text exactly, and the
     * result is null when no view matches.
     */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
