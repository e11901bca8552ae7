/*
 * Copies a file into a Retrofit request body in 4096-byte chunks and reports progress after each
 * chunk. The running byte count and the file length go to the listener, so an upload can show how
 * far it has got.
 */
package com.sydato.android.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

/**
 * A file upload part that reports the bytes written so far to a listener.
 */
public class CountingTypedFile extends TypedFile {

    private static final int BUFFER_SIZE = 4096;

    public interface ProgressListener {
        void transferred(long transferred, long total);
    }

    private final ProgressListener listener;

    public CountingTypedFile(String mimeType, File file, ProgressListener listener) {
        super(mimeType, file);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        InputStream in = new FileInputStream(file());
        long total = length();
        long sent = 0;
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sent += read;
                // Called on the writing thread once per chunk. For a 10000-byte file the calls
                // might be (4096, 10000), (8192, 10000), (10000, 10000), though a read may return
                // fewer bytes. The listener must not be null, since it is called on every chunk.
                listener.transferred(sent, total);
            }
        } finally {
            // The file stream is closed even when a write to the request fails.
            in.close();
        }
    }
}
