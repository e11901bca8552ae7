/*
 * Builds a plain-text diagnostics report, zips it into the external cache directory and offers it
 * through an email share intent. sendReport drives the sequence. zipReport picks the target file,
 * and initReportForArchive renders the text via getFormattedContent into parallel name and byte
 * lists. Zip writes those lists, and buildEmailIntent attaches the file stored in diagnosticsFile.
 * The steps share state through fields, so buildEmailIntent relies on zipReport having run first.
 */
package com.sydato.android.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sydato.android.app.activity.guide.details.DiagnosticsItemViewModel;
import com.sydato.android.appcore.R;
import com.sydato.android.model.DiagnosticsViewModel;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.Zip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class DiagnosticsReportCreator {

    private final Context context;
    private DiagnosticsViewModel viewModel;
    private GuideSet guides;
    private List<String> reportFilenames;
    private List<byte[]> reportData;
    private static final String CACHE_ZIP_FILENAME = "diagnostics.zip";
    private static final String CACHE_MAIN_FILENAME = "diagnostics.txt";
    private File diagnosticsFile;

    public DiagnosticsReportCreator(Context c){
        // Only the application context is stored; the view model still receives the caller's
        // context.
        context = c.getApplicationContext();
        viewModel = new DiagnosticsViewModel(c);
        guides = GuideSet.get();

    }

    private void setDiagnosticsFile(File f){
        diagnosticsFile = f;
    }

    private void zipReport(){
        File externalCacheDir = context.getExternalCacheDir();
        File zipFile = new File(externalCacheDir, CACHE_ZIP_FILENAME);
        // Recorded before anything is written, so buildEmailIntent attaches this path even if
        // zipping later fails.
        setDiagnosticsFile(zipFile);

        // Removes a report left by an earlier run so the archive is built from scratch.
        if(zipFile.exists()){
            FileUtils.deleteQuietly(zipFile);
        }

        initReportForArchive();

        try {
            // Entry i of reportFilenames names the bytes in entry i of reportData. An IOException
            // is only printed and the method returns normally, so sendReport still goes on to the
            // email step.
            Zip.zip(zipFile.getAbsolutePath(), reportFilenames, reportData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initReportForArchive(){
        reportFilenames = new ArrayList<>();
        reportFilenames.add(CACHE_MAIN_FILENAME);

        reportData = new ArrayList<>();
        // A single archive entry, diagnostics.txt, holding the report encoded with the platform
        // default charset.
        reportData.add(getFormattedContent().getBytes());
    }

    /**
     * Three sections, each an upper-cased header line followed by "title : content" lines:
     * application info, system info, then every guide in the set with a blank line after each. For
     * example, an item titled Version with content 2.1 becomes "Version : 2.1" plus a line
     * separator.
     */
    private String getFormattedContent() {
        StringBuilder buffer = new StringBuilder();

        // loop over viewModel properties
        writeHeader(buffer, context.getString(R.string.APPLICATION));
        for(DiagnosticsItemViewModel itemViewModel : viewModel.getAppInfo()){
            buffer.append(formatText(itemViewModel.getTitle(), itemViewModel.getContent()));
        }

        buffer.append(IOUtils.LINE_SEPARATOR);
        writeHeader(buffer, context.getString(R.string.SYSTEM_INFORMATION));
        for(DiagnosticsItemViewModel itemViewModel : viewModel.getSysInfo()){
            buffer.append(formatText(itemViewModel.getTitle(), itemViewModel.getContent()));
        }

        // loop over list
        buffer.append(IOUtils.LINE_SEPARATOR);
        writeHeader(buffer, context.getString(R.string.GUIDES));
        for(Guide g : guides){
            writeGuideToBuffer(buffer, g);
            buffer.append(IOUtils.LINE_SEPARATOR);
        }

        return buffer.toString();
    }

    private String formatText(String title, String content){
        return  title + " : " +  content + IOUtils.LINE_SEPARATOR;
    }

    private void writeHeader(StringBuilder sb, String title){
        sb.append(title.toUpperCase());
        sb.append(IOUtils.LINE_SEPARATOR);
    }

    private void writeGuideToBuffer(StringBuilder sb, Guide guide){
        sb.append(formatText(context.getString(R.string.NAME), guide.getName()));
        sb.append(formatText(context.getString(R.string.ID), String.valueOf(guide.getGuideId())));
        sb.append(formatText(context.getString(R.string.PROD_ID), guide.getProductIdentifier()));
        // The version is read from the guide's summary, so each guide must have a non-null
        // summary.
        sb.append(formatText(context.getString(R.string.VERSION), String.valueOf(guide.getSummary().guideVersion)));
    }

    private Intent buildEmailIntent(){
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        String emailSubject = context.getString(R.string.app_name) + " "+ context.getString(R.string.DIAGNOSTIC_EMAIL_SUBJECT);

        // The message/rfc822 type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        // A file URI to the zip; its value is whatever diagnosticsFile held when this runs.
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(diagnosticsFile));

        return emailIntent;
    }

    /**
     * The activity is started with the caller's context rather than the stored application
     * context.
     */
    public void sendReport(Context context){

        // create a file bundle for email
        zipReport();

        final Intent emailIntent = buildEmailIntent();

        try {
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            // If no app can take the intent, the zip stays in the cache and only a warning is
            // logged.
            Log.w("Guidebook", "No email app installed - " + ex.getMessage());
        }
    }
}
