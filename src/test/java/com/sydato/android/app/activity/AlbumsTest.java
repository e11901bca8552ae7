/*
 * Tests the sample guide's photo album end to end: listing the stub server's photos, liking one in
 * the gallery, uploading with a caption, retrying a failed upload from its notification, and
 * reporting a photo. Activities are opened and started through ScheduleActivityTest's static
 * helpers, and results are read from Persistence.ALBUM_PERSISTENCE for guide 101, album 1, which
 * the server's answers fill. Because the stored album changes in the background, listed() polls
 * with settle() until it matches what the test expects.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.app.activity.ScheduleActivityTest.findText;
import static com.sydato.android.app.activity.ScheduleActivityTest.installSampleGuide;
import static com.sydato.android.app.activity.ScheduleActivityTest.open;
import static com.sydato.android.app.activity.ScheduleActivityTest.settle;
import static com.sydato.android.app.activity.ScheduleActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.controller.sync.Constants;
import com.sydato.android.controller.sync.Edges;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.album.AlbumPhotoView;
import com.sydato.stubserver.StubServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import retrofit.RestAdapter;
import retrofit.mime.TypedString;

/**
 * The sample guide's album against the replacement server (which keeps its photos, likes and
 * reports for the whole run, so each test uses a photo of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The app link for album 1 of guide 101, which open() shows.
     */
    private static final String ALBUM = "gb://guide/101/album/1";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts with the sample guide installed, so the album link has a guide to open.
        installSampleGuide(app);
        // Kept across guide installs, with the database path of the test that made it.
        Persistence.ALBUM_PERSISTENCE.clear(101L);
    }

    @Test
    public void theAlbumShowsTheServersPhotosAndOneOpensInTheGallery() throws Exception {
        Activity album = open(ALBUM, app);
        AlbumPhotoView liked = null;
        // Keeps the last visible tile whose like count reads 3; if none does, liked stays null and
        // the click below fails the test.
        for (AlbumPhotoView tile : tiles((ListView) album.findViewById(R.id.albumList))) {
            liked = "3".equals(((TextView) tile.findViewById(R.id.likeCount)).getText().toString()) ? tile : liked;
        }
        liked.performClick();
        Intent gallery = shadowOf(app).getNextStartedActivity();
        // The tile with three likes must be photo 1, whose caption the gallery has to show.
        assertEquals(1, gallery.getLongExtra("photoId", 0));
        assertTrue(findText(start(gallery).getWindow().getDecorView(), "Boats at dawn") != null);
    }

    @Test
    public void aLikeInTheGalleryCountsOnTheServer() throws Exception {
        // Registers a new user on the stub server through the app's API and keeps its session
        // token, so the like below is sent as that user.
        String gbst = ApiUtil.newApi(app).createUser(null, null, new TypedString("Lee"), new TypedString("Park"),
                new TypedString("male"), new TypedString("guidebook"), new TypedString(app.getPackageName()),
                new TypedString(new GuidebookCredentials("lee@album.example", "secret12").toQuery())).getData().getGbst();
        // Sync is reset before signing in and again in finally, so no other test inherits this
        // user's pending changes.
        NotesTodoInboxTest.resetSync();
        SessionState.getInstance(app).setData(gbst);
        try {
            Activity album = open(ALBUM, app);
            GalleryActivity.start(2, 1, 101, album);
            // The caption's grandparent is the gallery page holding photo 2's like button and
            // count.
            View page = (View) findText(start(shadowOf(app).getNextStartedActivity()).getWindow().getDecorView(),
                    "The Main Hall").getParent().getParent();
            page.findViewById(R.id.like).performClick();
            // The page shows 2 likes right after the tap, before the sync is waited on.
            assertEquals("2 likes", ((TextView) page.findViewById(R.id.likeCount)).getText().toString());

            // Waits until the sync preferences hold the key for uploading user likes, so the like
            // has been sent before the album is read back.
            NotesTodoInboxTest.waitFor(app.getSharedPreferences(Edges.PREFERENCE_FILE, Context.MODE_PRIVATE),
                    "up:" + Constants.USER_LIKE);
            // Empties the stored photos of album 1 so reopening the album must refill them from
            // the server; the like count read afterwards is then the server's.
            Persistence.ALBUM_PERSISTENCE.get(101L).setPhotos(new ArrayList<GuidePhoto>(), 1);
            open(ALBUM, app);
            assertTrue(listed("The Main Hall", true));
            // likes() returns -1 when photo 2 is not stored, so 2 here means the server kept the
            // like.
            assertEquals(2, likes(2));
        } finally {
            // Signing out even when an assert fails keeps later tests anonymous.
            SessionState.getInstance(app).clearData();
            NotesTodoInboxTest.resetSync();
        }
    }

    @Test
    public void aPhotoUploadedWithACaptionAppearsInTheAlbum() throws Exception {
        FragmentActivity album = (FragmentActivity) open(ALBUM, app);
        // The upload item starts a picker; answering it with the file's Uri makes the album start
        // the caption screen, the next started activity.
        shadowOf(album).clickMenuItem(R.id.upload_photo);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        shadowOf(album).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile())));
        upload(start(shadowOf(album).getNextStartedActivity()), "Sunset over the quay");
        assertTrue(listed("Sunset over the quay", true));
    }

    @Test
    public void aFailedUploadOffersARetryThatUploadsOnceTheServerAnswers() throws Exception {
        // The app's API adapter first points where nothing answers (port 1), then at the server again.
        Field adapter = ApiUtil.class.getDeclaredField("adapterSecure");
        adapter.setAccessible(true);
        // The field is private and static, so it is set by reflection; the caption screen's upload
        // then fails and posts a notification.
        adapter.set(null, new RestAdapter.Builder().setServer("http://localhost:1").build());
        upload(start(new Intent(app, PhotoCaptionActivity.class).putExtra("uri", Uri.fromFile(photoFile()).toString())
                .putExtra("prodIdent", "harbour_summit").putExtra("album", "1")), "Harbour at night");
        adapter.set(null, null);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification must be the failure, titled with UPLOAD_FAILED.
        Notification failed = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.UPLOAD_FAILED), shadowOf(failed).getContentTitle().toString());

        // Sending the notification's content intent runs the retry; once it settles, the
        // notification is gone and the album lists the photo.
        failed.contentIntent.send();
        settle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        open(ALBUM, app);
        assertTrue(listed("Harbour at night", true));
    }

    @Test
    public void aReportedPhotoLeavesTheAlbum() throws Exception {
        Activity album = open(ALBUM, app);
        GalleryActivity.start(3, 1, 101, album);
        FragmentActivity gallery = (FragmentActivity) start(shadowOf(app).getNextStartedActivity());
        // The report item goes straight to the gallery's fragment as a fake menu item; the
        // confirmation dialog's positive button then sends the report.
        gallery.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .onOptionsItemSelected(new RoboMenuItem(R.id.report_photo));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        open(ALBUM, app);
        // Polls until photo 3, Robot demo, is gone from the stored album, and fails if it is still
        // there after 20 tries.
        assertFalse(listed("Robot demo", false));
    }

    private File photoFile() throws Exception {
        // An 8 by 8 PNG is enough to pick and upload; every call rewrites the same cache file.
        File photo = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return photo;
    }

    private static void upload(Activity caption, String text) throws Exception {
        ((TextView) caption.findViewById(R.id.caption)).setText(text);
        caption.findViewById(R.id.upload).performClick();
        // The caption screen finishes as soon as upload is pressed, and settle() then gives the
        // upload time to reach the server.
        assertTrue(caption.isFinishing());
        settle();
    }

    /** Whether the album as the app stored it lists the caption, once it does (or no longer does) as expected. */
    private static boolean listed(String caption, boolean expected) throws Exception {
        // Starting from the opposite of expected makes the loop run at least once. With expected
        // true, listed starts false; each pass settles and scans again, stopping when the caption
        // appears or after 20 passes, and the last result is returned for the caller to assert.
        boolean listed = !expected;
        for (int i = 0; i < 20 && listed != expected; i++) {
            settle();
            listed = false;
            for (GuidePhoto photo : Persistence.ALBUM_PERSISTENCE.get(101L).getPhotos(1)) {
                listed |= caption.equals(photo.getCaption());
            }
        }
        return listed;
    }

    private static int likes(long photoId) {
        for (GuidePhoto photo : Persistence.ALBUM_PERSISTENCE.get(101L).getPhotos(1)) {
            if (photo.getId() == photoId) {
                return photo.getLikeCount();
            }
        }
        // -1 means the photo is not in the stored album.
        return -1;
    }

    /** The photo tiles of the album's rows that show a photo, once the rows have loaded them. */
    private static List<AlbumPhotoView> tiles(ListView list) throws Exception {
        List<View> rows = new ArrayList<>();
        // Each row is built fresh from the adapter with no recycled view, as the list would show
        // it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        // One settle after all rows are built lets each row finish loading before its tiles are
        // inspected.
        settle();
        List<AlbumPhotoView> tiles = new ArrayList<>();
        for (View row : rows) {
            // Only the row's children are searched, not the row itself.
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                collect(((ViewGroup) row).getChildAt(i), tiles);
            }
        }
        return tiles;
    }

    private static void collect(View view, List<AlbumPhotoView> tiles) {
        if (view instanceof AlbumPhotoView) {
            // Hidden tiles are skipped, and a tile is never searched inside, so no views nested
            // within it are collected.
            if (view.getVisibility() == View.VISIBLE) {
                tiles.add((AlbumPhotoView) view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }
}
