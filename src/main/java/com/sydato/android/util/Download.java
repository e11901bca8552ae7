package com.sydato.android.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a download to its output through StreamCopier, reporting the bytes read so far, and
 * closes both streams.
 */
public class Download {

    public interface Listener {
        void onBytesRead(int total);
    }

    private final StreamCopier.CopyInfo info;
    private final StreamCopier copier;
    private Listener listener;

    public Download(InputStream in, OutputStream out) {
        // Both streams stay open until download() ends, which closes them whatever the outcome.
        info = new StreamCopier.CopyInfo(in, out, -1);
        copier = new StreamCopier(info) {
            @Override
            protected void onProgress(int progress) {
                // The listener is read on each report, so one set after construction still hears
                // progress.
                if (listener != null) {
                    listener.onBytesRead(progress);
                }
            }
        };
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A cancelled download ends with an IOException, like a failed one.
     */
    public void download() throws IOException {
        try {
            copier.copy();
        } catch (StreamCopier.CopyFailedException e) {
            // The cause is rethrown as it is.
            throw (IOException) e.getCause();
        } catch (StreamCopier.CancelException e) {
            throw new IOException("Download cancelled");
        } finally {
            // Closing in finally means a Download can run only once.
            info.close();
        }
    }

    public void cancel() {
        copier.cancel();
    }
}
