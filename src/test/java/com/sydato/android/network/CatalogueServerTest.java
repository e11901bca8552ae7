package com.sydato.android.network;

import android.content.Context;
import android.os.Looper;

import com.sydato.android.appcore.R;
import com.sydato.android.model.CategoryItem;
import com.sydato.android.model.GuideItem;
import com.sydato.android.shadows.ShadowXml;
import com.sydato.android.ui.view.BrowseList;
import com.sydato.android.util.Guide;
import com.sydato.stubserver.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The catalogue, download, redeem and version-check requests against the replacement server
 * (stubs/server), which serves the sample guides of stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class CatalogueServerTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    // The sample catalogue (stubs/data/server/catalogue.json) and guides (stubs/data/guides).
    private static final String PID = "harbour_summit";
    private static final int GUIDE_ID = 101;
    private static final String NAME = "Harbour Tech Summit 2030";
    private static final String PRIVATE_PID = "riverside_fair";
    private static final int PRIVATE_ID = 102;
    private static final String CODE = "RIVER2030";
    private static final int FAIRS = 3;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void browsesCategoriesAndTheirFilters() throws Exception {
        CategoryItem conferences = (CategoryItem) new InitialRequest(context).execute().get(0);
        assertEquals(Arrays.asList("Upcoming", "Past"), conferences.filters);

        BrowseList upcoming = conferences.getRequest(0, context).execute();
        assertEquals(PID, ((GuideItem) upcoming.get(0)).productIdentifier);
        assertEquals(conferences.filters, upcoming.getFilters());
        assertTrue(conferences.getRequest(1, context).execute().isEmpty());
        assertNull(new CategoryRequest(999, "", context).execute());
    }

    @Test
    public void searchesByTextWithinACategory() throws Exception {
        GuideItem found = (GuideItem) new SearchRequest("harb", -1, context).execute().get(0);
        assertEquals(NAME, found.name);
        assertTrue(new SearchRequest(NAME, FAIRS, context).execute().isEmpty());
    }

    @Test
    public void downloadsAPublicGuideAndFindsNoUpdateForIt() throws Exception {
        Guide guide = new GuideSaver(new PublicGuideDownloadBuilder(GUIDE_ID, context).build()).save(context);
        assertEquals(NAME, guide.getSummary().name);

        UpdateController.setUpdateGuideHandler(new UpdateHandler(GUIDE_ID, context));
        new Updater(guide, context).update(true);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(context.getString(R.string.UPDATES_NONE), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPrivateGuideNeedsAGoodRedeemCode() {
        try {
            new PublicGuideDownloadBuilder(PRIVATE_ID, context).getGuideInfo();
            fail();
        } catch (PublicGuideDownloadBuilder.PrivateGuideException expected) {
        }
        Guide guide = new GuideSaver(new PrivateGuideDownloadBuilder(CODE, context).build()).save(context);
        assertEquals(PRIVATE_PID, guide.getProductIdentifier());
        assertEquals("Riverside Food Fair", guide.getSummary().name);
        try {
            new PrivateGuideDownloadBuilder("NO-SUCH-CODE", context).getGuideInfo();
            fail();
        } catch (PrivateGuideDownloadBuilder.InvalidRedeemCodeException e) {
            assertEquals("The code is not valid.", e.getMessage());
        }
    }
}
