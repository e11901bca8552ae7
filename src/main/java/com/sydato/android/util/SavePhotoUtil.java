/*
 * Saves a bitmap as a JPEG in a folder off the main thread, reports the outcome with a toast, and
 * asks the media scanner to index the new file so it shows up in gallery apps. SavePhotoTask
 * writes the file in doInBackground and shows the toast in onPostExecute. SingleFileScanner opens
 * a MediaScannerConnection, requests the scan once connected, and disconnects when the scan of
 * that file completes.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sydato.android.appcore.R;

import java.io.File;
import java.io.FileOutputStream;

public class SavePhotoUtil {
    /**
     * Creates only the last directory level, and the result of mkdir is not checked, so a failure
     * surfaces later when the file is opened.
     */
    public static File makeDirectory(String folderName) {
        File dir = new File(folderName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static void saveToSdCard(Context context, Bitmap bitmap, String folderName, String fileName) {
        // Returns at once; the writing and the toast happen later.
        new SavePhotoTask(context, bitmap, folderName, fileName).execute();
    }

    private static class SavePhotoTask extends AsyncTask<Void, Void, Boolean> {

        Bitmap bitmap;
        Context context;
        String folderName, fileName;

        private SavePhotoTask(Context context, Bitmap bitmap, String folderName, String fileName) {
            this.context = context;
            this.bitmap = bitmap;
            this.folderName = folderName;
            this.fileName = fileName;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            File dir = makeDirectory(folderName);
            // The extension is appended here, so fileName should not include one; an existing file
            // with that name is overwritten.
            File file = new File(dir, fileName + ".jpeg");
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // Runs only after a successful write.
            SingleFileScanner.getInstance(file.getAbsolutePath(), context).scanFile();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isFinalizeSuccess) {
            super.onPostExecute(isFinalizeSuccess);

            if (isFinalizeSuccess) {
                // The completion string is a format pattern, filled in with the folder label
                // string.
                String message = String.format(context.getString(R.string.DOWNLOAD_PHOTO_COMPLETED), context.getString(R.string.DOWNLOAD_PHOTO_FOLDER));
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.DOWNLOAD_PHOTO_ERROR, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A scanner made by getInstance handles one file path: scanFile starts the connection, and the
     * framework then calls the two client methods.
     */
    public static class SingleFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection connection;
        private String absoluteFilePath;

        private SingleFileScanner(String filePath) {
            absoluteFilePath = filePath;
        }

        public static SingleFileScanner getInstance(String filePath, Context context) {
            SingleFileScanner msc = new SingleFileScanner(filePath);
            MediaScannerConnection msConnection = new MediaScannerConnection(context, msc);
            msc.setScanner(msConnection);
            return msc;
        }

        public void scanFile() {
            // Without a connection set, no scan happens.
            if (connection != null) {
                connection.connect();
            }
        }

        public void setScanner(MediaScannerConnection connection) {
            this.connection = connection;
        }


        public void onMediaScannerConnected() {
            // Called once connected; passing null lets the scanner infer the MIME type from the
            // extension.
            connection.scanFile(absoluteFilePath, null);
        }

        public void onScanCompleted(String path, Uri uri) {
            // Only the completed scan of this file ends the connection.
            if (path.equals(absoluteFilePath) && connection.isConnected()) {
                connection.disconnect();
            }
        }
    }
}
