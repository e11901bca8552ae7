/*
 * Checks ScheduleUtil's My Schedule reminders and conflicts against the harbour_summit sample.
 * setUp builds the bundle with Zip, unpacks it through GuideBundleFactory, initializes GuideSet
 * and keeps the guide, its event DAO and Robolectric's alarm manager shadow. The first test sets a
 * reminder on event 1 and checks the alarm's time, intent extras and text. It then checks that
 * AlarmUpdater leaves a single alarm and that removing the event clears both the entry and the
 * alarm. The second test adds event 2 without a reminder and checks which events
 * getMyScheduleConflict reports.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.migration.MigrationDbUtils;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.migration.GuideGuideProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** My Schedule's reminders and conflicts on the sample guide, unpacked from a bundle made with Zip. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleUtilTest {

    private Context context;
    private Guide guide;
    /**
     * Event DAO of the guide's own database, used to load events by id.
     */
    private GuideEventDao events;
    /**
     * Shadow of the system AlarmManager, read to see which alarms were scheduled.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        GuidebookDatabase.resetDb();
        // Setup stops here unless the unpacked bundle exists.
        assertTrue(GuideBundleFactory.createFromZipFile(new FileInputStream(zipSample("harbour_summit")),
                "harbour_summit", context).exists());
        // GuideSet is initialized after unpacking, and the next line relies on it finding
        // harbour_summit.
        GuideSet.initialize(context);
        guide = GuideSet.get().get("harbour_summit");
        events = guide.getDatabase(context).getSession().getGuideEventDao();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderRingsBeforeTheSessionAndGoesWithIt() {
        GuideEvent keynote = events.load(1L);
        // A reminder 15 minutes before the Opening Keynote.
        ScheduleUtil.setAlarm(15, keynote, new GuideGuideProvider(guide), context);

        assertTrue(ScheduleUtil.isAddedToMySchedule(context, 1L));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The keynote starts at 09:00 London time. The alarm must ring 15 × 60000 = 900000 ms
        // before that instant.
        long start = new LocalDateTime(2030, 5, 14, 9, 0).toDateTime(DateTimeZone.forID("Europe/London")).getMillis();
        assertEquals(start - 15 * 60000L, alarm.triggerAtTime);
        // The saved intent carries the event id both as the string "1" and as the int extra
        // eventDbId, and the guide id as 101.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Opening Keynote", intent.getStringExtra("eventTitle"));
        assertEquals("harbour_summit", intent.getStringExtra("productIdentifier"));
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals(1, intent.getIntExtra("eventDbId", 0));
        assertEquals(101, intent.getIntExtra("guideId", 0));
        // The reminder text is read from the My Schedule item in the app-wide session.
        assertEquals("15 minutes before", ScheduleUtil.getAlarmText(1L,
                new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao(), context, true, true));

        new AlarmUpdater(context, 101).update();
        // Updating the guide's alarms leaves exactly one, so the keynote's alarm is not doubled.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Removing the event takes it out of My Schedule and cancels its alarm.
        ScheduleUtil.removeSchedule(context, keynote, "harbour_summit");
        assertFalse(ScheduleUtil.isAddedToMySchedule(context, 1L));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void conflictsAreMyScheduleSessionsThatOverlap() {
        // With 0 minutes the event joins My Schedule, but no alarm is scheduled.
        ScheduleUtil.setAlarm(0, events.load(2L), new GuideGuideProvider(guide), context);
        assertTrue(ScheduleUtil.isAddedToMySchedule(context, 2L));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Fully qualified because the unqualified Guide here is the util package's class.
        com.sydato.android.guide.Guide entity = guide.getDatabase(context).getSession().getGuideDao().load(101L);
        // Event 2 does not conflict with itself, and event 3 does not overlap it.
        assertTrue(ScheduleUtil.getMyScheduleConflict(context, events.load(2L), entity).isEmpty());
        assertTrue(ScheduleUtil.getMyScheduleConflict(context, events.load(3L), entity).isEmpty());

        // Id 99 exists only in memory. It runs 11:00 to 11:30 on the first day and overlaps Build
        // a Robot, which starts at 10:30.
        GuideEvent overlapping = new GuideEvent(99L);
        overlapping.setLocalStartTimeString("2030-05-14 11:00:00");
        overlapping.setLocalEndTimeString("2030-05-14 11:30:00");
        List<GuideEvent> conflicts = ScheduleUtil.getMyScheduleConflict(context, overlapping, entity);
        assertEquals(1, conflicts.size());
        assertEquals("Build a Robot", conflicts.get(0).getName());
        assertEquals(new LocalDateTime(2030, 5, 14, 10, 30), conflicts.get(0).getLocalStartTime());
    }

    /** The bundle the server serves, made with Zip: guide.db built from guide.sql, and the other files. */
    private static File zipSample(String productIdentifier) throws IOException {
        File sample = new File("stubs/data/guides", productIdentifier);
        File db = File.createTempFile("guide", ".db");
        db.delete();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(db, null);
        // As in GuideDataTest, guide.db is built by running the sample's guide.sql into a fresh
        // file.
        MigrationDbUtils.executeSqlScript(database, FileUtils.readFileToString(new File(sample, "guide.sql"), "UTF-8"));
        database.close();
        List<String> names = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        // names and data are parallel lists, and the entry at each index of names pairs with the
        // bytes at the same index of data.
        names.add("guide.db");
        data.add(FileUtils.readFileToByteArray(db));
        for (File file : sample.listFiles()) {
            if (!file.getName().equals("guide.sql")) {
                names.add(file.getName());
                data.add(FileUtils.readFileToByteArray(file));
            }
        }
        File zip = File.createTempFile("bundle", ".zip");
        // Zip.zip writes the archive over the empty temp file at this path.
        Zip.zip(zip.getPath(), names, data);
        return zip;
    }
}
