/*
 * Exercises a session page in the sample guide: adding it to My Schedule and the alarm that
 * follows, an overlap conflict, the reminder notification and its re-arming after boot, rating,
 * and notes. Signed in against the stub server, it also checks My Schedule's upload and download
 * and the linking of an outside planner. Each test installs the guide and clears the sync
 * singletons and the user store. Sessions open through EventActivity.getIntent and
 * ScheduleActivityTest's start. Sync is awaited by polling the long values the edges write to
 * shared preferences.
 */
package com.sydato.android.app.activity.guide.details.session;

import static com.sydato.android.app.activity.ScheduleActivityTest.MAY_14;
import static com.sydato.android.app.activity.ScheduleActivityTest.installSampleGuide;
import static com.sydato.android.app.activity.ScheduleActivityTest.open;
import static com.sydato.android.app.activity.ScheduleActivityTest.settle;
import static com.sydato.android.app.activity.ScheduleActivityTest.start;
import static com.sydato.android.app.activity.ScheduleActivityTest.titlesOf;
import static com.sydato.android.app.activity.ScheduleActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.app.activity.SignInActivity;
import com.sydato.android.app.activity.guide.details.RatingView;
import com.sydato.android.app.activity.guide.details.session.action.SessionActionView;
import com.sydato.android.app.fragment.RateDialogFragment;
import com.sydato.android.app.receiver.OnBootAlarmSetup;
import com.sydato.android.app.fragment.ScheduleConflictDialogFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.sync.Edges;
import com.sydato.android.controller.sync.MyScheduleItemAsyncEdge;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.NotesHelper;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.Constants;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ScheduleUtil;
import com.sydato.stubserver.StubServerRule;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** A session's page and its actions, its reminder, and My Schedule's sync with the server and an outside planner. */
@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    /**
     * JUnit applies the stub server rule around every test method; the signed-in tests and the
     * planner link talk to it.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the alarm manager, used to read the trigger times of the reminders the app sets.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        installSampleGuide(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The sync edge and the user store are process-wide and would keep an earlier test's database.
        resetSingleton(Edges.class, "edges");
        // Cleared like Edges, so the next use of the edge starts fresh.
        resetSingleton(MyScheduleItemAsyncEdge.class, "ourInstance");
        Persistence.USER_PERSISTENCE.clear();
    }

    private EventActivity openSession(long id) throws Exception {
        // 101 is the sample guide's id, and id selects the session within it.
        return (EventActivity) start(EventActivity.getIntent(app, 101, id));
    }

    /**
     * Turns a wall-clock time on the sample guide's day in the London zone into epoch
     * milliseconds, the unit of alarm trigger times.
     */
    private static long startOf(int hour, int minute) {
        return new LocalDateTime(2030, 5, 14, hour, minute).toDateTime(DateTimeZone.forID("Europe/London")).getMillis();
    }

    @Test
    public void addingASessionSetsItsReminderAndListsItAndAnOverlapWarns() throws Exception {
        EventActivity robot = openSession(2);
        assertEquals("Build a Robot", robot.getTitle().toString());
        find(robot.getWindow().getDecorView(), SessionActionView.class).performClick();
        // Context menu item id 3 is the choice after which the session is in My Schedule with an
        // alarm one hour before it starts.
        robot.onContextItemSelected(new RoboMenuItem(3));
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 2));
        // One hour is 60 × 60000 = 3,600,000 ms before the 10:30 start.
        assertEquals(startOf(10, 30) - 60 * 60000L, alarms.peekNextScheduledAlarm().triggerAtTime);
        // The attending filter of the schedule lists only this session on its day.
        assertEquals(Arrays.asList("Build a Robot"), titlesOf(open("gb://guide/101/schedule?attending=true", app), MAY_14));

        // A session from 11:00 to 11:30 in the same guide, which the test expects to overlap the
        // one just added.
        GuideEvent overlapping = new GuideEvent(99L, 101, "e99", "Robot Races", "", null, true, true, false,
                null, null, null, "2030-05-14 11:00:00", "2030-05-14 11:30:00", "2", 4, false, null, null, null, null);
        Persistence.GUIDE_SESSION.get(101L).getGuideEventDao().insert(overlapping);
        EventActivity races = openSession(99);
        find(races.getWindow().getDecorView(), SessionActionView.class).performClick();
        // Settle lets the conflict dialog fragment be attached before it is looked up by tag.
        settle();
        ScheduleConflictDialogFragment conflict = (ScheduleConflictDialogFragment) races.getSupportFragmentManager()
                .findFragmentByTag(ScheduleConflictDialogFragment.FRAGMENT_TAG);
        assertNotNull(conflict);
        // While the conflict dialog is showing, the second session has not been added.
        assertFalse(ScheduleUtil.isAddedToMySchedule(app, 99));

        // Tapping the action on the added session removes it and cancels its alarm.
        find(robot.getWindow().getDecorView(), SessionActionView.class).performClick();
        assertFalse(ScheduleUtil.isAddedToMySchedule(app, 2));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theReminderNotifiesAndOpensTheSessionAndABootReArmsIt() throws Exception {
        // Sets a 15-minute reminder for session 1 without going through its page.
        ScheduleUtil.setAlarm(15, Persistence.GUIDE_SESSION.get(101L).getGuideEventDao().load(1L),
                new GuideGuideProvider(GuideSet.get().get("harbour_summit")), app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Sends the broadcast that the alarm's pending intent holds, as if the alarm had fired.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        settle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification's content intent opens EventActivity with the session id as a string
        // extra, hence the parseLong below.
        Intent session = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EventActivity.class.getName(), session.getComponent().getClassName());
        assertEquals("Opening Keynote", openSession(Long.parseLong(session.getStringExtra("id"))).getTitle().toString());

        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        // setClass targets the boot receiver directly with the boot action.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, OnBootAlarmSetup.class));
        settle();
        assertEquals(alarm.triggerAtTime, alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void aRatingIsSentAndTheAverageShown() throws Exception {
        EventActivity keynote = openSession(1);
        find(keynote.getWindow().getDecorView(), RatingView.class).performClick();
        settle();
        // The rating dialog is the RATE fragment's dialog, shown once the click has settled.
        AlertDialog dialog = (AlertDialog) ((RateDialogFragment) keynote.getSupportFragmentManager().findFragmentByTag("RATE")).getDialog();
        View star4 = dialog.findViewById(R.id.star4);
        // A single ACTION_DOWN one pixel inside star4's left and top edges picks four stars; no
        // move or up event is sent.
        dialog.findViewById(R.id.stars).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                star4.getLeft() + 1, star4.getTop() + 1, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // After sending, the page offers to change a rating of 4.
        assertEquals(app.getString(R.string.CHANGE_RATING, 4), ((TextView) keynote.findViewById(R.id.text)).getText().toString());
        View stars = keynote.findViewById(R.id.stars);
        // The fourth small star, at child index 3, is drawn filled.
        assertEquals(R.drawable.star_small_filled, shadowOf(((ImageView) ((ViewGroup) stars).getChildAt(3)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNoteIsSavedAndShownAgain() throws Exception {
        EventActivity keynote = openSession(1);
        // The note option starts the editor from the application, whose intent is reused below to
        // reopen it.
        keynote.onOptionsItemSelected(new RoboMenuItem(R.id.note));
        Intent edit = shadowOf(app).getNextStartedActivity();
        EditDetailsNoteActivity editor = Robolectric.buildActivity(EditDetailsNoteActivity.class, edit).setup().get();
        assertEquals(app.getString(R.string.NOTE_NEW), editor.getTitle().toString());
        ((EditText) editor.findViewById(R.id.editText)).setText("Ask about the roadmap");
        // Going back from the editor saves the note.
        editor.onBackPressed();
        assertEquals("Ask about the roadmap",
                new NotesHelper(app).getNote(Constants.stringToIntType("event"), "1").getContent());

        // Reopening with the same intent now shows the edit title and the saved text.
        editor = Robolectric.buildActivity(EditDetailsNoteActivity.class, edit).setup().get();
        assertEquals(app.getString(R.string.NOTE_EDIT), editor.getTitle().toString());
        assertEquals("Ask about the roadmap", ((EditText) editor.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void signedInMyScheduleReachesTheServerAndComesBackAfterSigningInAgain() throws Exception {
        signIn("mys@example.org", true);
        GuideEvent keynote = Persistence.GUIDE_SESSION.get(101L).getGuideEventDao().load(1L);
        // Records the last upload value before the change, so awaitUpload can wait for it to move.
        long uploaded = uploaded();
        ScheduleUtil.setAlarm(30, keynote, new GuideGuideProvider(GuideSet.get().get("harbour_summit")), app);
        awaitUpload(uploaded);
        AccountUtil.setUserSignedOut(app);
        // Signing out clears My Schedule on the device, so finding it again after signing in can
        // only come from the server.
        assertFalse(ScheduleUtil.isAddedToMySchedule(app, 1));

        signIn("mys@example.org", false);
        assertTrue(ScheduleUtil.isAddedToMySchedule(app, 1));
        // The reminder comes back with its 30 minutes: 30 × 60000 = 1,800,000 ms before 9:00.
        assertEquals(startOf(9, 0) - 30 * 60000L, alarms.peekNextScheduledAlarm().triggerAtTime);

        uploaded = uploaded();
        // The removal is uploaded too, so signing in again restores neither the session nor any
        // alarm.
        ScheduleUtil.removeSchedule(app, keynote, "harbour_summit");
        awaitUpload(uploaded);
        AccountUtil.setUserSignedOut(app);
        signIn("mys@example.org", false);
        assertFalse(ScheduleUtil.isAddedToMySchedule(app, 1));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Ends signed out, like the start of each test.
        AccountUtil.setUserSignedOut(app);
    }

    @Test
    public void signedInTheOutsidePlannerIsLinkedThenSynced() throws Exception {
        signIn("planner@example.org", true);
        EventActivity keynote = openSession(1);
        keynote.onOptionsItemSelected(new RoboMenuItem(R.id.sync));
        // The sync option with no planner set up opens a dialog that asks for the planner's email
        // and password.
        AlertDialog setup = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) setup.findViewById(R.id.email)).setText("me@planner.example");
        ((TextView) setup.findViewById(R.id.password)).setText("planner1");
        setup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        MysSessionState state = new MysSessionState(app);
        // A fresh MysSessionState reads the stored setup state, which is complete once the link
        // succeeded.
        assertEquals(MysSessionState.SETUP_COMPLETE, state.getSetupState());

        // With setup complete, the same option starts a sync.
        keynote.onOptionsItemSelected(new RoboMenuItem(R.id.sync));
        settle();
        assertEquals(MysSessionState.SYNCING, state.getSetupState());
        AccountUtil.setUserSignedOut(app);
    }

    /**
     * Nulls a static field so the next use of the class builds a fresh instance.
     */
    private static void resetSingleton(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Signs up, or back in and lets the sign-in's sync down finish, with the sign-in screen. */
    private void signIn(String email, boolean signUp) throws Exception {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, new Intent(app, SignInActivity.class)).setup().get();
        ((TextView) screen.findViewById(R.id.email_field)).setText(email);
        ((TextView) screen.findViewById(R.id.password_field)).setText("secret12");
        // The same screen serves both paths; only the button pressed differs.
        screen.findViewById(signUp ? R.id.registerButton : R.id.signinButton).performClick();
        settle();
        // Sign-up returns right after submit and does not wait for any download.
        if (signUp) {
            ((TextView) screen.findViewById(R.id.first_name)).setText("May");
            ((TextView) screen.findViewById(R.id.last_name)).setText("Sched");
            screen.findViewById(R.id.submit).performClick();
            settle();
            return;
        }
        // The download mark stays 0 until the first My Schedule download is recorded; polling
        // stops there or after 100 settle rounds.
        SharedPreferences edges = app.getSharedPreferences(Edges.PREFERENCE_FILE, Context.MODE_PRIVATE);
        for (int i = 0; i < 100 && edges.getLong("down:MY_SCHEDULE_ITEM", 0) == 0; i++) {
            settle();
        }
        // One more settle lets work posted after the mark was written finish.
        settle();
    }

    private long uploaded() {
        // Returns 0 when no upload has been recorded yet.
        return app.getSharedPreferences(Edges.PREFERENCE_FILE, Context.MODE_PRIVATE).getLong("up:MY_SCHEDULE_ITEM", 0);
    }

    private void awaitUpload(long before) throws Exception {
        // Waits up to 100 settle rounds for the value to change; if it never does, the loop ends
        // quietly and the later assertions fail instead.
        for (int i = 0; i < 100 && uploaded() == before; i++) {
            settle();
        }
    }
}
