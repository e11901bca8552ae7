/*
 * Shows a guide URI as an in-app Fragment instead of a separate Activity. The URI becomes an
 * Intent through UriLauncher.getIntent. The PackageManager then says which activity class that
 * intent resolves to, and that class name is looked up in FRAGMENT_MAP. The matching Provider
 * builds the fragment with the intent's extras as its arguments. canResolve answers whether
 * resolve would find a provider, and a URI whose intent cannot be built gives false.
 */
package com.sydato.android.controller.urilauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.AlbumActivity;
import com.sydato.android.app.activity.CalendarActivity;
import com.sydato.android.app.activity.GoogleMapsActivity;
import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.app.activity.MapActivity;
import com.sydato.android.app.activity.NotesActivity;
import com.sydato.android.app.activity.PoisActivity;
import com.sydato.android.app.activity.PreviewActivity;
import com.sydato.android.app.activity.RssActivity;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.app.activity.TodoActivity;
import com.sydato.android.app.activity.TwitterActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.controller.AlbumProvider;
import com.sydato.android.controller.CalendarFragmentProvider;
import com.sydato.android.controller.EventProvider;
import com.sydato.android.controller.GoogleMapsProvider;
import com.sydato.android.controller.InboxProvider;
import com.sydato.android.controller.MapProvider;
import com.sydato.android.controller.NotesProvider;
import com.sydato.android.controller.PoiProvider;
import com.sydato.android.controller.PoisProvider;
import com.sydato.android.controller.PreviewFragmentProvider;
import com.sydato.android.controller.RssProvider;
import com.sydato.android.controller.ScheduleProvider;
import com.sydato.android.controller.TodoProvider;
import com.sydato.android.controller.TwitterFragmentProvider;
import com.sydato.android.controller.WebProvider;

import java.util.HashMap;
import java.util.Map;

public class FragmentResolver {

    /**
     * Keys are fully qualified activity class names, matching ComponentName.getClassName after
     * resolution. The double-brace initializer fills an anonymous HashMap subclass once when the
     * class loads. Each provider instance is shared by every call, and an activity absent here
     * cannot be shown as a fragment.
     */
    private static final Map<String, Provider> FRAGMENT_MAP = new HashMap<String, Provider>() {{
        put(PoisActivity.class.getName(), new PoisProvider());
        put(PoiActivity.class.getName(), new PoiProvider());
        put(EventActivity.class.getName(), new EventProvider());
        put(AlbumActivity.class.getName(), new AlbumProvider());
        put(RssActivity.class.getName(), new RssProvider());
        put(TodoActivity.class.getName(), new TodoProvider());
        put(MapActivity.class.getName(), new MapProvider());
        put(InboxActivity.class.getName(), new InboxProvider());
        put(ScheduleActivity.class.getName(), new ScheduleProvider());
        put(TwitterActivity.class.getName(), new TwitterFragmentProvider());
        put(PreviewActivity.class.getName(), new PreviewFragmentProvider());
        put(WebActivity.class.getName(), new WebProvider());
        put(CalendarActivity.class.getName(), new CalendarFragmentProvider());
        put(NotesActivity.class.getName(), new NotesProvider());
        put(GoogleMapsActivity.class.getName(), new GoogleMapsProvider());
    }};

    public static boolean canResolve(String gbUri, Context context) {
        Intent intent = getIntent(gbUri, context);
        // getIntent turns any exception into null, so an invalid URI counts as unresolvable
        // instead of throwing.
        return intent == null ? false : canResolve(intent, context);
    }

    public static boolean canResolve(Intent intent, Context context) {
        String className = getClassName(intent, context);
        // When no activity resolves, className is null. No null key is ever put, so
        // containsKey(null) is false.
        return FRAGMENT_MAP.containsKey(className);
    }

    public static Fragment resolve(String gbUri, Context context, int guideId) {
        Intent intent = getIntent(gbUri, context);
        // Expects a URI that canResolve accepted, because the intent is used here without a null
        // check. The guideId extra is added before the fragment is built, so it reaches the
        // fragment's arguments.
        intent.putExtra("guideId", guideId);

        String className = getClassName(intent, context);
        // Null when the resolved activity has no provider.
        return FRAGMENT_MAP.containsKey(className)
                ? FRAGMENT_MAP.get(className).make(intent)
                : null;
    }

    private static String getClassName(
            Intent intent,
            Context context)
    {
        // The component the PackageManager would launch for this intent, or null when nothing
        // matches.
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        return component == null ? null : component.getClassName();
    }

    private static Intent getIntent(String gbUri, Context context) {
        Intent intent = null;
        try {
            // Every failure is swallowed and reported as a null intent.
            intent = UriLauncher.getIntent(gbUri, context);
        } catch (Exception ignored) {}

        return intent;
    }

    /**
     * Builds the fragment that stands in for one activity, given the intent that would have
     * started it.
     */
    public interface Provider {
        Fragment make(Intent intent);
    }

    public static abstract class BaseProvider implements Provider {

        abstract protected Fragment makeFragment() ;

        @Override
        public Fragment make(Intent intent) {
            // Subclasses supply only a new fragment. All intent extras, guideId included, become
            // its arguments, so it reads the same keys its activity would read from the intent.
            Fragment fragment = makeFragment();
            fragment.setArguments(intent.getExtras());
            return fragment;
        }
    }
}
