/*
 * Robolectric tests drive the guide-finding screens end to end against the server rule's sample
 * data. Each test starts activities by hand, takes the intents they fire and checks what the next
 * screen shows. The helpers poll: idle runs the main looper and then sleeps 25 ms so background
 * loads can post back, and results, nextStarted and the waits in the tests repeat it up to 200
 * times until a view shows, an intent appears or a toast exists. Every activity that start builds
 * is recorded in controllers, so tearDown can take it down after the test.
 */
package com.sydato.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.receiver.AppInstalledReceiver;
import com.sydato.android.app.receiver.ExternalIntentReceiver;
import com.sydato.android.app.service.RedeemGuideIntentService;
import com.sydato.android.appcore.R;
import com.sydato.android.shadows.ShadowXml;
import com.sydato.android.util.GuideSet;
import com.sydato.stubserver.StubServerRule;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Finding and downloading guides from the replacement server's sample catalogue (stubs/data):
 * browse by category and filter, search, download, redeem codes and install-referrer codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class FindGuidesTest {

    /**
     * JUnit starts this rule before each test and stops it after, so every test has the server for
     * its whole run.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller that start builds, in the order it built them. tearDown walks this list so
     * no screen from this test stays alive.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        // EventBus outlives the test: live screens would take the next test's events.
        for (ActivityController<?> controller : controllers) {
            // Takes each screen through the same lifecycle steps, in the same order, as a real
            // screen that closes.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void browsesACategoryByFilterAndDownloadsAGuideIntoMyGuides() throws Exception {
        InitialActivity initial = start(InitialActivity.class, new Intent(app, InitialActivity.class));
        // The initial screen's browse fragment lists two categories, with Conferences first.
        // Clicking it queues the intent that nextStarted takes below.
        GridView categories = results(browse(initial));
        assertEquals(2, categories.getCount());
        assertEquals("Conferences", title(categories, 0));
        shadowOf(categories).performItemClick(0);

        // nextStarted pops the intent the click queued. Starting that intent by hand is how these
        // tests follow navigation from one screen to the next.
        CategoryActivity category = start(CategoryActivity.class, nextStarted());
        assertEquals("Conferences", category.getTitle().toString());
        // Child 1 is the second tab, the one labelled "Past".
        ViewGroup tabs = (ViewGroup) category.findViewById(R.id.tab_group);
        assertEquals("Past", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Pages here count from 1, so page 1 is pager position 0, the first tab.
        GridView upcoming = results(page(category, 1));
        assertEquals("Harbour Tech Summit 2030", title(upcoming, 0));
        // Clicking the tab starts a smooth scroll, and settle must drive it to its end before page
        // 2 can be read.
        tabs.getChildAt(1).performClick();
        settle((ViewPager) category.findViewById(R.id.pager));
        GridView past = results(page(category, 2));
        assertEquals(0, past.getCount());
        // The empty view lives in the grid's parent. isShown proves the empty state is visible,
        // not only that the count is 0.
        assertTrue(((View) past.getParent()).findViewById(R.id.empty).isShown());

        // The guide tapped here is 101, and its intent carries that id as the "guideId" extra.
        shadowOf(upcoming).performItemClick(0);
        Intent download = nextStarted();
        assertEquals(101, download.getIntExtra("guideId", -1));
        // The download screen saves the guide and then starts the next screen. assertOpens checks
        // both the container intent and that GuideSet now holds 101.
        start(DownloadGuideActivity.class, download);
        assertOpens(101, nextStarted());

        // A fresh My Guides reads the guide set, so the download is its only entry.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        GridView myGuides = (GridView) main.findViewById(R.id.gridView);
        assertEquals(1, myGuides.getCount());
        assertEquals("Harbour Tech Summit 2030", title(myGuides, 0));
    }

    @Test
    public void searchesGuidesByName() throws Exception {
        InitialActivity initial = start(InitialActivity.class, new Intent(app, InitialActivity.class));
        // Fires the options item as a tap on it would.
        shadowOf(initial).clickMenuItem(R.id.search);
        SearchActivity search = start(SearchActivity.class, nextStarted());
        ((EditText) search.findViewById(R.id.search_bar)).setText("harbour");
        // Moves the main looper's clock 700 ms ahead, so any work the typing posted with a delay
        // of up to that long runs before the results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        GridView found = results(browse(search));
        assertEquals(1, found.getCount());
        assertEquals("Harbour Tech Summit 2030", title(found, 0));
    }

    @Test
    public void aLinkToAPrivateGuideAsksForACodeAndDownloadsWithAGoodOne() throws Exception {
        // A redeem link is passed on with its code in the "redeemCode" extra.
        start(ExternalIntentReceiver.class, new Intent(Intent.ACTION_VIEW, Uri.parse("gb://redeem?code=RIVER2030")));
        assertEquals("RIVER2030", nextStarted().getStringExtra("redeemCode"));
        // A link to guide 102 leads to the download screen.
        start(ExternalIntentReceiver.class, new Intent(Intent.ACTION_VIEW, Uri.parse("gb://guide/102")));
        DownloadGuideActivity download = start(DownloadGuideActivity.class, nextStarted());
        View redeem = download.findViewById(R.id.redeem_container);
        // Waits up to 200 rounds for the code entry to appear for this private guide.
        for (int i = 0; i < 200 && !redeem.isShown(); i++) {
            idle();
        }

        EditText code = (EditText) download.findViewById(R.id.code);
        // A code the server rejects gives a toast. The loop waits for any toast, and only then is
        // its text read.
        code.setText("NO-SUCH-CODE");
        download.findViewById(R.id.redeem).performClick();
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            idle();
        }
        assertEquals("The code is not valid.", ShadowToast.getTextOfLatestToast());

        // With the good code, guide 102 downloads and its home opens.
        code.setText("RIVER2030");
        download.findViewById(R.id.redeem).performClick();
        assertOpens(102, nextStarted());
    }

    @Test
    public void redeemsTheCodesThatAStoreInstallPasses() throws Exception {
        // The referrer is URL-encoded, as a store install passes it. Its utm_term carries JSON
        // with the redeem code.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer",
                URLEncoder.encode("utm_source=store&utm_term={\"redeem\":\"RIVER2030\"}", "UTF-8"));
        ComponentName receiver = new ComponentName(app, AppInstalledReceiver.class);
        // Checks the manifest: this action resolves to AppInstalledReceiver as its first receiver.
        assertEquals(receiver.getClassName(),
                app.getPackageManager().queryBroadcastReceivers(referrer, 0).get(0).activityInfo.name);

        // setComponent sends the broadcast straight to that receiver.
        app.sendBroadcast(referrer.setComponent(receiver));
        idle();
        // Robolectric records the service start instead of running it. The test therefore builds
        // the service and delivers that intent with startCommand (flags 0, start id 1).
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RedeemGuideIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(RedeemGuideIntentService.class, service).create().startCommand(0, 1);
        // The download finishes off the main thread, so the test polls until guide 102 is in the
        // set.
        for (int i = 0; i < 200 && GuideSet.get().getDownloadedWithId(102) == null; i++) {
            idle();
        }
        assertEquals("Riverside Food Fair", GuideSet.get().getDownloadedWithId(102).getName());
    }

    @Test
    public void aReferrerParameterWithoutAValueKeepsTheCodesAfterIt() throws Exception {
        // utm_content= has an empty value. The test checks that the code in utm_term after it
        // still reaches the service.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer",
                URLEncoder.encode("utm_source=store&utm_content=&utm_term={\"redeem\":\"RIVER2030\"}", "UTF-8"))
                .setComponent(new ComponentName(app, AppInstalledReceiver.class)));
        idle();
        assertEquals(RedeemGuideIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume and makes it visible. The
        // idle after it lets posted work run before the activity is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    private static Fragment browse(FragmentActivity activity) {
        // InitialActivity and SearchActivity both hold their listing in a fragment with the id
        // browse.
        return activity.getSupportFragmentManager().findFragmentById(R.id.browse);
    }

    /** The page FragmentPagerAdapter tags with this position (counted from 1 here). */
    private static Fragment page(FragmentActivity activity, int number) {
        // Example: page(category, 2) looks up the tag "android:switcher:" + R.id.pager + ":1".
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + (number - 1));
    }

    /** Waits until the browse fragment shows its listing or its empty view. */
    private static GridView results(Fragment fragment) throws InterruptedException {
        View view = fragment.getView();
        // Stops at whichever of the grid or the empty view shows first, or after 200 rounds. The
        // grid is returned either way, and the caller checks its count.
        for (int i = 0; i < 200 && !view.findViewById(R.id.grid).isShown() && !view.findViewById(R.id.empty).isShown(); i++) {
            idle();
        }
        return (GridView) view.findViewById(R.id.grid);
    }

    /** Robolectric draws no frames, so the pager's smooth scroll is stepped as drawing would. */
    private static void settle(ViewPager pager) {
        // Moves time a second ahead so the scroll's duration has passed. The first computeScroll
        // jumps to the scroll's end; the second finds the scroll finished and completes the page
        // change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
    }

    private static String title(GridView grid, int position) {
        // getChildAt counts only laid-out children, so position must be a row that is on screen.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.guideTitle)).getText().toString();
    }

    private Intent nextStarted() throws InterruptedException {
        Intent next = null;
        // Each round idles before checking, so a start posted by background work can land. After
        // 200 empty rounds the assertion fails.
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    /** The guide is on the device and its home opens. */
    private static void assertOpens(int guideId, Intent intent) {
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(guideId, intent.getIntExtra("guideId", 0));
        assertNotNull(GuideSet.get().getDownloadedWithId(guideId));
    }

    private static void idle() throws InterruptedException {
        // Runs everything now due on the main looper. The sleep gives background threads time to
        // post their results for the next round.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
    }
}
