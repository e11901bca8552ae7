/*
 * Builds each sample guide folder under stubs/data/guides into a bundle zip, saves it through
 * GuideSaver and checks that the app reads it back. The first test covers the summary, menu,
 * event, POI and calendar queries, the second GuideSet's handling of posted download and delete
 * events, and the third album photos. zipSample runs the folder's guide.sql into a fresh SQLite
 * file and zips that file as guide.db, together with every other file in the folder. save writes
 * those bytes into the guide's bundle folder, hands the copy to GuideSaver, then idles the main
 * looper so that anything the save posted is handled before the test asserts.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.messaging.event.GuideDeleted;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSaveStarted;
import com.sydato.android.migration.MigrationDbUtils;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.network.EventsForDateQuery;
import com.sydato.android.network.GuideSaver;
import com.sydato.android.persistence.AlbumPersistence;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuidebookDBAdapter;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.PoiQuery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sample guides of stubs/data, saved as a download saves them and read as the app reads them. */
@RunWith(RobolectricTestRunner.class)
public class GuideDataTest {

    /**
     * The Robolectric application, set again before every test.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The database reset comes first and GuideSet.initialize second, so each test's GuideSet
        // is built after the reset.
        GuidebookDatabase.resetDb();
        GuideSet.initialize(context);
    }

    @Test
    public void savedGuideIsReadThroughItsQueries() throws IOException {
        Guide guide = save("harbour_summit", 101);
        GuideSummary summary = guide.getSummary();
        // The id passed to save becomes the guide's id, and the name, time zone, sharing flag and
        // city come from the sample's own data.
        assertEquals(101, guide.getGuideId());
        assertEquals("Harbour Tech Summit 2030", guide.getName());
        assertEquals("Europe/London", summary.dateTimeZone.getID());
        assertTrue(summary.sharing);
        assertEquals("Portside", summary.location.city);

        // The guide's own DaoSession. MenuItemsPersistence also takes an app-wide session from
        // GuidebookDatabase and the guide id 101.
        DaoSession session = guide.getDatabase(context).getSession();
        MenuItemsPersistence menu = new MenuItemsPersistence(
                new GuidebookDatabase(context).newAppSession(), session, 101);
        List<GuideMenuItem> items = menu.getCurrentItems();
        // The sample menu has 18 items, Scanner last at index 17, and General Info is the item
        // getCurrentItem picks.
        assertEquals(18, items.size());
        assertEquals("Scanner", items.get(17).getName());
        assertEquals("General Info", menu.getCurrentItem().getName());

        // Events for the sample's first day come back in this order. The next query adds a 1L
        // argument and gets the two events of the following day.
        assertEquals(Arrays.asList("Opening Keynote", "Build a Robot", "Harbour Lunch"),
                eventNames(new EventsForDateQuery(new LocalDate(2030, 5, 14), 4, 101)
                        .getAll(session.getGuideEventDao())));
        assertEquals(Arrays.asList("Day Two Keynote", "Data Clinic"),
                eventNames(new EventsForDateQuery(new LocalDate(2030, 5, 15), 4, 101, 1L)
                        .getAll(session.getGuideEventDao())));

        List<String> exhibitors = new ArrayList<>();
        // PoiQuery with "1" yields the two exhibitors in this order. With "2" and the search text
        // Quay, queryGuidePois gives exactly one row, Quay Cafe.
        for (GuidePoi poi : new PoiQuery("1", true).getAll(session.getGuidePoiDao())) {
            exhibitors.add(poi.getName());
        }
        assertEquals(Arrays.asList("Acme Robotics", "Blue Data Labs"), exhibitors);
        Cursor found = guide.getDatabase(context).queryGuidePois(new PoiQuery("2", true), "Quay");
        assertTrue(found.moveToFirst());
        assertEquals("Quay Cafe", found.getString(found.getColumnIndex("name")));
        assertEquals(1, found.getCount());

        // The range runs from the first to the last day of the month in London time, the zone the
        // summary reported, so both ends fall on the guide's local days.
        TimeZone london = TimeZone.getTimeZone("Europe/London");
        GregorianCalendar from = new GregorianCalendar(london);
        from.set(2030, GregorianCalendar.MAY, 1, 0, 0, 0);
        GregorianCalendar to = new GregorianCalendar(london);
        to.set(2030, GregorianCalendar.MAY, 31, 0, 0, 0);
        // This adapter is opened by product identifier, not by guide id.
        GuidebookDBAdapter calendar = new GuidebookDBAdapter(context, "harbour_summit").open();
        // With no filter, six days of the month have events. With the filter "1" there are three,
        // and the first row starts at 09:00 on the first day.
        assertEquals(6, calendar.getDaysWithEvents(from.getTime(), to.getTime(), null, 4, london).getCount());
        Cursor keynotes = calendar.getDaysWithEvents(from.getTime(), to.getTime(), "1", 4, london);
        assertEquals(3, keynotes.getCount());
        assertEquals("2030-05-14 09:00:00", keynotes.getString(keynotes.getColumnIndex("startTime")));
    }

    @Test
    public void guideSetFollowsDownloadsAndDeletes() throws IOException {
        GuideSet guides = GuideSet.get();
        // Starting a save for guide 102 and reporting 200 downloaded.
        new GuideSaveStarted("riverside_fair", 102, "Riverside Food Fair").post();
        new GuideSaveProgress("riverside_fair", 200).post();
        // Runs what the posts queued on the main looper before GuideSet is inspected.
        idle();
        GuideDownloading downloading = (GuideDownloading) guides.get("riverside_fair");
        assertEquals(200, downloading.getDownloaded());
        assertTrue(guides.contains(102));
        // While downloading, the guide counts as contained but not as downloaded.
        assertNull(guides.getDownloadedWithId(102));

        new GuideSaveFailed("riverside_fair", 102).post();
        idle();
        // A failed save removes the guide from the set entirely.
        assertFalse(guides.contains(102));

        save("riverside_fair", 102);
        assertEquals("Riverside Food Fair", guides.getDownloadedWithId(102).getName());
        // A fresh initialize must still find the saved guide under its product identifier.
        GuideSet.initialize(context);
        assertEquals("riverside_fair", GuideSet.get().getDownloadedWithId(102).getProductIdentifier());

        GuideDeleted.post("riverside_fair");
        idle();
        assertNull(GuideSet.get().get("riverside_fair"));
    }

    @Test
    public void albumPhotosAreKeptInTheGuidesAppDatabase() throws IOException {
        save("riverside_fair", 102);
        AlbumPersistence album = new AlbumPersistence(GuideSet.get().getDownloadedWithId(102), context);
        // Photo 1 has 2 likes and photo 2 has 7, both stored under album 5.
        album.setPhotos(Arrays.asList(photo(1L, 2), photo(2L, 7)), 5L);

        List<GuidePhoto> row = album.getPhotoRow(5L, 0);
        // Row 0 of album 5 starts with photo 2, the one with more likes, and holds both photos.
        assertEquals(Long.valueOf(2L), row.get(0).getId());
        assertEquals(2, row.size());
    }

    /**
     * Row position 0 puts every photo made here into the row that getPhotoRow reads with 0.
     */
    private static GuidePhoto photo(Long id, int likes) {
        GuidePhoto photo = new GuidePhoto();
        photo.setId(id);
        photo.setRowPosition(0);
        photo.setLikeCount(likes);
        return photo;
    }

    private static List<String> eventNames(List<GuideEvent> events) {
        List<String> names = new ArrayList<>();
        for (GuideEvent event : events) {
            names.add(event.getName());
        }
        return names;
    }

    /**
     * Runs every task queued on the main looper, which Robolectric does not run on its own.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the sample bundle as a download does: copied into the guide's folder, then unpacked there. */
    private Guide save(String productIdentifier, int guideId) throws IOException {
        // The whole bundle is built in memory before anything is written to the guide's folder.
        byte[] zip = zipSample(productIdentifier);
        File folder = GuideBundle.getGuideBundleRootDirectory(productIdentifier, context);
        // createTempFile needs an existing directory, so the bundle root is created first.
        folder.mkdirs();
        File zipFile = File.createTempFile("bundle", ".zip", folder);
        // CopyInfo streams the zip bytes into the temp file and is told their total length. The
        // third GuideInfo argument repeats the product identifier, yet getName returns the
        // sample's own name.
        GuideSaver.GuideSave save = new GuideSaver.GuideSave(
                new StreamCopier.CopyInfo(new ByteArrayInputStream(zip), new FileOutputStream(zipFile), zip.length),
                new GuideSaver.GuideInfo(productIdentifier, guideId, productIdentifier, false), zipFile);
        // The save runs on this thread and returns the saved Guide.
        Guide guide = new GuideSaver(save).save(context);
        save.copyInfo.close();
        // Delivers whatever the save posted, so GuideSet already knows the guide when save
        // returns.
        idle();
        return guide;
    }

    /** The bundle zip the server serves: guide.db built from guide.sql, and the folder's other files. */
    private byte[] zipSample(String productIdentifier) throws IOException {
        // Relative to the working directory the tests run in.
        File sample = new File("stubs/data/guides", productIdentifier);
        File db = File.createTempFile("guide", ".db");
        // Only the unique name is kept, so openOrCreateDatabase creates the database file itself.
        db.delete();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(db, null);
        MigrationDbUtils.executeSqlScript(database,
                FileUtils.readFileToString(new File(sample, "guide.sql"), "UTF-8"));
        // Closing first lets the file's bytes be read in full below.
        database.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        // guide.db goes in first, then every other file of the folder except guide.sql, each under
        // its bare file name.
        out.putNextEntry(new ZipEntry("guide.db"));
        out.write(FileUtils.readFileToByteArray(db));
        for (File file : sample.listFiles()) {
            if (!file.getName().equals("guide.sql")) {
                out.putNextEntry(new ZipEntry(file.getName()));
                out.write(FileUtils.readFileToByteArray(file));
            }
        }
        // Closing writes the end of the zip. Without it the returned bytes would not form a
        // complete archive.
        out.close();
        return bytes.toByteArray();
    }
}
