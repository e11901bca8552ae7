package com.sydato.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.util.GuideSet;
import com.sydato.stubserver.StubData;
import com.sydato.stubserver.StubServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start"): does what the device does and no more. It starts the
 * replacement server, optionally places sample guides in the guides folder (-Dstart.guides=a,b),
 * launches the launcher activity or sends a link (-Dstart.uri=...) as Android would, follows the
 * activities the app starts, then prints the resumed one and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be up before the app's first request.
        StubServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();

        String guides = System.getProperty("start.guides", "");
        if (!guides.isEmpty()) {
            StubData data = new StubData(new File("stubs/data"));
            // Names are split on commas only, so "-Dstart.guides=a,b" places a and b.
            for (String productIdentifier : guides.split(",")) {
                GuideBundleFactory.createFromZipFile(new ByteArrayInputStream(
                        data.guides.get(productIdentifier).zip), productIdentifier, app);
            }
            // The app has already started here (Robolectric creates it first): it reads the
            // guides folder again, as it does when it starts.
            GuideSet.initialize(app);
        }

        String uri = System.getProperty("start.uri", "");
        Intent intent = uri.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityController<? extends Activity> current = launch(intent, app);
        // Nothing in this app handled the intent, so there is nothing to print or capture.
        if (current == null) {
            return;
        }

        Intent next;
        // Each poll takes one started intent off the queue; activities launched here may queue
        // more, so the loop runs until none are left.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ActivityController<? extends Activity> started = launch(next, app);
            // One that finished at once (a trampoline) leaves the one below it resumed.
            if (started != null && !started.get().isFinishing()) {
                // An activity already finishing has left the foreground, so it is not paused
                // again.
                if (!current.get().isFinishing()) {
                    current.pause().stop();
                }
                current = started;
            }
        }

        Activity activity = current.get();
        System.out.println("Resumed: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Texts on screen:");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        saveScreenshot(root, new File("target/start.png"));
    }

    /** Creates and resumes the activity the intent resolves to in this app; null if outside it. */
    private static ActivityController<? extends Activity> launch(Intent intent, Application app) throws Exception {
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        // Only this app's activities can be built here; anything else is reported and not
        // followed.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("Opened outside the app: " + intent);
            return null;
        }
        System.out.println("Starting " + component.getClassName() + " " + intent.toUri(0));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup();
        settle();
        return controller;
    }

    /** Runs the main looper until the app's background work (loads, images) has posted back. */
    private static void settle() throws InterruptedException {
        // About one second of real time in all; the sleeps let background threads finish and post
        // back between idles.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // isShown is false for a whole hidden subtree, so its texts are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void saveScreenshot(View root, File file) throws Exception {
        // The root must already have a size; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
