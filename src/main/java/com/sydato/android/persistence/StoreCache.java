/*
 * Keeps browse lists in a 10 MB disk cache behind static methods, serializing each list with Java
 * object streams. initialize creates the single shared instance once. After that, cache and
 * getCached delegate to the inherited put and get, which call back into write and read for the
 * stored bytes. I/O failures in put and get are logged and swallowed, so getCached answers null
 * when reading fails.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.util.Log;

import com.sydato.android.model.BrowseItem;
import com.sydato.android.ui.view.BrowseList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class StoreCache extends DiskCache<BrowseList, BrowseList> {

    private static final int CACHE_DISK_SIZE = 10 * 1024 * 1024; // 10MB
    private static StoreCache cache = null;

    /**
     * Must run before cache or getCached, which use the static instance without a check. The
     * instance stays null if construction throws.
     */
    public static void initialize(Context context) {
        if(cache == null) {
            try {
                cache = new StoreCache(context, CACHE_DISK_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void cache(String key, BrowseList browseList) {
        try {
            cache.put(key, browseList);
        } catch (IOException e) {
            Log.e("Guidebook", "Unable to cache store.");
            e.printStackTrace();
        }
    }

    public static BrowseList getCached(String key) {
        BrowseList browseList = null;

        try {
            browseList = cache.get(key);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return browseList;
    }

    public StoreCache(Context context, int maxSize) throws IOException {
        super(context, maxSize);
    }

    /**
     * Mirrors write: it reads one count with read() from the object stream, then that many
     * BrowseItem objects in order. Stream or class errors are rethrown unchecked.
     */
    @Override
    protected BrowseList read(InputStream inputStream) {
        BrowseList browseList = new BrowseList();

        try {
            ObjectInputStream ois = new ObjectInputStream(inputStream);

            for(int i = 0, n = ois.read(); i < n; i++) {
                browseList.add((BrowseItem) ois.readObject());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

        return browseList;
    }

    /**
     * The count goes out as a single byte through write(int), ahead of the items, and must match
     * the read() in read. Closing the object stream here also closes the given output stream.
     */
    @Override
    protected void write(BrowseList object, OutputStream outputStream) {
        try {
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);

            oos.write(object.size());

            for(BrowseItem item : object) {
                oos.writeObject(item);
            }

            oos.flush();
            oos.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
