package com.sydato.android.util;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.AppGuideDatabaseOpenHelperBuilder;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;

import java.io.File;

/**
 * A downloaded guide: its bundle folder (guides/<productIdentifier>/) and the summary read from
 * it.
 */
public class Guide {
    private static final String DATABASE_FILE = "guide.db";
    private static final String APP_DATABASE_FILE = "app_guide.db";

    private final String productIdentifier;
    private final GuideBundle bundle;
    private final GuideSummary summary;
    private boolean appDatabaseReady = false;

    public Guide(GuideBundle bundle, GuideSummary summary) {
        // The product identifier is the bundle folder's name.
        this(bundle.getRootDirectory().getName(), bundle, summary);
    }

    protected Guide(String productIdentifier, GuideBundle bundle, GuideSummary summary) {
        this.productIdentifier = productIdentifier;
        this.bundle = bundle;
        this.summary = summary;
    }

    public int getGuideId() {
        // The summary id must be a number; otherwise this throws NumberFormatException.
        return Integer.parseInt(summary.id);
    }

    public String getName() {
        return summary.name;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public GuideSummary getSummary() {
        return summary;
    }

    public GuideBundle getBundle() {
        return bundle;
    }

    /**
     * The same path string everywhere, since GuideDatabase keeps one connection per path.
     */
    public String getDatabasePath() {
        return bundle.getFilePath(DATABASE_FILE);
    }

    public GuideDatabase getDatabase(Context context) {
        return new GuideDatabase(getDatabasePath(), context);
    }

    /**
     * The guide's own app data (attendees, photos), which is attached to the app database. The
     * file is created or migrated here, since attaching a missing file would give an empty one.
     */
    public synchronized String getAppDatabasePath() {
        String path = bundle.getFilePath(APP_DATABASE_FILE);
        // The flag saves reopening on every call, and the file check recreates the database if it
        // was deleted since. Synchronized, so two callers never create or migrate the file at
        // once.
        if (!appDatabaseReady || !new File(path).exists()) {
            // Built with the application context, so any caller can use this.
            SQLiteOpenHelper helper = new AppGuideDatabaseOpenHelperBuilder()
                    .setContext(GuidebookApplication.INSTANCE)
                    .setLocation(path)
                    .build();
            // Opening for writing creates or migrates the file. It is closed at once, since only
            // the file is needed.
            helper.getWritableDatabase();
            helper.close();
            appDatabaseReady = true;
        }
        return path;
    }
}
