/*
 * Handles a guide update on the main thread and a worker thread. The main-thread handler takes the
 * server manifest and compares its file timestamps with the local manifest. A worker thread
 * downloads each changed file to a ".part" file, renames them all into place and writes the new
 * manifest. The outcome is then posted back to the main looper, which clears the database and
 * caches and reports to the handler. State shared across instances is static: the set of guides
 * being updated (guarded by the class lock), the reporting handler, the current activity and the
 * corrupted-guide flag. Reports are Bundles keyed "updating"/"max"/"progress", "noUpdates",
 * "finished" or "error".
 */
package com.sydato.android.network;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sydato.android.messaging.GuideCorruptedUpdateFinished;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates a downloaded guide from the server's bundle manifest: each file whose timestamp differs
 * from the local manifest is fetched from the same bundle path, then the new manifest is saved.
 * Progress and the outcome go to the UpdateHandler last registered.
 */
public class UpdateController {

    /**
     * Key of the object that maps each bundle file name to its timestamp, in both the remote and
     * the local manifest.
     */
    private static final String FILES = "files";
    private static final String MANIFEST = "manifest.json";
    private static final String GUIDE_DB = "guide.db";
    /**
     * Suffix of the temporary file a download is written to before it is renamed over the real
     * file.
     */
    private static final String PART = ".part";

    /**
     * Product identifiers with a download in flight. A guide is added in begin before its worker
     * starts and removed in finish. Every access holds the UpdateController.class lock.
     */
    private static final Set<String> UPDATING = new HashSet<>();
    private static UpdateHandler updateGuideHandler;
    private static Activity currentActivity;
    private static boolean needUpdateCorrupted = false;

    private final String productIdentifier;
    private final Context appContext;
    /**
     * Only when true does an empty diff send "noUpdates"; otherwise an up-to-date guide is not
     * reported.
     */
    private final boolean requestUpdate;

    public UpdateController(String productIdentifier, Context appContext, boolean requestUpdate) {
        this.productIdentifier = productIdentifier;
        this.appContext = appContext;
        this.requestUpdate = requestUpdate;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Called by the guide screen that shows the progress bar; that screen becomes the current one.
     */
    public static void setUpdateProgressBar(Activity activity, String productIdentifier) {
        currentActivity = activity;
    }

    public static void setUpdateGuideHandler(UpdateHandler handler) {
        updateGuideHandler = handler;
    }

    /**
     * Read and reset by finish, which then posts GuideCorruptedUpdateFinished, on success and on
     * failure alike.
     */
    public static void setNeedUpdateCorrupted(boolean need) {
        needUpdateCorrupted = need;
    }

    public static synchronized boolean isGuideUpdating(String productIdentifier) {
        return UPDATING.contains(productIdentifier);
    }

    public static void noUpdatesAvailable() {
        Bundle data = new Bundle();
        data.putBoolean("noUpdates", true);
        send(data);
    }

    private static void send(Bundle data) {
        // The handler is read once, so the null check and the send use the same object even if
        // another thread replaces it meanwhile. With no handler the report is dropped.
        UpdateHandler handler = updateGuideHandler;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.setData(data);
            handler.sendMessage(message);
        }
    }

    private static void sendInt(String key) {
        Bundle data = new Bundle();
        data.putInt(key, 1);
        send(data);
    }

    /**
     * Takes the ServiceRequest result for the server's manifest.json.
     */
    public Handler getBeginUpdateHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                String manifest = data.getString("Stream");
                // The request must report "finished" as 1 and carry a non-empty "Stream" body; any
                // other result is sent as "error" without touching local files.
                if (data.getInt("finished") != 1 || manifest == null || manifest.isEmpty()) {
                    sendInt("error");
                } else {
                    begin(manifest);
                }
            }
        };
    }

    private void begin(final String manifest) {
        final File root = GuideBundle.getGuideBundleRootDirectory(productIdentifier, appContext);
        final List<String> changed;
        try {
            // Example: remote {"guide.db":200,"a.png":100} and local {"guide.db":150,"a.png":100}
            // give ["guide.db"]. A malformed remote manifest or a non-numeric timestamp throws
            // JSONException and ends as "error".
            changed = getChangedFiles(new JSONObject(manifest).getJSONObject(FILES), readFiles(new File(root, MANIFEST)));
        } catch (JSONException e) {
            sendInt("error");
            return;
        }
        if (changed.isEmpty()) {
            if (requestUpdate) {
                noUpdatesAvailable();
            }
            return;
        }

        // The guide is marked before the thread starts, so isGuideUpdating is already true when
        // begin returns.
        synchronized (UpdateController.class) {
            UPDATING.add(productIdentifier);
        }
        new Thread() {
            @Override
            public void run() {
                final boolean success = download(root, changed, manifest);
                // finish runs on the main looper, so the cache clearing and the final report
                // happen on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finish(success, changed.contains(GUIDE_DB));
                    }
                });
            }
        }.start();
    }

    private static JSONObject readFiles(File manifest) {
        try {
            return new JSONObject(FileUtils.readFileToString(manifest, "utf-8")).getJSONObject(FILES);
        } catch (IOException | JSONException e) {
            // No usable local manifest: every file counts as changed.
            return new JSONObject();
        }
    }

    private static List<String> getChangedFiles(JSONObject remote, JSONObject local) throws JSONException {
        List<String> changed = new ArrayList<>();
        Iterator<String> names = remote.keys();
        while (names.hasNext()) {
            String name = names.next();
            // A name missing locally reads as -1 and so always differs; for example, remote
            // "b.png":300 against no local entry gives -1 != 300. Names present only in the local
            // manifest are ignored, not deleted.
            if (local.optLong(name, -1) != remote.getLong(name)) {
                changed.add(name);
            }
        }
        return changed;
    }

    /**
     * Fetches every file beside its target first, so an open database is replaced only once all
     * files have arrived.
     */
    private boolean download(File root, List<String> files, String manifest) {
        try {
            for (int i = 0; i < files.size(); i++) {
                Bundle progress = new Bundle();
                progress.putBoolean("updating", true);
                progress.putInt("max", files.size());
                // Progress is sent before each file, so with 3 files it reports 0, 1 and 2 against
                // max 3. The final report is "finished" rather than a progress of 3.
                progress.putInt("progress", i);
                send(progress);

                String path = String.format("/guides/%s/bundle/%s", productIdentifier, files.get(i));
                HttpURLConnection connection = (HttpURLConnection) new URL(ServiceRequest.getGBServiceURL() + path).openConnection();
                // Requests for the files carry the same headers that ServiceRequest adds to its
                // own calls.
                new ServiceRequest(appContext).setHeaders(connection);
                try {
                    // Each download goes to the target's ".part" file in the guide root, so the
                    // live file stays untouched while files are still arriving.
                    FileUtils.copyInputStreamToFile(connection.getInputStream(), new File(root, files.get(i) + PART));
                } finally {
                    connection.disconnect();
                }
            }
            // Renaming starts only after every download has succeeded. When a rename fails the
            // method returns false before the manifest is written, so the next diff still lists
            // these files.
            for (String file : files) {
                if (!new File(root, file + PART).renameTo(new File(root, file))) {
                    return false;
                }
            }
            // The manifest is written last, so it records the new timestamps only once every file
            // is in place.
            FileUtils.writeStringToFile(new File(root, MANIFEST), manifest, "utf-8");
            return true;
        } catch (Exception e) {
            // Any failure while connecting, downloading or writing ends the update as "error".
            return false;
        }
    }

    private void finish(boolean success, boolean databaseChanged) {
        synchronized (UpdateController.class) {
            // The guide is unmarked first, on failure too, so a new update for it can start.
            UPDATING.remove(productIdentifier);
        }
        if (success) {
            // The database is cleared and the guide's persisted scope reset only when "guide.db"
            // itself was among the changed files.
            if (databaseChanged) {
                GuideDatabase.clear(GuideBundle.getGuideBundleRootPath(productIdentifier, appContext) + GUIDE_DB);
                // A guide whose database was corrupt may be missing from the set; it has no sessions.
                Guide guide = GuideSet.get().get(productIdentifier);
                if (guide != null) {
                    Persistence.clearGuideScope(guide.getGuideId());
                }
            }
            BundlePersistence.clearManifestCache(productIdentifier);
        }
        if (needUpdateCorrupted) {
            needUpdateCorrupted = false;
            new GuideCorruptedUpdateFinished(productIdentifier).post();
        }
        // The final report: "finished" set to 1 on success, "error" set to 1 otherwise.
        sendInt(success ? "finished" : "error");
    }
}
