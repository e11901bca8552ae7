/*
 * Drives whole-app flows under Robolectric against the stub server: the widget's configure screen
 * and its click, the hidden gesture that opens the diagnostics report and its emailed zip, the
 * password and agreement gates of other build types, and a download's analytics event. Build types
 * are switched by putting values into ShadowConfigResources.VALUES before the launch activity is
 * built, and tearDown clears them so every test starts with the default build. Most tests install
 * the sample guide first with install(), then build each next activity from the intent the
 * previous step recorded on the application's shadow.
 */
package com.sydato.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sydato.android.app.activity.AgreementSplashActivity;
import com.sydato.android.app.activity.DiagnosticsActivity;
import com.sydato.android.app.activity.DownloadGuideActivity;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.app.activity.PasswordSplashActivity;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.container.DrawerView;
import com.sydato.android.app.receiver.ExternalIntentReceiver;
import com.sydato.android.app.widget.GuidebookAppWidgetConfigure;
import com.sydato.android.app.widget.GuidebookAppWidgetProvider;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.shadows.ShadowConfigResources;
import com.sydato.android.shadows.ShadowXml;
import com.sydato.android.util.GuideSet;
import com.sydato.stubserver.StubData;
import com.sydato.stubserver.StubServerRule;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The home-screen widget, the diagnostics report, the standalone and enterprise starts (other
 * builds' settings through ShadowConfigResources) and the analytics the app sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowXml.class, ShadowConfigResources.class})
public class WidgetDiagnosticsBuildsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    // The Robolectric application of the current test; every activity here is built in it, so its
    // shadow records the intents they start.
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The overrides are static and shared, so clearing them keeps one test's build type,
        // password or agreement URL out of the next test.
        ShadowConfigResources.VALUES.clear();
    }

    @Test
    public void widgetIsSetToADownloadedGuideAndOpensIt() throws Exception {
        install();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The shadow manager registers a widget for the provider with its layout and returns the
        // id that the configure intent must carry.
        int widgetId = shadowOf(manager).createWidget(GuidebookAppWidgetProvider.class, R.layout.guidebook_appwidget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Checks that the manifest routes the configure action to this activity, not only that the
        // class can be built.
        assertEquals(GuidebookAppWidgetConfigure.class.getName(),
                app.getPackageManager().resolveActivity(configure, 0).activityInfo.name);
        GuidebookAppWidgetConfigure activity = Robolectric.buildActivity(GuidebookAppWidgetConfigure.class, configure).setup().get();
        RadioGroup guides = (RadioGroup) activity.findViewById(R.id.guides_radio_group);
        // One radio button per installed guide; install() put exactly one there.
        assertEquals(1, guides.getChildCount());
        assertEquals("Harbour Tech Summit 2030", ((TextView) guides.getChildAt(0)).getText().toString());

        // Saving before a guide is chosen only shows a toast and leaves the screen open.
        activity.findViewById(R.id.save_button).performClick();
        assertEquals(app.getString(R.string.APP_WIDGET_SELECT_A_GUIDE), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        guides.check(guides.getChildAt(0).getId());
        activity.findViewById(R.id.save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Runs the tasks already posted to the main looper, so any update posted while saving is
        // applied before the widget's view is read.
        idle(0);

        View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals("Harbour Tech Summit 2030", ((TextView) widget.findViewById(R.id.appWidgetTitle)).getText().toString());
        widget.findViewById(R.id.appWidget).performClick();
        // The widget's click starts an intent that must resolve to ExternalIntentReceiver, which
        // then forwards to the guide's home screen.
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(ExternalIntentReceiver.class.getName(), app.getPackageManager()
                .resolveActivity(click, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Activity receiver = Robolectric.buildActivity(ExternalIntentReceiver.class, click).setup().get();
        Intent home = shadowOf(receiver).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), home.getComponent().getClassName());
        // 101 is the id the tests use for the installed harbour_summit guide.
        assertEquals(101, home.getIntExtra("guideId", 0));
    }

    @Test
    public void hiddenGestureOpensTheReportWhichCanBeCopiedAndEmailed() throws Exception {
        install();
        Intent intent = new Intent(app, ContainerActivity.class);
        // GuideParams puts guide 101 into the intent as extras, the form ContainerActivity reads.
        new GuideParams(101).setAsExtras(intent);
        ContainerActivity home = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ((DrawerView) home.findViewById(R.id.folder)).openDrawer(Gravity.LEFT, false);
        // Letting 300 ms of the drawer's animation run leaves the home screen steady; the intents
        // recorded so far are then cleared so the checks below see only what the taps start.
        idle(300);
        shadowOf(app).clearNextStartedActivities();
        View actionBar = home.getSupportActionBar().getCustomView();
        // Seven taps on the action bar's custom view start nothing; the eighth tap is the one that
        // opens diagnostics.
        for (int i = 0; i < 7; i++) {
            actionBar.performClick();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        actionBar.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DiagnosticsActivity.class.getName(), open.getComponent().getClassName());

        DiagnosticsActivity diagnostics = Robolectric.buildActivity(DiagnosticsActivity.class, open).setup().get();
        View version = diagnostics.findViewById(R.id.item_versionCode);
        // 130 is the version code the screen must report, and the value must be selectable so a
        // user can copy it.
        assertEquals("130", ((TextView) version.findViewById(R.id.diagitem_data)).getText().toString());
        assertTrue(((TextView) version.findViewById(R.id.diagitem_data)).isTextSelectable());
        View os = diagnostics.findViewById(R.id.item_osversion);
        // The OS line shows the release name followed by the API level in parentheses, which this
        // test expects to be 35.
        assertEquals(android.os.Build.VERSION.RELEASE + " (35)", ((TextView) os.findViewById(R.id.diagitem_data)).getText().toString());
        ListView list = (ListView) diagnostics.findViewById(R.id.list_guides);
        // Header rows are subtracted so only guide rows are counted: one, for the installed
        // sample.
        assertEquals(1, list.getCount() - list.getHeaderViewsCount());

        // clickMenuItem returns false when the menu has no such item, so the assert also checks
        // that the report item exists.
        assertTrue(shadowOf(diagnostics).clickMenuItem(R.id.diagnostic_report));
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The share intent's stream extra is a file Uri whose path is the zip. Its diagnostics.txt
        // must name the guide and show the version code after the " : " separator.
        try (ZipFile zip = new ZipFile(((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
            String report = IOUtils.toString(zip.getInputStream(zip.getEntry("diagnostics.txt")), "UTF-8");
            assertTrue(report, report.contains("Harbour Tech Summit 2030") && report.contains(" : 130"));
        }
    }

    @Test
    public void standaloneStartAsksForThePassword() throws Exception {
        install();
        // Turns the app into a standalone build fixed to one guide, with its product identifier
        // and guide id taken from these overrides; such a launch goes through the password splash.
        ShadowConfigResources.VALUES.put(R.integer.build_type, Build.STANDALONE);
        ShadowConfigResources.VALUES.put(R.string.standalone_product_identifier, "harbour_summit");
        ShadowConfigResources.VALUES.put(R.integer.standalone_guide_id, 101);
        // SHA-256 of "letmein", the password of this test's build
        ShadowConfigResources.VALUES.put(R.string.hashed_password, "1c848330aa9692654ef5b2325d0b641cb9fa57dae36e354109f3f7286efdc23f");

        // LaunchActivity only starts the next screen, whose intent is taken from the application's
        // shadow.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        PasswordSplashActivity splash = splash(shadowOf(app).getNextStartedActivity());
        // A wrong password shows the wrong-password toast and starts nothing.
        enter(splash, "letme");
        assertEquals(app.getString(R.string.PASSWORD_SPLASH_WRONG), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        enter(splash, "letmein");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(101, home.getIntExtra("guideId", 0));
        // A second launch goes straight to the guide, so a correct password is remembered and the
        // splash is skipped.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(ContainerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A link asks first too, then opens where it points.
        app.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().clear().commit();
        // The link asks again because the splash state was just cleared. After the password it
        // opens the schedule the link names rather than the guide's home.
        Robolectric.buildActivity(ExternalIntentReceiver.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gb://guide/101/schedule"))).setup();
        enter(splash(shadowOf(app).getNextStartedActivity()), "letmein");
        assertEquals(ScheduleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enterpriseStartShowsTheAgreementFirst() {
        // An enterprise build shows the agreement from agreement_url before the main screen;
        // pointing it at the app's terms URL lets the loaded URL be compared.
        ShadowConfigResources.VALUES.put(R.integer.build_type, Build.ENTERPRISE);
        ShadowConfigResources.VALUES.put(R.string.agreement_url, app.getString(R.string.url_terms));

        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementSplashActivity.class.getName(), open.getComponent().getClassName());
        AgreementSplashActivity agreement = Robolectric.buildActivity(AgreementSplashActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.url_terms), shadowOf((WebView) agreement.findViewById(R.id.web)).getLastLoadedUrl());
        // Accepting opens MainActivity, and the next launch goes there without the agreement, so
        // the acceptance is stored.
        agreement.findViewById(R.id.accept).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app as built reports: a download reaches Mixpanel's queue on the device with its duration and the app's properties. */
    @Test
    public void downloadIsQueuedForMixpanelWithItsDurationAndTheAppsProperties() throws Exception {
        // Starts downloading guide 101 from the stub server; the event is queued by Mixpanel's own
        // worker, off the main looper.
        Robolectric.buildActivity(DownloadGuideActivity.class, DownloadGuideActivity.makeIntent(101, null, app)).setup();
        JSONObject download = null;
        // Polls up to 200 times, each pass advancing the main looper by 25 ms and sleeping 25 ms
        // of real time, so the worker has about five seconds in all to queue the event.
        for (int i = 0; i < 200 && download == null; i++) {
            idle(25);
            Thread.sleep(25);
            download = queuedMixpanelEvent("GuideDownload");
        }
        assertNotNull("GuideDownload in Mixpanel's queue", download);
        JSONObject properties = download.getJSONObject("properties");
        // Values are checked as the queue stores them: the guide id as a string, the two timing
        // keys present, and the platform id taken from the app's properties.
        assertEquals("101", properties.getString("guide_id"));
        assertTrue(properties.has("download_duration") && properties.has("start_time"));
        assertEquals("guidebook", properties.getString("platform_id"));
    }

    /** The named event from Mixpanel's queue on the device (its database "mixpanel"), or null while it isn't there. */
    private JSONObject queuedMixpanelEvent(String name) throws Exception {
        // The database may not exist until the first event is queued, so a missing file means the
        // event is not there yet.
        File file = app.getDatabasePath("mixpanel");
        if (!file.exists()) {
            return null;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor events = db.rawQuery("SELECT data FROM events", null)) {
            while (events.moveToNext()) {
                JSONObject event = new JSONObject(events.getString(0));
                if (name.equals(event.getString("event"))) {
                    return event;
                }
            }
        } catch (SQLiteException notYetCreated) {
            // Mixpanel's worker creates its table on the first event.
        }
        return null;
    }

    // Puts the harbour_summit bundle from the stub data into the guides folder, then has GuideSet
    // read the folder again so the running app sees the guide.
    private void install() throws Exception {
        GuideBundleFactory.createFromZipFile(new ByteArrayInputStream(
                new StubData(new File("stubs/data")).guides.get("harbour_summit").zip), "harbour_summit", app);
        GuideSet.initialize(app);
    }

    private static PasswordSplashActivity splash(Intent intent) {
        // Fails at once when the intent does not open the password splash, before anything is
        // built from it.
        assertEquals(PasswordSplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PasswordSplashActivity.class, intent).setup().get();
    }

    private static void enter(PasswordSplashActivity splash, String password) {
        ((EditText) splash.findViewById(R.id.password)).setText(password);
        // The password is checked on the submit click, as when a user taps it.
        splash.findViewById(R.id.submit).performClick();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
