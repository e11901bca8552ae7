/*
 * Turns a product identifier into a usable GuideBundle, installing the guide from a zip when
 * needed. get wraps the cached bundle and substitutes an InvalidGuideBundle when its folder is
 * absent. createFromZipFile copies a stream into a temporary zip inside the guide's folder, unzips
 * it, deletes the zip and checks the result, while createFromAssets feeds it an asset named after
 * the identifier. Progress events are posted while the bytes are copied.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.util.Zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.CountingOutputStream;

public class GuideBundleFactory {
    /**
     * Installs from the packaged asset only when the guide folder is missing; an existing guide is
     * returned as is.
     */
    public static GuideBundle getExistingOrCreateFromAssets(
            String productIdentifier, Context context) {
        GuideBundle guideBundle = get(productIdentifier, context);
        if (guideBundle instanceof InvalidGuideBundle) {
            guideBundle = createFromAssets(productIdentifier, context);
        }
        return guideBundle;
    }

    public static GuideBundle get(String productIdentifier, Context context) {
        final GuideBundle bundle = GuideBundle.get(productIdentifier, context);
        return !bundle.exists() ? new InvalidGuideBundle(productIdentifier, context) : bundle;
    }

    /**
     * Any IOException while saving or unzipping yields an InvalidGuideBundle instead of an
     * exception, and the folder check after unzipping decides whether the install counts as
     * successful.
     */
    public static GuideBundle createFromZipFile(
            InputStream in, String productIdentifier, Context context) {
        GuideBundle bundle;
        try {
            final File guideBundleZip = saveGuideBundleZip(productIdentifier, in, context);
            if (guideBundleZip == null) {
                bundle = new InvalidGuideBundle(productIdentifier, context);
            } else {
                Zip.unzip(guideBundleZip.getAbsolutePath());
                guideBundleZip.delete();

                bundle = GuideBundleFactory.get(productIdentifier, context);
                if (!bundle.exists()) {
                    bundle = new InvalidGuideBundle(productIdentifier, context);
                }
            }

        } catch (IOException e){
            e.printStackTrace();
            bundle = new InvalidGuideBundle(productIdentifier, context);
        }
        return bundle;
    }

    public static GuideBundle createFromAssets(String productIdentifier, Context context) {
        InputStream in = null;
        GuideBundle bundle;
        try {
            in = context.getAssets().open(productIdentifier + ".zip");
            bundle = createFromZipFile(in, productIdentifier, context);
        } catch (IOException e){
            e.printStackTrace();
            bundle = new InvalidGuideBundle(productIdentifier, context);
        } finally {
            // Closing has its own try so that any failure there is swallowed, including the case
            // where open failed before in was assigned.
            try {
                in.close();
            } catch (Exception ignored) {}
        }
        return bundle;
    }

    private static File saveGuideBundleZip(String productIdentifier, InputStream in,
            Context context) throws IOException {
        final String guideRootPath = GuideBundle.getGuideBundleRootPath(
                productIdentifier, context);
        final File guideRootDirectory = new File(guideRootPath);
        guideRootDirectory.mkdirs();

        // The temporary zip lives inside the guide root, which mkdirs has just tried to create;
        // createTempFile puts a unique part between "bundle" and ".zip".
        final File guideBundleZip = File.createTempFile("bundle", ".zip", guideRootDirectory);
        final OutputStream out = new FileOutputStream(guideBundleZip);

        final DownloadOut downloadOut = new DownloadOut(productIdentifier, out);
        try {
            IOUtils.copyLarge(in, downloadOut);
        } finally {
            // Closing the counting wrapper also closes the file stream it wraps, and the finally
            // block runs even when the copy throws.
            IOUtils.closeQuietly(downloadOut);
        }
        return guideBundleZip;
    }

    private static void notifyProgressUpdated(int bytesDownloaded, String productIdentifier) {
        new GuideSaveProgress(productIdentifier, bytesDownloaded).post();
    }

    /**
     * Adds a running byte total on top of the file write. After every write call it posts a
     * GuideSaveProgress with the cumulative count, so three 4096-byte writes post 4096, 8192 and
     * 12288.
     */
    private static class DownloadOut extends CountingOutputStream {

        private int bytesDownloaded = 0;

        private final String productIdentifier;

        public DownloadOut(String productIdentifier, OutputStream out) {
            super(out);
            this.productIdentifier = productIdentifier;
        }

        @Override
        protected void afterWrite(int n) throws IOException {
            super.afterWrite(n);
            bytesDownloaded += n;
            notifyProgressUpdated(bytesDownloaded, productIdentifier);
        }
    }

}
