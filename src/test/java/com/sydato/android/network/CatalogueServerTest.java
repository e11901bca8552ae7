/*
 * Runs catalogue requests and a guide update check against the server that StubServerRule
 * provides, expecting the sample data it serves. ShadowXml stands in for Android's Xml.parse
 * during these runs. One test checks empty answers: an unknown category and a search outside the
 * guide's category. The other downloads and saves guide 101, then runs an update check on it and
 * expects the no-updates message.
 */
package com.sydato.android.network;

import android.content.Context;
import android.os.Looper;

import com.sydato.android.appcore.R;
import com.sydato.android.shadows.ShadowXml;
import com.sydato.android.util.Guide;
import com.sydato.stubserver.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The catalogue's empty answers, and the version check, against the replacement server
 * (stubs/server), which serves the sample guides of stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class CatalogueServerTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    // The sample catalogue (stubs/data/server/catalogue.json) and guides (stubs/data/guides).
    private static final int GUIDE_ID = 101;
    private static final String NAME = "Harbour Tech Summit 2030";
    private static final int FAIRS = 3;

    private final Context context = RuntimeEnvironment.getApplication();

    /** Browsing and searching themselves are FindGuidesTest's; these are the empty answers. */
    @Test
    public void anUnknownCategoryOrASearchInAnotherCategoryFindsNothing() throws Exception {
        // Category 999 yields null rather than an empty list, while a search for the guide's own
        // name within category FAIRS yields an empty list.
        assertNull(new CategoryRequest(999, "", context).execute());
        assertTrue(new SearchRequest(NAME, FAIRS, context).execute().isEmpty());
    }

    @Test
    public void downloadsAPublicGuideAndFindsNoUpdateForIt() throws Exception {
        Guide guide = new GuideSaver(new PublicGuideDownloadBuilder(GUIDE_ID, context).build()).save(context);
        assertEquals(NAME, guide.getSummary().name);

        UpdateController.setUpdateGuideHandler(new UpdateHandler(GUIDE_ID, context));
        new Updater(guide, context).update(true);
        // The outcome arrives as a toast, so the loop polls up to 100 times, 50 ms apart (about 5
        // seconds in all). Each time it idles the main looper so that work posted there runs, and
        // it stops as soon as any toast exists.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(context.getString(R.string.UPDATES_NONE), ShadowToast.getTextOfLatestToast());
    }
}
