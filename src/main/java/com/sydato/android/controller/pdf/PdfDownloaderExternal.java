package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.sydato.android.util.ApiLevel;

import java.io.File;

public class PdfDownloaderExternal extends IntentPdfDownloader {

    @Override
    protected Intent getIntent(File file) {
        return intentFromFileExternal(file);
    }

    @Override
    protected File getRootOutputDirectory() {
        return getExternalCacheDir(getContext());
    }

    /**
     * Before API level 8 the path is built by hand as Android/data/<package>/cache under external
     * storage. If it cannot be created, null is returned, and getOutputFile then fails.
     */
    private static File getExternalCacheDir(Context context) {
        File dir;
        // Context.getExternalCacheDir() is only available from API level 8.
        if(ApiLevel.below(8)) {
            dir = new File(Environment.getExternalStorageDirectory().getPath() +
                    "/Android/data/" + context.getPackageName() + "/cache/");
            if(!dir.exists() && !dir.mkdirs()) {
                dir = null;
            }
        } else {
            dir = context.getExternalCacheDir();
        }
        return dir;
    }

    public PdfDownloaderExternal(String url, String outputDirectory, Context context) {
        super(url, outputDirectory, context);
    }

}
