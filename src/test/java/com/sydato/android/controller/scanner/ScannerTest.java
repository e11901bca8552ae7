/*
 * Tests the scan screen using Robolectric's shadow camera. open builds the screen and calls
 * surfaceCreated itself; deliver hands one frame to the camera's preview callback and removes that
 * callback. scan draws a real zxing QR code into a frame's brightness plane and returns the
 * activity the screen started, if any. waiting reads the shadow's callback field to tell whether
 * the screen asked for another frame. open must run before scan, deliver or waiting, because they
 * read the screen held by controller.
 */
package com.sydato.android.controller.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sydato.android.app.activity.ScannerActivity;
import com.sydato.android.app.activity.ScheduleActivityTest;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The scan screen, with Robolectric's camera: each frame holds a QR code made with zxing and is
 * decoded for real; the handler for its content acts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open; scan, deliver and waiting all read the screen's camera through it.
     */
    private ActivityController<ScannerActivity> controller;

    @Test
    public void guideLinkOpensTheGuideAndAnUnreadableFrameKeepsScanning() throws Exception {
        ScheduleActivityTest.installSampleGuide(app);
        Intent fromGuide = UriLauncher.getIntent("gb://guide/101/scanner", app);
        // The guide link carries the sample guide's prodIdent into the scanner Intent.
        assertEquals("harbour_summit", fromGuide.getStringExtra("prodIdent"));
        open(fromGuide);

        // An all-zero frame holds no code: nothing is started and the screen must ask for another
        // frame.
        deliver(new byte[640 * 480 * 3 / 2]);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue("asks for the next frame", waiting());

        // Scanning a guide link opens the guide's container screen with guideId 101.
        Intent guide = scan("gb://guide/101");
        assertEquals(ContainerActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(101, guide.getIntExtra("guideId", 0));
    }

    @Test
    public void eachKindOfContentStartsItsAction() throws Exception {
        // A scanner link not tied to any guide, so each content kind below is handled on its own.
        open(UriLauncher.getIntent("gb://scanner", app));

        Intent web = scan("https://www.example.org/a");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.org/a", web.getStringExtra("dataSource"));

        // tel content opens the dialer with the number as the data, without calling.
        Intent dial = scan("tel:+15550100");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());

        // MECARD fields map onto the contact-insert extras: N to name, TEL to phone, EMAIL to
        // email and ORG to company.
        Intent contact = scan("MECARD:N:Ada Lovelace;ORG:Engines;TEL:+15550101;EMAIL:ada@example.org;;");
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contact.getData());
        assertEquals("Ada Lovelace", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+15550101", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("ada@example.org", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("Engines", contact.getStringExtra(ContactsContract.Intents.Insert.COMPANY));

        // The MATMSG recipient goes into the EXTRA_EMAIL array and SUB into the subject.
        Intent email = scan("MATMSG:TO:desk@example.org;SUB:Badge;BODY:Lost it;;");
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("desk@example.org", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Badge", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // The number up to the second colon stays in the smsto data and the rest becomes sms_body.
        Intent sms = scan("smsto:+15550102:Room 4");
        assertEquals("smsto:+15550102", sms.getDataString());
        assertEquals("Room 4", sms.getStringExtra("sms_body"));

        Intent map = scan("geo:52.5,13.4");
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:52.5,13.4", map.getDataString());

        // DTSTART and DTEND are UTC times (trailing Z) turned into epoch milliseconds; end minus
        // begin is 1904983200000 - 1904979600000 = 3600000 ms, the hour between 09:00 and 10:00.
        Intent event = scan("BEGIN:VEVENT\nSUMMARY:Keynote\nDTSTART:20300514T090000Z\nDTEND:20300514T100000Z\nLOCATION:Hall A\nEND:VEVENT");
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        assertEquals("Keynote", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1904979600000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1904983200000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void wifiIsJoinedAndTextIsShownOnTheScanScreen() throws Exception {
        open(UriLauncher.getIntent("gb://scanner", app));

        // Wi-Fi content starts no activity, so scan returns null. The network is added with SSID
        // and key wrapped in double quotes, as WifiConfiguration takes ASCII values.
        assertNull(scan("WIFI:S:Hall;T:WPA;P:secret;;"));
        assertEquals(app.getString(R.string.SCANNER_WIFI_JOINING, "Hall"), ShadowToast.getTextOfLatestToast());
        WifiConfiguration joined = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().get(0);
        assertEquals("\"Hall\"", joined.SSID);
        assertEquals("\"secret\"", joined.preSharedKey);
        // The WPA3 type is not handled, so joining fails with a toast and scanning carries on.
        assertNull(scan("WIFI:T:WPA3;S:Hall;P:secret;;"));
        assertEquals(app.getString(R.string.SCANNER_WIFI_FAILED), ShadowToast.getTextOfLatestToast());
        assertTrue(waiting());

        // Plain text opens a dialog instead of an activity, and no new frame is asked for until it
        // is dismissed.
        assertNull(scan("Meet at the harbour gate"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Meet at the harbour gate", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse("scanning waits for the dialog", waiting());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted, after which the screen asks for a frame again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting());
    }

    /** Starts the scan screen and gives it its preview surface, as the window does. */
    private void open(Intent intent) {
        assertEquals(ScannerActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ScannerActivity.class, intent).setup();
        // Robolectric does not create the preview surface by itself, so each callback the screen
        // registered is told the surface exists.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) controller.get().findViewById(R.id.preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * The camera hands the screen a frame holding the text as a QR code (its brightness plane);
     * returns what the screen started, and brings the screen back to the front. (zxing 3.2.1 finds
     * no code in some such flawless frames, which a camera never gives: the texts above avoid them.)
     */
    private Intent scan(String text) throws Exception {
        // The code is encoded at the frame's own 640 by 480 size, so each matrix cell maps to one
        // brightness byte.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
        // 640 * 480 * 3 / 2 = 460800 bytes: a 307200-byte brightness plane followed by 153600
        // colour bytes, which stay 0.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Dark modules become 0 and light ones 255 in the brightness plane, which the
                // decoder reads.
                frame[y * 640 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        deliver(frame);
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            // The screen only pauses and resumes when it started something, bringing it back to
            // scan the next text.
            controller.pause().resume();
        }
        return started;
    }

    /** Hands the frame to the preview callback once, and clears it, as a one-shot callback is. */
    private void deliver(byte[] frame) {
        // The screen's camera is read from its private camera field, and the callback from the
        // shadow's previewCallback field.
        Camera device = ReflectionHelpers.getField(controller.get(), "camera");
        ShadowCamera camera = shadowOf(device);
        Camera.PreviewCallback callback = ReflectionHelpers.getField(camera, "previewCallback");
        // Cleared before the call, so a callback set while the frame is handled survives and
        // waiting can see that the screen asked again.
        ReflectionHelpers.setField(camera, "previewCallback", null);
        callback.onPreviewFrame(frame, device);
    }

    /** Whether the screen has asked the camera for another frame. */
    private boolean waiting() {
        return ReflectionHelpers.getField(shadowOf((Camera) ReflectionHelpers.getField(controller.get(), "camera")), "previewCallback") != null;
    }
}
