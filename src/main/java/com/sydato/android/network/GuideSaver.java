/*
 * Drives StreamCopier.copy over the streams held in a GuideSave. It then unzips the file, deletes
 * the zip, builds a Guide from the product's bundle and summary, and posts GuideSaveComplete.
 * StreamCopier's onStarted and onProgress hooks post the start, size and progress events while
 * copying. A GuideSaveError or CancelException deletes the product's bundle directory, posts
 * GuideSaveFailed and is rethrown.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSaveStarted;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.util.Guide;
import com.sydato.android.util.StreamCopier;
import com.sydato.android.util.Zip;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/*
 *  Copies a guide bundle to disk, unzips it and posts the save events.
 */
public class GuideSaver extends StreamCopier {

    /**
     * zipFile is private, so only GuideSaver's own code can unzip or delete it.
     */
    public static class GuideSave {

        public final StreamCopier.CopyInfo copyInfo;
        public final GuideInfo guideInfo;
        private final File zipFile;

        public GuideSave(StreamCopier.CopyInfo copyInfo, GuideInfo guideInfo, File zipFile) {
            this.copyInfo = copyInfo;
            this.guideInfo = guideInfo;
            this.zipFile = zipFile;
        }

        private void unzip() {
            // Extract bundle downloads.

            String zipPath = zipFile.getAbsolutePath();

            try {
                // An IOException becomes GuideSaveError, so save() runs its cleanup and failure
                // event.
                Zip.unzip(zipPath);
            } catch (IOException e) {
                throw new GuideSaveError("Unzip failed: " + e.getMessage());
            }
        }

        private void deleteZip() {
            if (zipFile.exists()) {
                FileUtils.deleteQuietly(zipFile);
            }
        }

        /**
         * This deletes the whole bundle root for the product, which per GuideDownloadBuilder is
         * also where the zip was created.
         */
        private void deleteDirectory(Context context) {
            File outputDirectory
                    = GuideBundle.getGuideBundleRootDirectory(guideInfo.productIdentifier, context);
            if (outputDirectory.exists()) {
                FileUtils.deleteQuietly(outputDirectory);
            }
        }
    }

    /**
     * The identity carried by every save event; productIdentifier also selects the bundle
     * directory.
     */
    public static class GuideInfo {
        public final String productIdentifier;
        public final int guideId;
        public final String name;
        public final boolean isPreview;

        public GuideInfo(String productIdentifier, int guideId, String name, boolean isPreview) {
            this.productIdentifier = productIdentifier;
            this.guideId = guideId;
            this.name = name;
            this.isPreview = isPreview;
        }
    }

    public static class GuideSaveError extends RuntimeException {
        public GuideSaveError(Throwable throwable) {
            super(throwable);
        }

        public GuideSaveError(String detailMessage) {
            super(detailMessage);
        }
    }

    private final GuideSave save;

    /**
     * Only GuideSaveError and CancelException trigger cleanup and the failure event. Other runtime
     * exceptions propagate without either.
     */
    public Guide save(Context context) {
        try {
            return saveInternal(context);
        } catch (GuideSaveError e) {
            handleException(context, e);
            throw e;
        } catch (StreamCopier.CancelException e) {
            handleException(context, e);
            throw e;
        }
    }

    public GuideSaver(GuideSave save) {
        // StreamCopier receives copyInfo, so copy() reads and writes the GuideSave's streams.
        super(save.copyInfo);
        this.save = save;
    }

    protected Guide getSavedGuide(Context context) {
        final GuideBundle bundle = GuideBundleFactory.get(save.guideInfo.productIdentifier, context);
        final GuideSummary summary = new GuideSummary(save.guideInfo.productIdentifier, context);
        return new Guide(bundle, summary);
    }

    @Override
    protected void onStarted(int size) {
        new GuideSaveStarted(save.guideInfo.productIdentifier,
                save.guideInfo.guideId,
                save.guideInfo.name)
                .post();
        // The posted size comes from copyInfo, not from the size argument.
        new GuideSizeReceived(save.guideInfo.productIdentifier, save.copyInfo.size).post();
    }

    @Override
    protected void onProgress(int complete) {
        new GuideSaveProgress(save.guideInfo.productIdentifier, complete).post();
    }

    private void handleException(Context context, RuntimeException e) {
        save.deleteDirectory(context);
        new GuideSaveFailed(save.guideInfo.productIdentifier, save.guideInfo.guideId).post();
    }

    private Guide saveInternal(Context context) {
        // The order matters: unzip needs the finished zip, the zip is deleted only after
        // extraction, and the Guide is built once the files exist.
        copyWithCleanup(context);
        save.unzip();
        save.deleteZip();
        final Guide guide = getSavedGuide(context);
        new GuideSaveComplete(guide).post();
        return guide;
    }

    private void copyWithCleanup(Context context) {
        try {
            copy();
        } catch (CopyFailedException e) {
            save.deleteDirectory(context);
            save.copyInfo.close();
            throw new GuideSaveError(e);
        }
    }
}
