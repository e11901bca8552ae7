/*
 * Handles a damaged guide database by forcing a fresh download of that guide. On corruption, the
 * database file's path gives the bundle folder and product id. The bundle's manifest.json is then
 * rewritten with its versions set to 0, and a guide built from summary.xml, also at version 0, is
 * posted to the main thread for an update. The handler listens on EventBus until a
 * GuideCorruptedUpdateFinished event arrives for the same product id, then rebuilds the GuideSet
 * if the guide has dropped out of it. The product id is kept in a field between the corruption
 * call and the event.
 */
package com.sydato.android.persistence;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.messaging.GuideActivityUpdater;
import com.sydato.android.messaging.GuideCorruptedUpdateFinished;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.network.UpdateController;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GuideDatabaseErrorHandler {
    /**
     * Callers only get an inner-class instance, made through a throwaway outer instance. From API
     * 11 it also implements DatabaseErrorHandler so it can be handed to SQLite; below that it is
     * only a plain subclass. Because the inner classes extend this class, `this` in onCorruption
     * and the event method is the inner instance, and that is what EventBus registers.
     */
    public static GuideDatabaseErrorHandler newInstance() {
        return ApiLevel.aboveEq(11)
                ? new GuideDatabaseErrorHandler().new ModernDatabaseErrorHandler()
                : new GuideDatabaseErrorHandler().new LegacyDatabaseErrorHandler();
    }

    private GuideDatabaseErrorHandler() {
    }

    public void onCorruption(SQLiteDatabase db) {
        // The corruption is reported before any repair is tried, so it is logged even when nothing
        // can be resolved.
        Crashlytics.logException(new SQLiteDatabaseCorruptException());

        boolean resolve = resolveCorruption(db);
        if (resolve) {
            // Unregistering first keeps the handler registered only once, even if corruption is
            // reported again while an earlier update is still pending.
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
        } else {
            // When no update was started there is no finish event to wait for, so any earlier
            // registration is dropped.
            EventBus.getDefault().unregister(this);
        }
    }

    // Once the corrupted guide has been updated, reinitialize the guide set if it lost the guide
    public void onEventMainThread(GuideCorruptedUpdateFinished event) {
        // Unregistering before the match check means the handler reacts to just one finish event,
        // whichever guide it belongs to.
        EventBus.getDefault().unregister(this);
        if (event.matches(this.productIdentifier)) {
            this.resetGuideSet(this.productIdentifier);
        }
    }

    /**
     * Shared between resolveCorruption, which overwrites it on every call, and the finish-event
     * method, which reads it.
     */
    private String productIdentifier;

    /**
     * Returns true only when both the product id and the bundle path are non-empty and no update
     * for that guide is already running. In that case the manifest is rewritten first and the
     * guide update is queued afterwards. Any other case returns false and changes nothing on disk.
     */
    public boolean resolveCorruption(SQLiteDatabase db) {
        boolean isResolved = false;
        BundleLocator locator = new BundleLocator(db.getPath());
        this.productIdentifier = locator.getProductIdentifier();
        String path = locator.getBundlePath();

        if (!TextUtils.isEmpty(this.productIdentifier)
                && !TextUtils.isEmpty(path)) {
            if (!UpdateController.isGuideUpdating(this.productIdentifier)) {
                isResolved = true;
                ManifestUpdater updater = new ManifestUpdater(path);
                updater.updateManifest();
                GuideUpdater updateTask = new GuideUpdater(this.productIdentifier);
                updateTask.forceGuideUpdate();
            }
        }

        return isResolved;
    }

    private void resetGuideSet(String productIdentifier) {
        GuideSet guideSet = GuideSet.get();
        // The GuideSet is rebuilt only when one already exists and no longer holds this product
        // id. A missing set, or one that still has the guide, is left alone.
        if ((guideSet != null) && (guideSet.get(productIdentifier) == null)) {
            GuideSet.initialize(GuidebookApplication.INSTANCE);
        }
    }

    public boolean isCorrupted(SQLiteDatabase db) {
        // SQLite's quick_check returns a single row "ok" when it finds no problems; otherwise its
        // rows describe the errors. Only the first row is read, and any text other than "ok", in
        // any case, counts as corrupted.
        Cursor cursor = db.rawQuery("PRAGMA quick_check", null);
        cursor.moveToNext();
        String results = cursor.getString(0);
        cursor.close();
        return !"ok".equalsIgnoreCase(results);
    }

    @SuppressLint("NewApi")
    private class ModernDatabaseErrorHandler extends GuideDatabaseErrorHandler implements DatabaseErrorHandler {
        @Override
        public void onCorruption(SQLiteDatabase db) {
            super.onCorruption(db);
        }
    }

    private class LegacyDatabaseErrorHandler extends GuideDatabaseErrorHandler {
    }

    /**
     * Locates file system information about the guide database file.
     * It picks apart the absolute file path and extracts the bundle path and 
     * the guide's prodId
     */
    private class BundleLocator {
        /**
         * Example: a database path ".../bundles/abc/guide.db" gives bundlePath ".../bundles/abc"
         * and prodId "abc". Both come from the last two path segments, whatever their names are.
         */
        private final String bundlePath;
        private final String prodId;

        public BundleLocator(String dbPath) {
            bundlePath = new File(dbPath).getParent();
            prodId = new File(bundlePath).getName();
        }

        public String getProductIdentifier() {
            return prodId;
        }

        public String getBundlePath() {
            return bundlePath;
        }
    }

    /**
     * Inspects a bundle's manifest file and resets the version numbers
     * of the guide.db file, the guide and the bundle.
     */
    private class ManifestUpdater {
        private final String GUIDE_DB = "guide.db";
        private final String GUIDE_VERSION = "guideVersion";
        private final String BUNDLE_VERSION = "bundleVersion";
        private final String FILES = "files";

        private final String path;

        public ManifestUpdater(String bundlePath) {
            path = bundlePath;
        }

        /**
         * The manifest is written back only when it exists, parses as JSON and has all three
         * version entries. A missing file, a read or parse error (which gives a null object), or
         * any absent key leaves the file untouched.
         */
        public void updateManifest() {
            File manifest = findManifest();

            if (manifest != null) {
                JSONObject jsonObject = createJsonFrom(manifest);
                boolean updated = changeManifestProperties(jsonObject);

                if (updated) {
                    writeToManifest(manifest, jsonObject);
                }
            }
        }

        private File findManifest() {
            File manifest = new File(path + File.separator + "manifest.json");
            if (!manifest.exists()) {
                manifest = null;
            }
            return manifest;
        }

        private JSONObject createJsonFrom(File manifest) {
            JSONObject jsonObject = null;

            try {
                String jsonString = FileUtils.readFileToString(manifest, "utf-8");
                jsonObject = new JSONObject(jsonString);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        private void writeToManifest(File manifest, JSONObject jsonObject) {
            try {
                FileUtils.writeByteArrayToFile(manifest, jsonObject.toString().getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private boolean changeManifestProperties(JSONObject jsonObject) {
            boolean updated = false;

            // The guide.db entry is looked up under the "files" object, while guideVersion and
            // bundleVersion are top-level keys. All three must be present before any of them is
            // changed, so the manifest is never left half-reset.
            if ((jsonObject != null) && jsonObject.has(FILES)) {
                try {
                    JSONObject jsonFiles = jsonObject.getJSONObject(FILES);
                    boolean canUpdate = jsonFiles.has(GUIDE_DB)
                            && jsonObject.has(GUIDE_VERSION)
                            && jsonObject.has(BUNDLE_VERSION);

                    if (canUpdate) {
                        changeProperty(jsonFiles, GUIDE_DB, 0);
                        changeProperty(jsonObject, GUIDE_VERSION, 0);
                        changeProperty(jsonObject, BUNDLE_VERSION, 0);
                        updated = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return updated;
        }

        private void changeProperty(JSONObject jsonObject, String key, int version) throws JSONException {
            jsonObject.put(key, version);
        }
    }

    /**
     * Manipulates controllers to start a guide content update
     */
    private class GuideUpdater {
        private final String prodId;

        public GuideUpdater(String productIdentifier) {
            prodId = productIdentifier;
        }

        /**
         * No update is requested when summary.xml cannot be read or parsed, because
         * makeGuideObject then returns null.
         */
        public void forceGuideUpdate() {
            Guide guide = makeGuideObject();
            if (guide != null) {
                requestGuideUpdate(guide);
            }
        }

        private Guide makeGuideObject() {
            // Uses the bundle already on disk or creates one from the app's assets. summary.xml is
            // looked for under that bundle's root path.
            GuideBundle bundle = GuideBundleFactory.getExistingOrCreateFromAssets(prodId, GuidebookApplication.INSTANCE);
            String rootPath = bundle.getRootPath();
            GuideSummary summary = makeGuideSummary(rootPath);
            return (summary == null) ? null : new Guide(bundle, summary);
        }

        private GuideSummary makeGuideSummary(String rootPath) {
            GuideSummary summary = null;

            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                String path = rootPath + File.separator + "summary.xml";
                FileInputStream stream = FileUtils.openInputStream(new File(path));
                parser.setInput(stream, "utf-8");
                summary = new GuideSummary(parser);
                // Zeroing both versions makes the Guide handed to the updater carry version 0, the
                // same values the manifest was reset to.
                modifyGuideSummary(summary);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return summary;
        }

        private void modifyGuideSummary(GuideSummary summary) {
            if (summary != null) {
                summary.guideVersion = 0;
                summary.bundleVersion = 0;
            }
        }

        private void requestGuideUpdate(final Guide guide) {
            // The update is started on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The corrupted-update flag is set before updateImplicit is called, within the
                    // same main-thread run.
                    UpdateController.setNeedUpdateCorrupted(true);
                    GuideActivityUpdater activityUpdater =
                            new GuideActivityUpdater(GuidebookApplication.INSTANCE, guide);
                    activityUpdater.updateImplicit();
                }
            });
        }
    }
}
