/*
 * Prepares a guide download in two steps. First an HTTP GET to the service URL plus the subclass's
 * API path and parameters returns a body that the subclass parses into a GuideInfo. Then getSave
 * opens a connection to the bundle URL for that product and a temp zip in the product's bundle
 * directory, and packs the input stream, output stream, size and zip file into a GuideSave for
 * GuideSaver to copy. build() runs both steps, while build(GuideInfo) skips the fetch when the
 * info is already known. Failures surface as BuildDownloadError or as a plain RuntimeException.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.util.StreamCopier;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class GuideDownloadBuilder implements GuideSaveBuilder {

    /**
     * Because it extends GuideSaveError, any handler for GuideSaveError also catches
     * download-preparation failures.
     */
    public static class BuildDownloadError extends GuideSaver.GuideSaveError {
        public BuildDownloadError(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Exceptions from the HTTP fetch propagate unchanged, and parseGuideInfo receives null when
     * the response has no body.
     */
    public GuideSaver.GuideInfo getGuideInfo() {
        final String serverResponse = getStringResponse();
        return parseGuideInfo(serverResponse);
    }

    public GuideSaver.GuideSave build(GuideSaver.GuideInfo guideInfo) {
        return getSave(guideInfo);
    }

    @Override
    public GuideSaver.GuideSave build() {
        final GuideSaver.GuideInfo guideInfo = getGuideInfo();
        return build(guideInfo);
    }


    protected GuideDownloadBuilder(Context context) {
        this.context = context;
    }

    /**
     * The input connection is opened before the output file is created.
     */
    private GuideSaver.GuideSave getSave(final GuideSaver.GuideInfo guideInfo) {
        final InputStreamBuilder builderIn = new InputStreamBuilder(
                guideInfo.productIdentifier);

        final OutputStreamBuilder builderOut = new OutputStreamBuilder(
                guideInfo.productIdentifier);

        final InputStream in = builderIn.build();
        final OutputStream out = builderOut.build();
        // size and outputFile are filled in only by the two build() calls, so these reads must
        // come after them.
        final int size = builderIn.size;
        final File zipFile = builderOut.outputFile;

        final StreamCopier.CopyInfo copyInfo
                = new StreamCopier.CopyInfo(in, out, size);

        return new GuideSaver.GuideSave(copyInfo, guideInfo, zipFile);
    }

    // creates and returns output stream
    private class OutputStreamBuilder {

        private final String productIdentifier;
        private File outputFile;

        private OutputStream build() {
            outputFile = makeOutputFileWithCleanup();
            return makeOutputStream(outputFile);
        }

        /**
         * On failure the whole bundle directory for the product is deleted recursively, including
         * anything already in it, and the error is rethrown.
         */
        private File makeOutputFileWithCleanup() {

            File outputDirectory = null;

            try {
                outputDirectory = makeOutputDirectory();
                final File outputFile = makeOutputFile(outputDirectory);

                // A missing file after createTempFile is treated as the same failure as an
                // IOException.
                if ( !outputFile.exists() ) {
                    throw new BuildDownloadError("Failed to create bundle zip.");
                }

                return outputFile;

            } catch ( BuildDownloadError e ) {

                if ( outputDirectory != null  && outputDirectory.exists() ) {
                    FileUtils.deleteQuietly(outputDirectory);
                }

                throw e;
            }
        }

        private OutputStream makeOutputStream(File outputFile) {
            try {
                return new FileOutputStream(outputFile);
            } catch (FileNotFoundException e) {
                // This becomes a plain RuntimeException rather than a BuildDownloadError, so no
                // directory cleanup runs for it.
                throw new RuntimeException(e);
            }
        }

        private File makeOutputFile(File outputDirectory) {
            try {
                // createTempFile picks a unique name such as bundle123.zip, so repeated downloads
                // of one product don't collide.
                return File.createTempFile("bundle", ".zip", outputDirectory);
            } catch (IOException e) {
                throw new BuildDownloadError("Failed to create bundle zip.");
            }
        }

        private File makeOutputDirectory() {
            final File outputDirectory
                    = GuideBundle.getGuideBundleRootDirectory(productIdentifier, context);
            // The mkdirs result is ignored. If the directory can't be made, createTempFile fails
            // and that surfaces as BuildDownloadError.
            outputDirectory.mkdirs();
            return outputDirectory;
        }

        private OutputStreamBuilder(String productIdentifier) {
            this.productIdentifier = productIdentifier;
        }
    }

    // creates and returns input stream and sets the download size
    private class InputStreamBuilder {

        /**
         * The connection is created in the constructor but opened only in build().
         */
        private final Connection connection;
        private int size;

        private InputStream build() {
            try {
                final InputStream in = connection.open();
                // The size is read after open(), and the outer builder reads it only after build()
                // returns.
                size = connection.getSize();
                return in;
            } catch (IOException e) {
                // The user-facing message joins the localized error text and the IOException
                // message.
                throw new BuildDownloadError(context.getString(R.string.GUIDE_SELECTOR_ERROR)
                        + ": " + e.getMessage());
            }
        }

        private InputStreamBuilder(String productIdentifier) {
            this.connection = makeConnection(productIdentifier);
        }

        private Connection makeConnection(String productIdentifier) {
            // The bundle URL comes from the url_bundle string resource, formatted with the product
            // identifier.
            return new Connection(
                    context.getString(R.string.url_bundle, productIdentifier),
                    context);
        }
    }

    /**
     * One HTTP client per builder instance, reused by every fetch this builder makes.
     */
    private final HttpClient client = new DefaultHttpClient();
    private final Context context;

    private String getStringResponse() {

        String response;

        try {

            final List<NameValuePair> params = makeParameters();
            // For example, an API path "/guides" with params [a=1, b=x y] gives serviceURL +
            // "/guides?a=1&b=x+y". Null params add nothing, while an empty list adds a bare "?".
            final HttpGet request = new HttpGet(
                    context.getString(R.string.serviceURL) +
                            getApiPath() + (params == null ?
                            "" :
                            "?" + URLEncodedUtils.format(params, "utf-8")));


            // Headers must be set before execute sends the request.
            ApiUtils.setHeaders(request, context);
            final HttpResponse httpResponse = client.execute(request);

            // A status of 300 or more throws HttpResponseException, which is an IOException and so
            // becomes BuildDownloadError below. A missing entity gives a null body.
            final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
                @Override
                public String handleResponse(HttpResponse response) throws HttpResponseException, IOException {
                    StatusLine statusLine = response.getStatusLine();
                    if (statusLine.getStatusCode() >= 300) {
                        throw new HttpResponseException(statusLine.getStatusCode(),
                                statusLine.getReasonPhrase());
                    }

                    HttpEntity entity = response.getEntity();
                    return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
                }
            };

            response = responseHandler.handleResponse(httpResponse);

        } catch (NullPointerException e) {
            throw new BuildDownloadError(e.getMessage());
        } catch (ClientProtocolException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new BuildDownloadError(e.getMessage());
        }

        return response;
    }

    /**
     * Path appended to the service URL.
     */
    protected abstract String getApiPath();
    /**
     * Query parameters; null means no query string.
     */
    protected abstract List<NameValuePair> makeParameters();
    /**
     * Turns the response body, possibly null, into the guide's identity.
     */
    protected abstract GuideSaver.GuideInfo parseGuideInfo(String response);
}
