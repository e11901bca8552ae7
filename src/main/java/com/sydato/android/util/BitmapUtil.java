/*
 * Decodes image files at a reduced size and writes them out as JPEG. getBounds reads only an
 * image's dimensions, and decode picks a power-of-two sample from them and then scales the result
 * to fit. write stores the result, and the public methods combine these steps to shrink a floor
 * plan, shrink an image file, or shrink an image and turn it upright.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {
    private static final int MAX_TEXTURE = 2048;

    /**
     * Decodes the image at least as sampled as given, sampled further until it fits a texture;
     * null when it cannot be decoded.
     */
    public static Bitmap scaleFloorPlan(String path, int sampleSize) {
        BitmapFactory.Options options = getBounds(path);
        options.inSampleSize = Math.max(sampleSize, 1);
        // A 5000 by 3000 plan at sampleSize 1 doubles the sample to 2 and then to 4, decoding
        // about 1250 by 750.
        while (options.outWidth / options.inSampleSize > MAX_TEXTURE
                || options.outHeight / options.inSampleSize > MAX_TEXTURE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Drawable getRoundedCornerDrawableFromResource(Context context, int resId, int width, int height,
                                                                int radius) {
        // The resource is drawn stretched over a new width by height bitmap, which
        // RoundedTransformation, given radius and 0, turns into the drawable's bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), new RoundedTransformation(radius, 0).transform(bitmap));
    }

    /**
     * A copy of the image no larger than maxWidth by maxHeight, written to out or, when out is null,
     * to a new file in the cache; the original file when that fails.
     */
    public static File scaleDownImageFile(Activity activity, File file, int maxWidth, int maxHeight, File out) {
        try {
            // With no out file, createTempFile gives a new, uniquely named file in the cache
            // directory.
            File result = out != null ? out : File.createTempFile("scaled", ".jpg", activity.getCacheDir());
            write(decode(file.getAbsolutePath(), maxWidth, maxHeight), result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
    }

    /**
     * The image, no larger than maxSize on either side and turned upright as its EXIF data says,
     * written to out (which may be the image's own file).
     */
    public static File rotateImageFileToFile(Context context, Uri image, int maxSize, File out) throws IOException {
        String path = image.getPath();
        // The whole image is decoded into memory before out is opened, which lets out be the
        // source file itself.
        Bitmap bitmap = decode(path, maxSize, maxSize);
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Any other orientation value, including the mirrored ones, leaves the image as decoded.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        write(bitmap, out);
        return out;
    }

    private static BitmapFactory.Options getBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static Bitmap decode(String path, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = getBounds(path);
        options.inSampleSize = 1;
        // The sample doubles only while both halved sides would still reach the maximum. For 4000
        // by 3000 with a 1000 by 1000 maximum, it stops at 2 and decodes 2000 by 1500.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        // Scaling only ever shrinks: for 2000 by 1500 the factor is min(1, 0.5, 0.67) = 0.5,
        // giving 1000 by 750. An image already within bounds is returned as decoded.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        return scale == 1f ? bitmap : Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
    }
}
