/*
 * Measures an image file without loading its pixels and predicts the size of the bitmap a given
 * sample size would produce, plus a margin proportional to that size. It then checks that padded
 * size against the device's maximum texture size before the caller decodes the image. The
 * constructor does all the measuring, so decode only reads the file again with the same sample
 * size.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapDecoder {
    private static final int MAX_TEXTURE = 2048;
    private final String path;
    private final int sampleSize;
    private final Bounds padding;
    private final Bounds outBounds;

    public BitmapDecoder(String path, int sampleSize, float padding) {
        this.path = path;
        this.sampleSize = sampleSize;
        // sampleSize must be nonzero because the sampled size divides by it; padding is taken from
        // the sampled size before expandBy grows that same Bounds object in place. Example: a
        // 3000x2000 file with sample 2 and padding 0.1 gives 1500x1000, padding 150x100 and
        // outBounds 1650x1100.
        Bounds bounds = getSampledSize(path, sampleSize);
        this.padding = getPadding(padding, bounds);
        outBounds = bounds.expandBy(this.padding);
    }

    private static Bounds getSampledSize(String path, int sampleSize) {
        Bounds bounds = getOriginalBounds(path);
        return applySampleSize(bounds, sampleSize);
    }

    private static Bounds applySampleSize(Bounds bounds, int sampleSize) {
        int w = bounds.w;
        int h = bounds.h;
        bounds.set(w / sampleSize, h / sampleSize);
        return bounds;
    }

    private static Bounds getOriginalBounds(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Bounds(options.outWidth, options.outHeight);
    }

    private static Bounds getPadding(float padding, Bounds bounds) {
        int w = bounds.w;
        int h = bounds.h;
        return new Bounds((int) (w * padding), (int) (h * padding));
    }

    public boolean isValidTextureSize(Context context) {
        int maxSize = Util.getMaxTextureSize(context);
        // A reported maximum of 0 falls back to 2048; the comparison is strict, so an output of
        // exactly maxSize in either dimension is rejected.
        if (maxSize == 0) maxSize = MAX_TEXTURE;
        return outBounds.w < maxSize &&
                outBounds.h < maxSize;
    }

    public Bitmap decode() throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            // decodeStream returns null when the data cannot be decoded; the stream is closed in
            // every case, and an error while closing it does not replace the result.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static class Bounds {
        public int w;
        public int h;

        private Bounds(int w, int h) {
            this.w = w;
            this.h = h;
        }

        private Bounds expandBy(Bounds padding) {
            w += padding.w;
            h += padding.h;
            return this;
        }

        private void set(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }
}
