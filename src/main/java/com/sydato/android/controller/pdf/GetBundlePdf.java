/*
 * Prepares a Pdf for a guide's product in a Task and reports the outcome to an optional Listener.
 * The constructor picks a PdfCreator from the path. A URL leads to a download into a per-product
 * directory. Any other path is resolved under the bundle root and opened from external or internal
 * storage. execute runs that creator and turns a missing creator or a PdfDownloadException into a
 * null Pdf, and onPostExecute hands the listener either the Pdf or a failure.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;

import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.util.Util;

import java.io.File;
import java.io.IOException;

public class GetBundlePdf extends Task<Pdf> {

    public static interface Listener {
        void onPdfPrepared(Pdf pdf);
        void onPdfPreparationFailed();
    }

    /**
     * Null when a non-URL path resolves outside the bundle root; execute then returns no Pdf.
     */
    private PdfCreator creator;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public GetBundlePdf(String productIdentifier, String path, Context context) {
        this.creator = getCreator(productIdentifier, path, context);
    }

    @Override
    protected Pdf execute() throws Cancelled {
        Pdf pdf = null;
        if (creator == null) {
            return null;
        }
        try {
            pdf = creator.create();
        } catch (PdfDownloadException e) {
            // A failed download leaves no result; the listener reports the failure.
        }
        return pdf;
    }

    @Override
    protected void onPostExecute() {
        // Without a listener the outcome is dropped; OpenPdfActivity clears its listener in
        // onDestroy so a late result does not reach a destroyed activity.
        if(hasListener()) {
            if (hasResult()) {
                listener.onPdfPrepared(getResult());
            } else {
                listener.onPdfPreparationFailed();
            }
        }
    }

    private PdfCreator getCreator(String productIdentifier, String path, Context context) {
        PdfCreator creator;
        if(Util.isUrl(path)) {
            // The product identifier is used as the output directory name, so downloads are kept
            // apart per product.
            creator = PdfCreator.fromUrl(path, productIdentifier, context);
        } else {
            String bundlePdfPath = getBundlePdfPath(productIdentifier, path, context);
            if (bundlePdfPath == null) {
                creator = null;
            } else {
                creator = GuideBundle.isGuidesSavedToSDCard(context)
                        ? PdfCreator.fromExternalFile(bundlePdfPath, context)
                        : PdfCreator.fromInternalFile(bundlePdfPath, context);
            }
        }
        return creator;
    }

    private boolean hasListener() {
        return listener != null;
    }

    private static String getBundlePdfPath(String productIdentifier, String path, Context context) {
        String bundleRoot = GuideBundle.getGuideBundleRootPath(productIdentifier, context);
        String bundlePdfPath = bundleRoot + path;
        return isInsideRoot(bundleRoot, bundlePdfPath) ? bundlePdfPath : null;
    }

    private static boolean isInsideRoot(String root, String filePath) {
        try {
            String rootPath = new File(root).getCanonicalPath();
            String canonicalFile = new File(filePath).getCanonicalPath();
            // The trailing separator keeps a sibling such as /data/gx/a.pdf from matching root
            // /data/g, and a path like /../b.pdf under /data/g resolves to /data/b.pdf and is
            // rejected.
            String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            return canonicalFile.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as outside the root.
            return false;
        }
    }
}
