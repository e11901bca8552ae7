/*
 * Tests a downloaded sample guide, id 101, under Robolectric. Before each test, the database, the
 * app session and the guide's scope are cleared. The guide is then saved from the server that
 * StubServerRule runs, and GuideSet is reloaded. The tests then drive the ContainerActivity home,
 * the link receiver and the PDF, search and share screens. The helpers build activities from
 * intents, read the next started intent off a shadow, and move the main looper's clock on by given
 * milliseconds, so posted work is seen only after such idling. One test checks
 * PersistableScheduler on its own with a hand-moved clock.
 */
package com.sydato.android.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sydato.android.app.activity.guide.ShareGuideMenuItem;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.container.DrawerView;
import com.sydato.android.app.activity.guide.container.menu.MenuItemsView;
import com.sydato.android.app.activity.guide.details.SearchBar;
import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.app.fragment.WebFragment;
import com.sydato.android.app.receiver.ExternalIntentReceiver;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.pdf.OpenPdfActivity;
import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.model.GuideParams;
import com.sydato.android.network.GuideSaver;
import com.sydato.android.network.PublicGuideDownloadBuilder;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.thread.scheduler.PersistableScheduler;
import com.sydato.android.thread.scheduler.Scheduler;
import com.sydato.android.util.GuideSet;
import com.sydato.stubserver.StubServerRule;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A downloaded sample guide (stubs/data, through the replacement server) opened in its home: the
 * drawer, embedded screens, links, PDFs, updates, search and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideHomeTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final int GUIDE_ID = 101;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void downloadSampleGuide() {
        // Clearing comes before the save so that each test begins from a fresh download. GuideSet
        // is initialized last so that the just-saved guide is among the ones it loads.
        GuidebookDatabase.resetDb();
        Persistence.APP_SESSION.clear();
        Persistence.clearGuideScope(GUIDE_ID);
        new GuideSaver(new PublicGuideDownloadBuilder(GUIDE_ID, context).build()).save(context);
        GuideSet.initialize(context);
    }

    @Test
    public void homeShowsTheMenuEmbedsItsScreensAndShowsTheTutorialOnce() {
        ContainerActivity home = openHome();
        MenuItemsView menu = (MenuItemsView) home.findViewById(R.id.menu);
        // The menu lists 18 items, and on opening the first one is marked activated.
        assertEquals(18, menu.getCount());
        assertEquals("General Info", item(menu, 0).getName());
        assertTrue(menu.getAdapter().getView(0, null, menu).isActivated());
        int embedded = 0;
        for (int i = 0; i < menu.getCount(); i++) {
            // Counts the items whose URL FragmentResolver can show inside the home. Of the 18,
            // three cannot be shown (as the message below names them), which leaves 15.
            embedded += FragmentResolver.canResolve(item(menu, i).getUrl(), home) ? 1 : 0;
        }
        assertEquals("all but the PDF, external app and scanner", 15, embedded);

        // The first opening of the home starts the drawer tutorial. Sending RESULT_OK back to the
        // home is what lets the drawer slide open.
        Intent tutorial = shadowOf(home).getNextStartedActivity();
        assertEquals(DrawerTutorial.class.getName(), tutorial.getComponent().getClassName());
        shadowOf(home).receiveResult(tutorial, Activity.RESULT_OK, null);
        assertTrue(slidesOpen((DrawerView) home.findViewById(R.id.folder)));

        // Website is embedded as a WebFragment in R.id.content instead of starting an activity.
        // Its row, position 10, becomes the activated one.
        click(menu, "Website");
        Fragment web = home.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(web instanceof WebFragment);
        assertEquals("https://www.example.org/", shadowOf((WebView) web.getView()).getLastLoadedUrl());
        assertTrue(menu.getAdapter().getView(10, null, menu).isActivated());

        // A second opening starts nothing, which shows that the tutorial is only shown once per
        // install.
        assertNull(shadowOf(openHome()).getNextStartedActivity());
    }

    @Test
    public void linksOpenTheirScreens() {
        assertEquals(ExternalIntentReceiver.class.getName(), context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("gb://guide/101/schedule")), 0).activityInfo.name);
        assertEquals(ContainerActivity.class.getName(), launched("gb://guide/101").getComponent().getClassName());
        assertEquals(ScheduleActivity.class.getName(), launched("gb://guide/101/schedule").getComponent().getClassName());
        Intent event = launched("http://guides.example/guide/101/event/2");
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(2, event.getIntExtra("id", 0));

        // The dataSource parameter is URL-encoded (%3A for ':' and %2F for '/'). The receiver
        // decodes it, and the #b fragment of the link is kept on the URL that is loaded.
        Intent page = launched("gb://guide/101/web?dataSource=https%3A%2F%2Fwww.example.org%2Fa#b");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView view = (WebView) web.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals("https://www.example.org/a#b", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void sponsorBannerOpensItsLink() {
        ContainerActivity home = openHome();
        ((DrawerView) home.findViewById(R.id.folder)).openDrawer(Gravity.LEFT, false);
        // The drawer opens without animation, and idling afterwards lets the sponsor banner become
        // visible.
        idle(300);
        View sponsors = home.findViewById(R.id.sponsors);
        assertEquals(View.VISIBLE, sponsors.getVisibility());
        // Drops the tutorial intent from openHome, so the next started intent is the sponsor's.
        shadowOf(home).clearNextStartedActivities();
        sponsors.performClick();
        Intent sponsor = shadowOf(home).getNextStartedActivity();
        assertEquals(PoiActivity.class.getName(), sponsor.getComponent().getClassName());
        assertEquals(1, sponsor.getIntExtra("id", 0));
    }

    @Test
    public void aSponsorRotationRestoredLaterKeepsOnlyWhatIsLeftOfItsDelay() {
        // A one-element array, so that the lambda clock can be moved from the test body.
        long[] now = {0};
        List<Long> delays = new ArrayList<>();
        List<PersistableScheduler.Item<Long>> saved = new ArrayList<>();
        // The Persistence records every item and consume always returns the first one, so both
        // restores read the same saved item. The Scheduler only records the delays it is given.
        PersistableScheduler<Long> rotation = new PersistableScheduler<>(() -> now[0],
                new com.sydato.android.thread.scheduler.Persistence<Long>() {
                    public void persist(PersistableScheduler.Item<Long> item) { saved.add(item); }
                    public PersistableScheduler.Item<Long> consume() { return saved.get(0); }
                },
                new Scheduler<Long>() {
                    public void schedule(Long sponsorId, long delay) { delays.add(delay); }
                    public void cancel() { }
                });
        rotation.schedule(1L, 10000);
        now[0] = 1000;
        rotation.persist();
        now[0] = 3000;
        // Worked trace: scheduled at 0 for 10000. The persist at 1000 does not move the deadline,
        // so a restore at 3000 schedules 10000 - 3000 = 7000. A restore at 20000 is past the
        // deadline and gives 0, not a negative delay.
        rotation.restore();
        now[0] = 20000;
        rotation.restore();
        assertEquals(Arrays.asList(10000L, 7000L, 0L), delays);
    }

    @Test
    public void pdfItemOpensThePdfFromTheGuide() throws Exception {
        ContainerActivity home = openHome();
        // Drops the tutorial intent so that the menu click's intent is read next.
        shadowOf(home).clearNextStartedActivities();
        click((MenuItemsView) home.findViewById(R.id.menu), "Programme");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(OpenPdfActivity.class.getName(), open.getComponent().getClassName());

        OpenPdfActivity pdfScreen = Robolectric.buildActivity(OpenPdfActivity.class, open).setup().get();
        Intent view = null;
        // The viewer intent comes only after posted work, so this polls for up to 100 × 50 ms of
        // looper time.
        for (int i = 0; i < 100 && view == null; i++) {
            idle(50);
            view = shadowOf(pdfScreen).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The content URI is read back through the resolver and must match the PDF file in the
        // guide's data byte for byte.
        ParcelFileDescriptor pdf = context.getContentResolver().openFileDescriptor(view.getData(), "r");
        byte[] expected = FileUtils.readFileToByteArray(new File("stubs/data/guides/harbour_summit/programme.pdf"));
        assertArrayEquals(expected, IOUtils.toByteArray(new FileInputStream(pdf.getFileDescriptor())));
    }

    @Test
    public void newerVersionOnTheServerIsInstalled() throws Exception {
        // The in-memory summary is lowered to version 2, and the guide.db value in the installed
        // manifest.json is set to 0. The assertions then expect version 3 after the home's update.
        GuideSet.get().getDownloadedWithId(GUIDE_ID).getSummary().bundleVersion = 2;
        File manifest = new File(GuideBundle.getGuideBundleRootPath("harbour_summit", context), "manifest.json");
        FileUtils.writeStringToFile(manifest,
                FileUtils.readFileToString(manifest, "utf-8").replace("\"guide.db\":1901264400", "\"guide.db\":0"), "utf-8");

        ContainerActivity home = openHome();
        awaitToast(R.string.UPDATES_COMPLETE);
        assertEquals(3, (int) GuideSet.get().getDownloadedWithId(GUIDE_ID).getSummary().bundleVersion);
        // After installing the update, the home finishes itself, so a new home is opened to check
        // again.
        assertTrue(home.isFinishing());

        ContainerActivity restarted = openHome();
        shadowOf(restarted).clickMenuItem(R.id.update);
        // With version 3 already installed, the update menu item reports that there is nothing
        // newer.
        awaitToast(R.string.UPDATES_NONE);
    }

    @Test
    public void searchFindsASessionByItsTitle() {
        ContainerActivity home = openHome();
        shadowOf(home).clearNextStartedActivities();
        // The search menu item starts SearchableActivity, which is built from the exact intent the
        // home started.
        shadowOf(home).clickMenuItem(R.id.search);
        SearchableActivity search = Robolectric.buildActivity(SearchableActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        ((SearchBar) search.findViewById(R.id.search_bar)).setText("robot");
        // Idles 800 ms after typing so that the query can run and fill the result list.
        idle(800);
        ListView results = (ListView) search.findViewById(R.id.list);
        assertEquals(2, results.getCount());
        // The order of the two hits is not fixed, so the index of the session row is looked up by
        // its label.
        int session = "Build a Robot".equals(label(results, 0)) ? 0 : 1;
        assertEquals("Build a Robot", label(results, session));
        results.performItemClick(null, session, 0);
        Intent event = shadowOf(search).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(2, event.getIntExtra("id", 0));
    }

    @Test
    public void shareOpensTheChooserWithTheShareText() {
        ContainerActivity home = openHome();
        shadowOf(home).clearNextStartedActivities();
        // The share action starts ChooserActivity, with the send intent wrapped in EXTRA_INTENT.
        new ShareGuideMenuItem(home, GUIDE_ID).action();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooserActivity.class.getName(), chooser.getComponent().getClassName());

        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Registers two apps for the send intent. Picking item 1 below selects the chat app, the
        // second one added.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(send, sharingApp("org.example.mail"));
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(send, sharingApp("org.example.chat"));
        // Turned before the pick, the screen shows the chooser again, once.
        ChooserActivity picker = Robolectric.buildActivity(ChooserActivity.class, chooser).setup().recreate().get();
        // Lets the recreated activity's posted fragment work run before the fragments are counted.
        idle(0);
        // A single fragment after the recreate shows the chooser dialog was not added twice.
        assertEquals(1, picker.getSupportFragmentManager().getFragments().size());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent shared = shadowOf(picker).getNextStartedActivity();
        assertEquals("org.example.chat", shared.getComponent().getPackageName());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("http://guides.example/guide/101/"));
        // After a pick, the chooser starts the chosen app and finishes itself.
        assertTrue(picker.isFinishing());
    }

    private ContainerActivity openHome() {
        Intent intent = new Intent(context, ContainerActivity.class);
        // GuideParams writes guide 101 into the intent's extras, which the home reads to pick its
        // guide.
        new GuideParams(GUIDE_ID).setAsExtras(intent);
        // setup() takes the activity through create, start and resume. The idle after it runs the
        // work posted during those steps.
        ContainerActivity home = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        idle(300);
        return home;
    }

    /** Robolectric draws no frames, so the drawer's animated slide is stepped as drawing would. */
    private static boolean slidesOpen(DrawerView drawer) {
        // Steps at most 60 frames of 16 ms, about one second, and stops early once the drawer is
        // open. computeScroll moves the slide on by one frame each time.
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            idle(16);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.LEFT);
    }

    private Intent launched(String uri) {
        Activity receiver = Robolectric.buildActivity(ExternalIntentReceiver.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        Intent intent = shadowOf(receiver).getNextStartedActivity();
        // Uses the link as the failure message, so a link that starts nothing is named in the
        // report.
        assertNotNull(uri, intent);
        return intent;
    }

    private static GuideMenuItem item(ListView menu, int position) {
        return (GuideMenuItem) menu.getAdapter().getItem(position);
    }

    /**
     * Clicks every row whose name matches. A name that matches no row clicks nothing, and the test
     * then fails on what it expected to start.
     */
    private static void click(MenuItemsView menu, String name) {
        for (int i = 0; i < menu.getCount(); i++) {
            if (name.equals(item(menu, i).getName())) {
                menu.performItemClick(null, i, 0);
            }
        }
        // Idles after the click so that a fragment swap or activity start has happened before the
        // caller checks for it.
        idle(300);
    }

    private static String label(ListView results, int position) {
        // The result adapter hands out Cursor rows, and the label is read from the row's "title"
        // column.
        android.database.Cursor row = (android.database.Cursor) results.getAdapter().getItem(position);
        return row.getString(row.getColumnIndex("title"));
    }

    private static ResolveInfo sharingApp(String packageName) {
        // Both activityInfo and applicationInfo carry the package, and the label is the package
        // name. The intent started after the pick takes its package from here, as the share test
        // checks.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Send";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = packageName;
        app.nonLocalizedLabel = packageName;
        return app;
    }

    private void awaitToast(int text) throws InterruptedException {
        String expected = context.getString(text);
        // The update runs off the main thread, so this sleeps real time and drains the looper in
        // turn, for up to 200 × 50 ms. The final assert reports the last toast if it never came.
        for (int i = 0; i < 200 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static void idle(long millis) {
        // Moves the main looper's clock on by the given time and runs whatever falls due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
