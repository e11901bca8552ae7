/*
 * Downloads a guide's zip bundle over HTTP, unpacks it, and builds a Guide from the bundle on
 * disk, posting bus events for start, size, progress, completion, failure and cancellation.
 * execute() does the network and disk work, and onPreExecute and onPostExecute show toasts around
 * it. While execute() runs, the task is registered in a static map keyed by product identifier, so
 * the static cancel() can reach it from other code. The instance cancel() stops the running
 * Download and deletes the partial zip before delegating to Task. An optional Listener receives
 * start and finish callbacks and defaults to a no-op.
 */
package com.sydato.android.network;

import android.content.Context;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.messaging.Bus;
import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSaveStarted;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.InvalidGuideBundle;
import com.sydato.android.util.Download;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadGuide extends Task<Guide> implements Download.Listener {

    public interface Listener {
        void onDownloadStarted(String productIdentifier, long guideId);

        void onDownloadFinished(String productIdentifier, long guideId);
    }

    /**
     * Shared by all instances, with one entry per product identifier, so a second download of the
     * same product replaces the first entry.
     */
    private static final Map<String, Task> TASK_MAP = new HashMap<>();

    /**
     * Does nothing when no download for that product is currently registered.
     */
    public static void cancel(String productIdentifier) {
        Task task = TASK_MAP.get(productIdentifier);

        if (task != null) {
            task.cancel();
        }
    }

    // event posted when a download is cancelled
    public static class Cancelled {

        public final String productIdentifier;

        public final String name;

        private Cancelled(String productIdentifier, String name) {
            this.productIdentifier = productIdentifier;
            this.name = name;
        }

        private void post() {
            Bus.post(this);
        }

    }

    /**
     * A no-op default lets execute() and onPostExecute() call the listener without null checks.
     */
    private Listener listener = new Listener() {
        @Override
        public void onDownloadStarted(String productIdentifier, long guideId) {}

        @Override
        public void onDownloadFinished(String productIdentifier, long guideId) {}
    };

    private final int guideId;

    private String productIdentifier;

    private String name;

    private final Context context;

    private Download download;

    private File zipFile;

    @Override
    public void onBytesRead(int count) {

        // Posts one progress event, tagged with the product identifier, for each read that
        // Download reports.
        new GuideSaveProgress(productIdentifier, count).post();

    }

    @Override
    public void cancel() {

        // getBundle() clears both fields once their step finishes, so they are non-null only while
        // the download or unzip is under way. Cleanup exceptions are ignored so that
        // super.cancel() still runs.
        try {

            if (download != null) {
                download.cancel(); // stop the running download
            }

            if (zipFile != null) {
                zipFile.delete(); // clean up incomplete zip files
            }

        } catch (Exception ignored) {}

        super.cancel();

    }

    public DownloadGuide(String productIdentifier, int guideId, String name, Context context) {

        this.guideId = guideId;

        this.context = context;

        setProductIdentifier(productIdentifier);

        setName(name);

    }

    public void setListener(Listener listener) {

        this.listener = listener;

    }

    protected int getGuideId() {

        return guideId;

    }

    protected Context getContext() {

        return context;

    }

    protected void setProductIdentifier(String productIdentifier) {

        this.productIdentifier = productIdentifier;

    }

    protected void setName(String name) {

        this.name = name;

    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(context, context.getString(R.string.GUIDE_DOWNLOAD_MESSAGE), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Guide execute() throws Task.Cancelled {

        // register
        TASK_MAP.put(productIdentifier, this);

        // download started
        new GuideSaveStarted(productIdentifier, guideId, name).post();
        listener.onDownloadStarted(productIdentifier, guideId);

        // I/O failures come back as an InvalidGuideBundle rather than as an exception.
        GuideBundle bundle = getBundle();

        GuideSummary summary = getSummary();

        // unregister
        TASK_MAP.remove(productIdentifier);

        // Null is returned instead of a Guide when the bundle is missing or invalid, and the
        // summary built above is then discarded.
        if (bundle == null || bundle instanceof InvalidGuideBundle) {
            return null;
        }

        return new Guide(bundle, summary);

    }

    @Override
    protected void onPostExecute() {

        // On success, a GuideSaveComplete event carries the built Guide and the listener gets
        // onDownloadFinished. Otherwise only GuideSaveFailed is posted, and the listener is not
        // called.
        if (hasResult()) {

            // download finished
            new GuideSaveComplete(getResult()).post();
            listener.onDownloadFinished(productIdentifier, guideId);

            Toast.makeText(context, context.getString(R.string.GUIDE_DOWNLOADED_MESSAGE), Toast.LENGTH_SHORT).show();

        } else {
            new GuideSaveFailed(productIdentifier, guideId).post();

            Toast.makeText(context, context.getString(R.string.DOWNLOAD_FAILED_TITLE), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCancelled() {

        // cancelled
        new DownloadGuide.Cancelled(productIdentifier, name).post();

    }

    /**
     * The order matters: the zip is fully written, then unpacked, then deleted, and only after
     * that is the bundle read from disk by GuideBundleFactory. download and zipFile are nulled
     * after their steps so that cancel() does not touch a finished download or an already removed
     * file.
     */
    private GuideBundle getBundle() {

        GuideBundle bundle;

        try {

            InputStream inputStream = getInputStream();
            zipFile = getZipFile();

            download = new Download(inputStream, new FileOutputStream (zipFile));
            download.setListener(this);
            download.download();
            download = null;

            Zip.unzip(zipFile.getAbsolutePath());
            zipFile.delete();
            zipFile = null;

            bundle = GuideBundleFactory.get(productIdentifier, context);

        } catch (IOException e) {
            e.printStackTrace();

            bundle = new InvalidGuideBundle(productIdentifier, context);
        }

        return bundle;

    }

    private GuideSummary getSummary() {

        return new GuideSummary(productIdentifier, context);

    }

    private InputStream getInputStream() throws IOException {

        // The bundle URL comes from a string resource formatted with the product identifier.
        URL url = new URL(context.getString(R.string.url_bundle, productIdentifier));

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        // Copies every API header onto the connection before any data is requested.
        for (String name : ApiUtils.getHeaders(context).keySet()) {
            connection.setRequestProperty(name, ApiUtils.getHeaders(context).get(name));
        }

        // getContentLength() returns -1 when the server sends no length, and that value is posted
        // as it is.
        new GuideSizeReceived(productIdentifier, connection.getContentLength()).post();

        return connection.getInputStream();

    }

    private File getZipFile() throws IOException {

        String path = GuideBundle.getGuideBundleRootPath(productIdentifier, context);

        File directory = new File(path);

        // The mkdirs() result is ignored; if the directory still does not exist, createTempFile
        // throws an IOException, which getBundle() catches.
        directory.mkdirs(); // make sure the parent directory exists

        return File.createTempFile("bundle", ".zip", directory);

    }

}
