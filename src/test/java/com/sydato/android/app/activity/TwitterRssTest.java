/*
 * Opens the sample guide's Twitter and news screens through UriLauncher, the same path a guide
 * link takes, and checks what they list and open. Twitter sign-in goes through
 * TwitterLoginActivity against the stub server, with the redirect handed to the web view's client
 * by hand. ScheduleActivityTest's helper installs the guide before each test. Every screen is
 * built by start and kept by its controller, so tearDown can take it down before signing out of
 * Twitter.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.app.activity.ScheduleActivityTest.installSampleGuide;
import static com.sydato.android.app.activity.ScheduleActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.TwitterClient;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideMenuItemDao;
import com.sydato.android.model.RssItem;
import com.sydato.android.persistence.Persistence;
import com.sydato.stubserver.StubServer;
import com.sydato.stubserver.StubServerRule;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import twitter4j.Status;

/** The sample guide's Twitter module (signing in through the replacement server) and its news feed. */
@RunWith(RobolectricTestRunner.class)
public class TwitterRssTest {

    /**
     * JUnit applies the stub server rule around every test method, so both Twitter and the feeds
     * are answered by it.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every screen start built, in the order they were opened, so tearDown can end
     * their lifecycles.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        installSampleGuide(app);
    }

    /** Closes the screens, so their fragments leave the event bus, and signs out of Twitter. */
    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : opened) {
            // Pausing before stopping and destroying follows Android's lifecycle order.
            controller.pause().stop().destroy();
        }
        // Leaves no Twitter sign-in behind, so the next test's screens start at their login view.
        TwitterClient.logout(app);
    }

    @Test
    public void afterSigningInTheTwitterItemShowsTheHashtagsTweetsAndMoreOnScrolling() throws Exception {
        Activity twitter = open(menuUrl("Twitter"));
        signIn(twitter);
        ListView list = (ListView) twitter.findViewById(R.id.list);
        // The first page holds 15 tweets; selecting the last one, at index 14, loads 6 more,
        // bringing the count to 21.
        assertEquals(15, list.getCount());
        assertEquals("See you next year! #harboursummit", ((Status) list.getItemAtPosition(0)).getText());

        list.setSelection(14);
        settle();
        assertEquals(21, list.getCount());
        assertEquals("Doors open at 8:00, badges at the Main Hall desk. #harboursummit", ((Status) list.getItemAtPosition(20)).getText());
    }

    @Test
    public void aUsersTimelineOpensATweetAndAnUnknownUserOrSigningOutShowTheirState() throws Exception {
        Activity timeline = open("gb://guide/101/twitter?username=robo_ben");
        signIn(timeline);
        ListView list = (ListView) timeline.findViewById(R.id.list);
        assertEquals(6, list.getCount());
        // Tapping a tweet starts an activity from the application, whose data is the tweet's web
        // address.
        shadowOf(list).performItemClick(0);
        assertEquals("https://twitter.com/robo_ben/status/1020", shadowOf(app).getNextStartedActivity().getDataString());

        open("gb://guide/101/twitter?username=nobody");
        // A username the server does not know ends in the request-failed toast.
        assertEquals(app.getString(R.string.TWITTER_REQUEST_FAILED), ShadowToast.getTextOfLatestToast());

        // Signing out switches the timeline that is still open back to its login view and hides
        // the list.
        TwitterClient.logout(app);
        assertEquals(View.VISIBLE, timeline.findViewById(R.id.login_container).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void theNewsItemListsTheFeedAndAnItemOpensItsPage() throws Exception {
        ListView list = (ListView) open(menuUrl("News")).findViewById(R.id.list);
        assertEquals(3, list.getCount());
        assertEquals("Day Two Keynote moves to 9:30", ((RssItem) list.getItemAtPosition(0)).getTitle());

        shadowOf(list).performItemClick(0);
        // The tapped item starts the article page, whose intent is read from the application's
        // started activities.
        Activity page = start(shadowOf(app).getNextStartedActivity());
        assertEquals("Day Two Keynote moves to 9:30", page.getTitle().toString());
        assertEquals("Day Two Keynote moves to 9:30", ((TextView) page.findViewById(R.id.rssTitle)).getText().toString());
        // The article body goes to the web view through loadDataWithBaseURL, so the HTML is read
        // from the shadow's last such call.
        String html = shadowOf((WebView) page.findViewById(R.id.rssWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b>9:30</b>"));
        // The more button starts a view of the item's own link.
        page.findViewById(R.id.rssMoreButton).performClick();
        assertEquals("https://www.example.org/news/keynote-moved", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFeedThatCannotBeFetchedOrAnInvalidAddressShowsTheError() throws Exception {
        // A feed address on the stub server that cannot be fetched; the screen reports it with the
        // no-connection toast.
        open("gb://guide/101/rss?dataUrl=" + Uri.encode("http://localhost:" + StubServer.HTTP_PORT + "/feeds/missing.xml"));
        assertEquals(app.getString(R.string.NO_DATA_CONNECTION), ShadowToast.getTextOfLatestToast());
        // A value that is not an address at all is rejected with the invalid-address toast.
        open("gb://guide/101/rss?dataUrl=news");
        assertEquals(app.getString(R.string.RSS_INVALID_URL), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the screen's sign-in button and goes through TwitterLoginActivity; the web view cannot
     * load pages here, so the test fetches the authentication page and hands its redirect to the
     * view's client, as the web view would.
     */
    private void signIn(Activity twitter) throws Exception {
        assertEquals(View.VISIBLE, twitter.findViewById(R.id.login_container).getVisibility());
        twitter.findViewById(R.id.login).performClick();
        Activity login = start(shadowOf(app).getNextStartedActivity());
        WebView web = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        // Redirects are not followed, so the Location header holds the address the login page
        // sends the browser to.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        // Reports that redirect address to the client as a started page, which the login screen
        // reacts to by finishing.
        shadowOf(web).getWebViewClient().onPageStarted(web, page.getHeaderField("Location"), null);
        settle();
        assertTrue(login.isFinishing());
    }

    private Activity open(String uri) throws Exception {
        return start(UriLauncher.getIntent(uri, app));
    }

    private Activity start(Intent intent) throws Exception {
        // The activity class comes from the intent's component by name; an intent without a
        // component throws NullPointerException here.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    private static String menuUrl(String name) {
        // unique() returns the single menu item with that name; with no match it returns null and
        // getUrl throws.
        return Persistence.GUIDE_SESSION.get(101L).getGuideMenuItemDao().queryBuilder()
                .where(GuideMenuItemDao.Properties.Name.eq(name)).unique().getUrl();
    }
}
