/*
 * A GuideBundle whose content reads return nothing: every stream is already at its end, and every
 * bitmap request gets the result of decoding zero bytes.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class InvalidGuideBundle extends GuideBundle {
    /**
     * BitmapFactory returns null when it cannot decode the data, so this field, and every bitmap
     * getter here, yields null.
     */
    private final static Bitmap INVALID_BITMAP = BitmapFactory.decodeByteArray(new byte[] {}, 0, 0);
    
    
    /**
     * A single shared stream whose read always returns -1, so every reader sees end of stream at
     * once.
     */
    private final static InputStream INVALID_INPUT_STREAM = new InputStream() {
        @Override
        public int read() throws IOException {
            return -1;
        }
    };

    public InvalidGuideBundle(String productIdentifier, Context context) {
        super(productIdentifier, context);
    }
    
    @Override
    public InputStream getInputStream(String filename) {
        return INVALID_INPUT_STREAM;
    };
    
    @Override
    public Bitmap getBitmap(String fileName) {
        return INVALID_BITMAP;
    };
    
    @Override
    public Bitmap getResolutionScaledBitmap(String imageName) {
        return INVALID_BITMAP;
    }
}
