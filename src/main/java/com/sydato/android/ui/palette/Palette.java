/*
 * Finds one muted colour in a bitmap, off the main thread. generate shrinks the bitmap to 64
 * pixels wide and counts its pixels by colour with the low 4 bits of each channel dropped. It
 * keeps the most frequent bucket that passes the muted test. generateAsync runs this in an
 * AsyncTask and hands the Palette to the listener on the main thread.
 */
package com.sydato.android.ui.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.graphics.ColorUtils;
import android.util.SparseIntArray;

/**
 * The muted colour of a bitmap: the most frequent of its colours (at 4 bits per channel) whose
 * saturation is at most 0.4 and lightness between 0.3 and 0.7.
 */
public class Palette {

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    public static class PaletteItem {
        private final int rgb;

        PaletteItem(int rgb) {
            this.rgb = rgb;
        }

        public int getRgb() {
            return rgb;
        }
    }

    private final PaletteItem mutedColor;

    private Palette(PaletteItem mutedColor) {
        this.mutedColor = mutedColor;
    }

    /** Null when no colour of the bitmap is muted. */
    public PaletteItem getMutedColor() {
        return mutedColor;
    }

    private static Palette generate(Bitmap bitmap) {
        // Height keeps the aspect ratio and is at least 1: a 400x100 bitmap becomes 64x16, and a
        // 1000x5 one becomes 64x1. With filtering off, pixels are sampled, not blended.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 64, Math.max(1, 64 * bitmap.getHeight() / bitmap.getWidth()), false);
        int[] pixels = new int[small.getWidth() * small.getHeight()];
        small.getPixels(pixels, 0, small.getWidth(), 0, 0, small.getWidth(), small.getHeight());
        SparseIntArray counts = new SparseIntArray();
        for (int pixel : pixels) {
            // Keeps the top 4 bits of red, green and blue and drops alpha, so 0xFF3A7BC4 falls
            // into bucket 0x3070C0.
            int key = pixel & 0xF0F0F0;
            // get returns 0 for a new key, so a bucket's first pixel stores 1.
            counts.put(key, counts.get(key) + 1);
        }
        float[] hsl = new float[3];
        int best = -1;
        int bestCount = 0;
        for (int i = 0; i < counts.size(); i++) {
            ColorUtils.colorToHSL(counts.keyAt(i), hsl);
            // A strictly greater count is needed, and SparseIntArray walks keys in ascending
            // order, so on a tie the lowest bucket wins.
            if (hsl[1] <= 0.4f && hsl[2] >= 0.3f && hsl[2] <= 0.7f && counts.valueAt(i) > bestCount) {
                best = counts.keyAt(i);
                bestCount = counts.valueAt(i);
            }
        }
        // Keys have alpha 0, so -1 is never a bucket and here means no match. The result adds full
        // alpha and 0x08 per channel, the middle of the bucket: 0x3070C0 gives 0xFF3878C8.
        return new Palette(best == -1 ? null : new PaletteItem(Color.BLACK | best | 0x080808));
    }

    /**
     * Uses AsyncTask's default executor; onPostExecute reaches the listener on the main thread, so
     * the call must start there.
     */
    public static void generateAsync(Bitmap bitmap, final PaletteAsyncListener listener) {
        new AsyncTask<Bitmap, Void, Palette>() {
            @Override
            protected Palette doInBackground(Bitmap... bitmaps) {
                return generate(bitmaps[0]);
            }

            @Override
            protected void onPostExecute(Palette palette) {
                listener.onGenerated(palette);
            }
        }.execute(bitmap);
    }
}
