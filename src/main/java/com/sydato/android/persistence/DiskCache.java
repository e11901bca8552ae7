/*
 * Stores one value per name in a DiskLruCache under the app cache directory, leaving the byte
 * format to subclasses through write and read. Names become keys through their hashCode, so two
 * names with the same hash share one entry. The cache version is the gb_version resource, and
 * DiskLruCache discards existing entries when that version changes.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DiskCache<IN, OUT> {

    private final static int INDEX = 0; // one value per cache entry
    private final DiskLruCache diskLruCache;

    private static int getAppVersion(Context c) {
        return c.getResources().getInteger(R.integer.gb_version);
    }

    public DiskCache(Context c, int maxBytes) throws IOException {
        // One value per entry, matching INDEX 0; maxBytes caps the total size before least
        // recently used entries are evicted.
        diskLruCache = DiskLruCache.open(c.getCacheDir(), getAppVersion(c), 1, maxBytes);
    }

    public void close() throws IOException {
        diskLruCache.close();
    }

    public OUT get(String name) throws IOException {
        final OUT res;
        final String key = String.valueOf(name.hashCode());
        final DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
        if (snapshot == null) {
            res = null;
        } else {
            final InputStream is = snapshot.getInputStream(INDEX);
            res = read(is);
            // Flushing writes the journal, so the read is recorded for the least recently used
            // order.
            diskLruCache.flush();
        }
        return res;
    }

    public void put(String name, IN input) throws IOException {
        final String key = String.valueOf(name.hashCode());
        final DiskLruCache.Editor editor = diskLruCache.edit(key);
        // edit returns null while another edit of the same key is open; the value is then not
        // written and no error is raised.
        if (editor != null) {
            OutputStream os = editor.newOutputStream(INDEX);
            write(input, os);
            editor.commit();
            diskLruCache.flush();
        }
    }

    protected abstract void write(IN input, OutputStream os);

    protected abstract OUT read(InputStream is);
    
}
