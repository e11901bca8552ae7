/*
 * Loads a BrowseList for a subclass-supplied URL as a background Task and posts started, completed
 * or failed events around it. When caching is on, execute first asks StoreCache for the subclass
 * key. If caching is off or the key is missing, it opens a connection with ApiUtils headers and
 * streams the JSON. Each element of the "data" array becomes a BrowseItem, and a following
 * "filters" array is read into the list.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.messaging.event.BrowseRequestCompleted;
import com.sydato.android.messaging.event.BrowseRequestFailed;
import com.sydato.android.messaging.event.BrowseRequestStarted;
import com.sydato.android.model.BrowseItem;
import com.sydato.android.parsing.JsonReader;
import com.sydato.android.persistence.StoreCache;
import com.sydato.android.ui.view.BrowseList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public abstract class BrowseRequest extends Task<BrowseList> {

    private boolean useCache = true;
    private final Context context;

    protected BrowseRequest(Context context) {
        // Cache reads are off for each new request, overriding the field default, until
        // setUseCache(true) is called.
        setUseCache(false);
        this.context = context;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (null != o) {
            if (o == this) {
                result = true;
            } else if (o instanceof BrowseRequest) {
                final BrowseRequest that = (BrowseRequest) o;
                // Equality rests only on makeKey, the same string used for the cache, so distinct
                // instances with the same key compare equal.
                result = that.makeKey().equals(this.makeKey());
            }
        }
        return result;
    }

    protected abstract String makeKey();

    protected abstract String getUrl();

    @Override
    protected void onPreExecute() {
        new BrowseRequestStarted(this).post();
    }

    @Override
    protected BrowseList execute() throws Task.Cancelled {
        BrowseList result = null;
        if (useCache) {
            result = StoreCache.getCached(makeKey());
        }
        // downloadStore returns null when the stream cannot be read, so execute can yield null.
        return null == result
                ? downloadStore()
                : result;
    }

    @Override
    protected void onPostExecute() {
        if (hasResult()) {
            // Every delivered list is stored again, including one that was read from the cache.
            StoreCache.cache(makeKey(), getResult());
            new BrowseRequestCompleted(this, getResult()).post();
        } else {
            new BrowseRequestFailed(this).post();
        }
    }

    protected Context getContext() {
        return context;
    }

    private BrowseList downloadStore() throws Task.Cancelled {
        BrowseList stores = null;
        try {
            stores = readStoreItems(getInputStream());
        } catch (IOException e) {
            // TODO: log the error
        }
        return stores;
    }

    private InputStream getInputStream() throws IOException {
        final URLConnection connection = openConnection();
        // Headers must be set before getInputStream, because a URLConnection takes no new request
        // properties once it is connected.
        ApiUtils.setHeaders(connection, context);
        return connection.getInputStream();
    }

    private URLConnection openConnection() throws IOException {
        final URL url = new URL(getUrl());
        return url.openConnection();
    }

    private BrowseList readStoreItems(InputStream inputStream) throws IOException, Task.Cancelled {
        final JsonReader reader = new JsonReader(new InputStreamReader(inputStream));
        reader.beginObject();
        final BrowseList browseList = readStoreItems(reader);
        // Only a "filters" member directly after "data" is read, so
        // {"data":[...],"filters":["a","b"]} gives filters a and b. The remaining members are
        // skipped so endObject can close the object.
        if (reader.hasNext() && "filters".equals(reader.nextName())) {
            readFilters(browseList, reader);
        }
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endObject();
        return browseList;
    }

    private void readFilters(BrowseList browseList, JsonReader reader) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            browseList.addFilter(reader.nextString());
        }
        reader.endArray();
    }

    private BrowseList readStoreItems(JsonReader reader) throws IOException, Task.Cancelled {
        final BrowseList stores = new BrowseList();
        while (!reader.nextName().equals("data")) reader.skipValue();
        reader.beginArray();
        while (reader.hasNext()) {
            // Cancellation is checked before each item, so a long array can stop midway with
            // Task.Cancelled.
            ensureNotCancelled();
            BrowseItem browseItem = BrowseItem.readBrowseItem(reader);
            stores.add(browseItem);
        }
        reader.endArray();
        return stores;
    }
}
