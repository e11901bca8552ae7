/*
 * Maps content URIs to files by path: constructUri appends a file's absolute path to this
 * provider's authority, and openFile reads that path back out of the URI. Only reads are served;
 * query, insert, delete and update change nothing and return null or 0.
 */
package com.sydato.android.controller.pdf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets a PDF viewer read a PDF kept in the app's private storage: the URI's path is the file's
 * path, and a viewer may read it only through the permission granted with the view intent.
 */
public class PdfProvider extends ContentProvider {

    public static String constructUri(File file, Context context) {
        return "content://" + getAuthority(context) + file.getAbsolutePath();
    }

    private static String getAuthority(Context context) {
        try {
            // The authority comes from the manifest entry for this class; a missing entry throws
            // NameNotFoundException, which is rethrown unchecked.
            return context.getPackageManager()
                    .getProviderInfo(new ComponentName(context, PdfProvider.class), 0).authority;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opened read-only whatever mode is asked for; a missing file throws FileNotFoundException
        // to the reading app.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the PDF MIME type, which lets viewers match it.
        return PdfCreator.MIME_TYPE;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
