/*
 * Reads Picasso's own fields directly, either to empty an instance's memory cache or to take the
 * bitmap out of a PicassoDrawable.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class PicassoUtils {

    public static void clearMemoryCache(Picasso picasso) {
        // A null cache is skipped, leaving nothing to clear.
        if (picasso.cache != null) {
            picasso.cache.clear();
        }
    }

    public static Bitmap getPicassoBitmap(Drawable drawable) {
        if (drawable instanceof PicassoDrawable) {
            PicassoDrawable picassoDrawable = (PicassoDrawable) drawable;
            return picassoDrawable.image.getBitmap();
        } else {
            // Any other drawable type, including null, yields null.
            return null;
        }
    }

}
