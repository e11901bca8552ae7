/*
 * Decides where guide bundles live on disk: a "guides" folder under either the app's internal
 * files directory or its external files directory. The external root is used only when the stored
 * preference asks for it and external storage is reported present. That presence check runs once
 * and is then cached in the same preferences file. getBundleLocation joins the chosen root with a
 * product identifier.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.sydato.android.util.ApiLevel;

import java.io.File;

public class BundleLocationPersistence {

    private static final String PREFERENCE_FILE = "SAVETOSD";
    /**
     * The preference file name and this key are the same string, but a file name and a key inside
     * it are separate namespaces.
     */
    private static final String GUIDE_SAVE_EXTERNAL = "SAVETOSD";
    private static final String HAS_SD_CARD = "HASSDCARD";

    private final File externalBundleStorage;
    private final File internalBundleStorage;
    private final SharedPreferences sharedPreferences;

    public static File getInternalBundleStorage(Context context) {
        // Creates the directory if it is missing. The result of mkdirs is not checked.
        File root = new File(context.getFilesDir(), "/guides/");
        root.mkdirs();
        return root;
    }

    public static File getExternalBundleStorage(Context context) {
        File externalFilesRoot;
        // getExternalFilesDir exists from API 8, and older levels build the same path by hand.
        // getExternalFilesDir can return null, in which case this method returns null and creates
        // no folder.
        if (ApiLevel.aboveEq(8)) {
            externalFilesRoot = context.getExternalFilesDir(null);
        } else {
            externalFilesRoot = getFroyoStorage(context);
        }

        File root = null;
        if (externalFilesRoot != null) {
            root = new File(externalFilesRoot, "/guides/");
            root.mkdirs();
        }
        return root;
    }

    /**
     * Builds the app's external files directory by hand for API levels below 8.
     */
    private static File getFroyoStorage(Context context) {
        File externalStorageRoot = Environment.getExternalStorageDirectory();
        return new File(externalStorageRoot, "Android/data/" + context.getPackageName() + "/files/");
    }

    public File getBundleLocation(String productIdentifier) {
        return isExternal()
                ? new File(externalBundleStorage, productIdentifier)
                : new File(internalBundleStorage, productIdentifier);
    }

    public void setExternal(boolean external) {
        SharedPreferences.Editor sharedPrefsEdit = sharedPreferences.edit();
        sharedPrefsEdit.putBoolean(GUIDE_SAVE_EXTERNAL, external);
        sharedPrefsEdit.commit();
    }

    public boolean hasExternalStorage() {
        boolean hasExternalStorage = false;
        // Only the first call reads the mount state. Its result is stored, and later calls return
        // the stored value without checking again.
        if (!sharedPreferences.contains(HAS_SD_CARD)) {
            hasExternalStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            SharedPreferences.Editor sharedPrefsEdit = sharedPreferences.edit();
            sharedPrefsEdit.putBoolean(HAS_SD_CARD, hasExternalStorage);
            sharedPrefsEdit.commit();
        } else {
            hasExternalStorage = sharedPreferences.getBoolean(HAS_SD_CARD, false);
        }
        return hasExternalStorage;
    }

    public boolean isExternal() {
        // A saved preference for external storage falls back to internal when hasExternalStorage
        // is false.
        return hasExternalStorage() && sharedPreferences.getBoolean(GUIDE_SAVE_EXTERNAL, false);
    }

    public BundleLocationPersistence(Context context) {
        externalBundleStorage = getExternalBundleStorage(context);
        internalBundleStorage = getInternalBundleStorage(context);
        sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

}
