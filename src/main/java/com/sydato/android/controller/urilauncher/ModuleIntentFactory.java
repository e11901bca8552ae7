/*
 * Maps a module name from a guide URI to the factory that builds the intent for that screen,
 * through one static registry. createIntent looks up the name, lets that factory build its base
 * intent, then copies every query parameter of the URI into the intent as a String extra.
 * Subclasses supply only createBaseIntent; copying the parameters is shared and cannot be
 * overridden.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydato.android.app.activity.ExternalAppActivity;
import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.app.activity.MessageActivity;
import com.sydato.android.app.activity.NotesActivity;
import com.sydato.android.app.activity.PoisActivity;
import com.sydato.android.app.activity.PreviewActivity;
import com.sydato.android.app.activity.RssActivity;
import com.sydato.android.app.activity.ScannerActivity;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.app.activity.TodoActivity;
import com.sydato.android.app.activity.TwitterActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.controller.AlbumIntentFactory;
import com.sydato.android.controller.CalendarIntentFactory;
import com.sydato.android.controller.EventIntentFactory;
import com.sydato.android.controller.PoiIntentFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class ModuleIntentFactory {

    @SuppressWarnings("serial")
    private static final Map<String, ModuleIntentFactory> FACTORIES = new HashMap<String, ModuleIntentFactory>() {
        {
            put("event", new EventIntentFactory());
            put("map", new MapIntentFactory());
            put("maps", new MapIntentFactory());
            put("album", new AlbumIntentFactory());
            put("photos", new AlbumIntentFactory());
            put("photo", new PhotoIntentFactory());
            put("info", new PoiIntentFactory());
            put("poi", new PoiIntentFactory());
            put("pois", new NewIntentFactory(PoisActivity.class));
            put("list", new NewIntentFactory(PoisActivity.class));
            put("exhibitors", new NewIntentFactory(PoisActivity.class));
            put("exhibitor", new NewIntentFactory(PoisActivity.class));
            put("twitter", new NewIntentFactory(TwitterActivity.class));
            put("web", new ProductIdentifierIntentFactory(WebActivity.class));
            put("feedback", new ProductIdentifierIntentFactory(WebActivity.class));
            put("calendar", new CalendarIntentFactory());
            put("schedule", new NewIntentFactory(ScheduleActivity.class));
            put("task", new NewIntentFactory(TodoActivity.class));
            put("rss", new NewIntentFactory(RssActivity.class));
            put("scanner", new ProductIdentifierIntentFactory(ScannerActivity.class));
            put("message", new NewIntentFactory(MessageActivity.class));
            put("inbox", new NewIntentFactory(InboxActivity.class));
            put("messages", new NewIntentFactory(InboxActivity.class));
            put("pdf", new OpenPdfIntentFactory());
            put("googleMaps", GmapsFactory.get());
            put("attendees", new NewIntentFactory(PreviewActivity.class));
            put("notes", new NewIntentFactory(NotesActivity.class));
            put("externalApp", new NewIntentFactory(ExternalAppActivity.class));
        }
    };

    protected abstract Intent createBaseIntent(GuideUri uri, Context context);

    /**
     * Throws CouldNotCreateIntentException for an unregistered module name instead of returning
     * null, so callers can tell an unknown module apart from a built intent.
     */
    public static Intent createIntent(GuideUri uri, String module, Context context){
        if(!FACTORIES.containsKey(module)){
            throw new CouldNotCreateIntentException("Module '" + module + "' does not exist.");
        }

        return FACTORIES.get(module).createIntent(uri, context);
    }

    private final Intent createIntent(GuideUri uri, Context context) {
        Intent intent = createBaseIntent(uri, context);
        // Parameters are copied after the base intent is built, so a query key equal to an extra
        // the factory set replaces it. For example, "?id=7" turns an int "id" extra into the
        // String "7".
        transferParameters(uri, intent);
        return intent;
    }

    private static void transferParameters(GuideUri uri, Intent intent) {
        for(String key : uri.parameters.getKeys()){
            String value = uri.parameters.get(key);
            // A "dataSource" parameter whose value is empty or the literal "None" is dropped, so
            // it cannot reach the intent; any other key or value is copied as given.
            if(key.equals("dataSource") && (value.equals("None") || TextUtils.isEmpty(value))){
                continue;
            }

            intent.putExtra(key, value);
        }
    }
}
