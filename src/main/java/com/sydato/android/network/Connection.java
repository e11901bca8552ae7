/*
 * Opens an input stream for one URL with the ApiUtils headers and records the response's content
 * length.
 */
package com.sydato.android.network;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Connection {
    private final String url;
    private final Context context;
    /**
     * This stays -1 until open runs, and URLConnection also reports -1 when the length is unknown,
     * so callers must treat -1 as an unknown size.
     */
    private int size = -1;

    public Connection(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public InputStream open() throws IOException {
        final URLConnection connection = openConnection();
        ApiUtils.setHeaders(connection, context);
        size = connection.getContentLength();
        return connection.getInputStream();
    }

    public int getSize() {
        if (size < -1) throw new RuntimeException("Connection must be opened before accessing size.");
        return size;
    }

    private URLConnection openConnection() throws IOException {
        return getUrl().openConnection();
    }

    private URL getUrl() {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            // A malformed URL surfaces as an unchecked exception that names the URL.
            throw new RuntimeException("URL '" + url + "' is malformed.");
        }
    }
}
