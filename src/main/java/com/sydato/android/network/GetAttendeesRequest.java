/*
 * Requests a guide's attendees with a since value and streams the raw response body into a temp
 * file in the app cache, returning that file without parsing it.
 */
package com.sydato.android.network;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetAttendeesRequest extends ApiRequest<File> {
    private final int guideId;
    private final String gbst;
    private final long since;

    private final Context context;

    public GetAttendeesRequest(int guideId, String gbst, long since, Context context) {
        this.guideId = guideId;
        this.gbst = gbst;
        this.since = since;
        this.context = context;
    }

    @Override
    protected File executeRequest(AccountApi api) {
        Response response = api.getAttendees(guideId, gbst, since);
        return saveToDiskCache(response);
    }

    private File saveToDiskCache(Response response) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = response.getBody().in();

            // The external cache is preferred; getExternalCacheDir() returns null when external
            // storage is unavailable, and the internal cache is used then.
            File cache = context.getExternalCacheDir();
            if (cache == null) {
                cache = context.getCacheDir();
            }
            File tmp = File.createTempFile("ATTENDEES", "", cache);
            out = new FileOutputStream(tmp);
            IOUtils.copyLarge(in, out);
            // Closed here so that write errors surface as an IOException; the second close in
            // finally is then harmless.
            out.close();

            return tmp;
        } catch (IOException e) {
            // I/O failures become a RetrofitError so that callers handle them like other request
            // failures.
            throw RetrofitError.unexpectedError("", e);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }
}
