/*
 * Copies an input stream to an output stream with progress hooks and cancellation. copy reports
 * the expected size, then pumps bytes through counting wrappers, and each write reports the
 * running total to onProgress. cancel makes every later read return end-of-stream, so the copy
 * ends early, and copy then throws CancelException. Neither copy nor cancel closes the streams;
 * CopyInfo.close does.
 */
package com.sydato.android.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CountingInputStream;
import org.apache.commons.io.output.CountingOutputStream;

public class StreamCopier {

    private final DownloadIn in;
    private final DownloadOut out;
    private final CopyInfo info;
    /**
     * Checked on every read, so setting it mid-copy stops the copy at the next read.
     */
    private boolean cancelled = false;

    public StreamCopier(CopyInfo info) {
        this.info = info;
        this.in = new DownloadIn(info.in);
        this.out = new DownloadOut(info.out);
    }
    
    public void copy() {
        onStarted(info.size);
        copy(in, out);

        if (isCancelled()) {
            // Lets callers tell a cancelled copy from a complete one, since both look like a
            // normal end of stream to copyLarge.
            throw new CancelException();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Empty hooks for subclasses; size is the value given in CopyInfo, passed on unchanged.
     */
    protected void onStarted(int size) {

    }

    protected void onProgress(int progress) {

    }

    private void copy(DownloadIn in, DownloadOut out) {
        try {
            IOUtils.copyLarge(in, out);
        } catch (IOException e) {
            // I/O failures from either stream surface as this unchecked exception.
            throw new CopyFailedException(e);
        }
    }

    private class DownloadIn extends CountingInputStream {

        public DownloadIn(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            if (cancelled) {
                // Returning -1 looks like end of stream to copyLarge, which then stops without
                // error.
                return -1;
            }

            return super.read();
        }

        @Override
        public int read(byte[] b) throws IOException {
            if (cancelled) {
                return -1;
            }

            return super.read(b);
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (cancelled) {
                return -1;
            }

            return super.read(b, off, len);
        }
    }

    private class DownloadOut extends CountingOutputStream {

        private int total = 0;

        public DownloadOut(OutputStream out) {
            super(out);
        }

        @Override
        protected void afterWrite(int n) throws IOException {
            super.afterWrite(n);

            total += n;
            // total is cumulative, so writes of 4096 and then 1000 bytes report 4096 and then
            // 5096.
            onProgress(total);
        }
    }

    public static class CopyFailedException extends RuntimeException {
        public CopyFailedException(Throwable throwable) {
            super(throwable);
        }
    }

    public static class CancelException extends RuntimeException {}

    public static class CopyInfo {
        public final InputStream in;
        public final OutputStream out;
        public final int size;

        public CopyInfo(InputStream in, OutputStream out, int size) {
            this.in = in;
            this.out = out;
            this.size = size;
        }

        /**
         * Closes both streams and ignores errors; calling it after copy is left to the caller,
         * whether the copy succeeded, failed or was cancelled.
         */
        public void close() {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }


}
