/*
 * Robolectric tests start the app as the launcher does and check My Guides: the empty state, a
 * guide unpacked from the sample data, and a download driven by posted save events. launchMyGuides
 * asserts that the launcher resolves to LaunchActivity, which finishes and starts MainActivity. It
 * then keeps that screen's controller in main and returns the guide grid. tearDown destroys the
 * screen so it takes no events from later tests.
 */
package com.sydato.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Push;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSaveStarted;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.util.GuideSet;
import com.sydato.stubserver.StubData;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's start (launcher, build type, My Guides) and what My Guides does with a guide. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launchMyGuides. It stays null when a test fails before launching, which tearDown
     * checks for.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // EventBus outlives the test: a live My Guides would still take the next test's events.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void launcherOpensMyGuidesWithAWayToAddOne() {
        GridView grid = launchMyGuides();

        // Checks which push implementation this build type uses: PARSE.
        assertEquals(Push.PARSE, Push.getPushImplementation());
        assertEquals(app.getString(R.string.GUIDE_SELECTOR_TITLE), main.get().getTitle().toString());
        assertEquals(0, grid.getCount());
        // While the grid is empty, the header with the add button shows.
        assertTrue(main.get().findViewById(R.id.header).isShown());
        main.get().findViewById(R.id.add_guide).performClick();
        // The add button leads to the guide finder.
        assertEquals("com.sydato.android.app.activity.InitialActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuideOnDiskIsListedOpensAndIsDeleted() throws Exception {
        // Unpacks the sample guide's zip as a download would, then initializes the guide set so My
        // Guides lists it.
        GuideBundleFactory.createFromZipFile(new ByteArrayInputStream(
                new StubData(new File("stubs/data")).guides.get("harbour_summit").zip), "harbour_summit", app);
        GuideSet.initialize(app);
        // Kept so the test can check after deletion that the folder is gone.
        File folder = GuideBundle.getGuideBundleRootDirectory("harbour_summit", app);
        GridView grid = launchMyGuides();

        assertEquals(1, grid.getCount());
        View row = grid.getChildAt(0);
        assertEquals("Harbour Tech Summit 2030", ((TextView) row.findViewById(R.id.guideTitle)).getText().toString());
        shadowOf(grid).performItemClick(0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), open.getComponent().getClassName());
        // Tapping a downloaded guide opens the container with that guide's id, 101.
        assertEquals(101, open.getIntExtra("guideId", 0));

        row.findViewById(R.id.delete_guide).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && grid.getCount() > 0; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(0, grid.getCount());
        assertFalse(folder.exists());
    }

    @Test
    public void aDownloadShowsItsProgressAndDoesNotOpen() {
        GridView grid = launchMyGuides();
        // Posts events as a save in progress would. The idle after the start lets the screen
        // handle it before the size and progress follow.
        new GuideSaveStarted("riverside_fair", 102, "Riverside Food Fair").post();
        idle();
        new GuideSizeReceived("riverside_fair", 1000).post();
        new GuideSaveProgress("riverside_fair", 200).post();

        ProgressBar progress = (ProgressBar) grid.getChildAt(0).findViewById(R.id.downloadProgress);
        assertTrue(progress.isShown());
        assertEquals(200, progress.getProgress());
        // The bar's max is the size and its progress is the amount so far: 200 of 1000.
        assertEquals(1000, progress.getMax());
        shadowOf(grid).performItemClick(0);
        // A guide that is still saving does not open.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Ends the save begun above with a failure for the same guide.
        new GuideSaveFailed("riverside_fair", 102).post();
    }

    /** Starts the app from the launcher as Android does and returns My Guides' grid. */
    private GridView launchMyGuides() {
        // PackageManager resolves the launcher entry from the manifest.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        // LaunchActivity starts the next screen and finishes within setup.
        assertTrue(Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get().isFinishing());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, started).setup();
        idle();
        return (GridView) main.get().findViewById(R.id.gridView);
    }

    private static void idle() {
        // Runs only what is due on the main looper, with no sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
