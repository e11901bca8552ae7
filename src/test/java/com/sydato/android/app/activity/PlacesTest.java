/*
 * Tests open the sample guide's place screens through app URIs, follow the intents each tap
 * starts, and read row titles through the adapters. setUp reinstalls guide 101 with a fresh
 * database before each test, so the extra location one test inserts does not carry over to the
 * others. open turns a URI into an intent with UriLauncher, and start builds whatever activity
 * that intent names. Both then settle the looper with ScheduleActivityTest's helper.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.app.activity.ScheduleActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.app.fragment.PoisFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuidePoiLocation;
import com.sydato.android.persistence.Persistence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The sample guide's places: their lists, details, indoor map pins and region links, Google Maps. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ScheduleActivityTest.installSampleGuide(app);
    }

    @Test
    public void aCategoryListsItsPlacesAndOneOpensItsDetails() throws Exception {
        // Category 2 lists only Quay Cafe. Category 1 lists its two places in this order.
        assertEquals(Arrays.asList("Quay Cafe"), rows(list(open("gb://guide/101/pois?category=2"))));
        Activity pois = open("gb://guide/101/pois?category=1");
        ListView list = list(pois);
        assertEquals(Arrays.asList("Acme Robotics", "Blue Data Labs"), rows(list));

        PoisFragment fragment = (PoisFragment) ((FragmentActivity) pois).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // Filtering by the typed text narrows the list: "Blu" leaves Blue Data Labs alone.
        fragment.filter("Blu");
        assertEquals(Arrays.asList("Blue Data Labs"), rows(list));

        // After the filter, row 0 is Blue Data Labs, and tapping it starts PoiActivity.
        shadowOf(list).performItemClick(0);
        Activity details = start(next(PoiActivity.class));
        assertEquals("Blue Data Labs", details.getTitle().toString());
    }

    @Test
    public void showOnMapPinsThePlaceAndItsRegionOffersItsLinks() throws Exception {
        Activity details = start(PoiActivity.getIntent(app, 101, 1, "1"));
        // The place's location shows as the text "Main Hall", and tapping it opens the map.
        findText(details.getWindow().getDecorView(), "Main Hall").performClick();

        Activity map = start(next(MapActivity.class));
        View selection = map.findViewById(R.id.selection_view);
        // The selection shows the location's title with a count in parentheses.
        assertEquals("Main Hall (2)", ((TextView) selection.findViewById(R.id.title)).getText().toString());

        selection.performClick();
        // MultipleLinksActivity's list is the first child of its content view.
        ListView links = (ListView) ((ViewGroup) start(next(MultipleLinksActivity.class))
                .findViewById(android.R.id.content)).getChildAt(0);
        // Headings and places share one list, so position 3 is Acme Robotics.
        assertEquals(Arrays.asList("Events", "Opening Keynote", "Exhibitors", "Acme Robotics"), rows(links));
        shadowOf(links).performItemClick(3);
        // The place id arrives as a string extra and parses to 1.
        assertEquals(1, Long.parseLong(next(PoiActivity.class).getStringExtra("id")));
    }

    @Test
    public void aPlaceWithTwoLocationsOffersBoth() throws Exception {
        // Inserts a location so that the place opened below has two.
        Persistence.GUIDE_SESSION.get(101L).getGuidePoiLocationDao().insert(new GuidePoiLocation(null, 3L, 2L));
        Activity details = start(PoiActivity.getIntent(app, 101, 3, "2"));
        findText(details.getWindow().getDecorView(), "Multiple locations").performClick();

        ListView pins = (ListView) ((ViewGroup) start(next(MultiplePinActivity.class))
                .findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 is the Quay Cafe entry under Google Maps, and it opens Google Maps with the
        // poi extra "3".
        assertEquals(Arrays.asList("Google Maps", "Quay Cafe", "Venue Map", "Room A"), rows(pins));
        shadowOf(pins).performItemClick(1);
        assertEquals("3", next(GoogleMapsActivity.class).getStringExtra("poi"));
    }

    @Test
    public void googleMapsMarksEachPlaceWithCoordinates() throws Exception {
        // Runs every AsyncTask inline on the calling thread, so marker loading is done by the time
        // settle returns.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // Asks for categories 1 and 2 and track 3. Three places among them have coordinates and
        // get markers.
        Activity maps = open("gb://guide/101/googleMaps?catcreate=1,2&trackcreate=3");
        final List<GoogleMap> shown = new ArrayList<>();
        ((MapView) maps.findViewById(R.id.mapView)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                shown.add(map);
            }
        });
        ScheduleActivityTest.settle();
        List<String> titles = new ArrayList<>();
        Marker cafe = null;
        // Records every marker title and keeps the Quay Cafe marker for the position and click
        // checks.
        for (Marker marker : shown.get(0).getMarkers()) {
            titles.add(marker.getTitle());
            cafe = "Quay Cafe".equals(marker.getTitle()) ? marker : cafe;
        }
        assertEquals(new HashSet<>(Arrays.asList("Quay Cafe", "Harbour Lunch", "Closing Drinks")), new HashSet<>(titles));
        // The size check catches a duplicate marker that the set comparison would hide.
        assertEquals(3, titles.size());
        // The latitude is compared within 1e-4 degrees.
        assertEquals(51.281, cafe.getPosition().latitude, 1e-4);

        // Tapping the marker's info window opens that place, id 3.
        shown.get(0).clickInfoWindow(cafe);
        assertEquals(3, next(PoiActivity.class).getLongExtra("id", 0));
    }

    private Activity open(String uri) throws Exception {
        return start(UriLauncher.getIntent(uri, app));
    }

    private static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ScheduleActivityTest.settle();
        return activity;
    }

    private Intent next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListView list(Activity pois) {
        return (ListView) pois.findViewById(R.id.listView);
    }

    /** The titles of the list's rows, as it shows them. */
    private static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        // Asks the adapter for each row with no recycled view, so rows off screen are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
