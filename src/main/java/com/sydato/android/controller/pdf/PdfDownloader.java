/*
 * Downloads a PDF from a URL into a cache directory and wraps the saved file as a Pdf. create
 * reuses a file that is already present, and otherwise streams the URL into it. Subclasses choose
 * the storage root and how the file becomes a Pdf, and get picks the external variant when
 * external storage is mounted.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.os.Environment;

import com.sydato.android.util.Util;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public abstract class PdfDownloader extends PdfCreator {

    private final String url;
    private final String outputDirectory;
    private final Context context;

    public final Pdf create() {
        Pdf pdf;
        File outputFile = getOutputFile();
        // An existing file is taken as complete and returned without any network access.
        if(outputFile.exists()) {
            pdf = getPdf(outputFile);
        } else {
            InputStream in = getInputStream();
            OutputStream out = getOutputStream(outputFile);
            try {
                copy(in, out);
            } catch (PdfDownloadException e) {
                // Drop the partial file so it is not mistaken for a finished download later.
                closeQuietly(in, out);
                outputFile.delete();
                throw e;
            }
            closeQuietly(in, out);
            pdf = getPdf(outputFile);
        }

        return pdf;
    }

    protected abstract Pdf getPdf(File outputFile);

    protected abstract File getRootOutputDirectory();

    protected File getOutputFile() {
        File rootOutputDirectory = getRootOutputDirectory();
        // A null root, for example an external cache directory that could not be created, aborts
        // with a plain RuntimeException rather than a PdfDownloadException.
        if(rootOutputDirectory == null) {
            throw new RuntimeException("Could not create cache directory.");
        }

        File outDirectory = new File(rootOutputDirectory, outputDirectory);
        if(!outDirectory.exists() && !outDirectory.mkdirs()) {
            throw new RuntimeException("Could not create output directory.");
        }

        // The cache lookup in create and the write both use this name, which Util.guessFileName
        // derives from the URL and the PDF type.
        String filename = Util.guessFileName(getUrl(), MIME_TYPE);

        return new File(outDirectory, filename);
    }

    protected InputStream getInputStream() {
        try {
            URL url = new URL(getUrl());
            return url.openStream();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new PdfDownloadException("Download Error: " + e.getMessage());
        }
    }

    protected OutputStream getOutputStream(File outputFile) {
        try {
            return new FileOutputStream(outputFile);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("Could not open output stream. Output directory not created?");
        }
    }

    public Context getContext() {
        return context;
    }

    protected String getUrl() {
        return url;
    }

    protected PdfDownloader(String url, String outputDirectory, Context context) {
        this.url = url;
        this.outputDirectory = outputDirectory;
        this.context = context;
    }

    /**
     * Uses the external cache whenever external storage is mounted, and the app's internal cache
     * otherwise.
     */
    public static PdfDownloader get(String url, String outputDirectory, Context context) {
        return isExternalStorageWritable()
                ? new PdfDownloaderExternal(url, outputDirectory, context)
                : new PdfDownloaderInternal(url, outputDirectory, context);
    }

    /**
     * Streams until the end of the input, and any I/O failure becomes a PdfDownloadException,
     * which triggers the cleanup in create.
     */
    private static void copy(InputStream in, OutputStream out) {
        try {
            IOUtils.copyLarge(in, out);
        } catch (IOException e) {
            throw new PdfDownloadException("Download error: " + e.getMessage());
        }
    }

    /**
     * Closing errors are ignored so cleanup never hides the download outcome.
     */
    private static void closeQuietly(Closeable... closables) {
        for(Closeable closeable : closables) {
            IOUtils.closeQuietly(closeable);
        }
    }

    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
