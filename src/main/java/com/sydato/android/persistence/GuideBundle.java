/*
 * Resolves where a guide's files live on the device and reads them back as files, streams, URIs,
 * bitmaps and drawables. Static helpers build the storage paths: a GuideStorageOptions check picks
 * external or internal storage, a "guides/" folder sits under it, and each product identifier gets
 * its own subfolder. Instances are cached per product identifier by get and resolve every relative
 * name against that subfolder. For images, the screen density chooses an ordered list of filename
 * postfixes, and the first existing .png variant wins, then the first .9.png variant.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class GuideBundle {
    public static final String GUIDE_ICON_FILENAME = "logo.png";

    /**
     * Postfixes placed between an image's base name and its extension; makeScaledBitmapPath orders
     * them by screen density, and POST_DEFAULT stands for the plain name with no postfix.
     */
    static final String POST_XHDPI = "@xhdpi";
    static final String POST_X2 = "@2x";
    static final String POST_DEFAULT = "";
    static final String POST_HDPI = "@hdpi";
    static final String POST_MDPI = "@mdpi";
    static final String POST_LDPI = "@ldpi";

    private static final String EXT_9_PNG = ".9.png";
    private static final String EXT_PNG = ".png";
    /**
     * Returned by getScaledBitmapPathWithExtension when no candidate exists; getScaledBitmapPath
     * compares against it to decide whether to retry with .9.png, while outside callers test the
     * returned path for existence instead.
     */
    private static final String FILE_NOT_FOUND = "^#@!/file_not_found";

    /**
     * One instance per product identifier for the life of the process, filled lazily by get and
     * never pruned in this class.
     */
    private static final Map<String, GuideBundle> GUIDE_BUNDLES = new HashMap<String, GuideBundle>();

    private final String productIdentifier;
    private final Context context;

    protected GuideBundle(String productIdentifier, Context context) {
        this.productIdentifier = productIdentifier;
        this.context = context;
    }

    /**
     * Returns the cached instance for the identifier, creating and storing one on first request.
     * The context of that first call is kept, so later calls passing another context still get the
     * first instance. No existence check is made here; GuideBundleFactory.get adds it.
     */
    static GuideBundle get(String productIdentifier, Context context) {
        final GuideBundle guideBundle;
        if (GUIDE_BUNDLES.containsKey(productIdentifier)) {
            guideBundle = GUIDE_BUNDLES.get(productIdentifier);
        } else {
            guideBundle = new GuideBundle(productIdentifier, context);
            GUIDE_BUNDLES.put(productIdentifier, guideBundle);
        }
        return guideBundle;
    }

    public static boolean guideExists(String productIdentifier, Context context) {
        return GuideBundleFactory.get(productIdentifier, context).exists();
    }

    /**
     * Deletes the guide's whole root folder with its contents. Returns true unless commons-io
     * throws, which includes an already absent folder, because deleteDirectory then returns
     * quietly.
     */
    public static boolean deleteGuide(String productIdentifier, Context context) {
        boolean deleted = false;
        try {
            FileUtils.deleteDirectory(getGuideBundleRootDirectory(productIdentifier, context));
            deleted = true;
        } catch (IOException ignored) {}
        return deleted;
    }

    public static boolean isGuidesSavedToSDCard(Context context) {
        return new GuideStorageOptions(context).isGuidesSavedToSDCard();
    }

    /**
     * The temporary folder is nested in the guide's own root, e.g. guides path + "abc/abc_temp"
     * for identifier abc; nothing is created on disk.
     */
    public static File getTemporaryGuideBundleDirectory(String productIdentifier,
            Context context) {
        final String temporaryPath = getGuideBundlesPath(context)
                + productIdentifier + File.separator + productIdentifier + "_temp";
        return new File(temporaryPath);
    }

    public static File getGuideBundleRootDirectory(String productIdentifier, Context context) {
        return new File(getGuideBundleRootPath(productIdentifier, context));
    }

    /**
     * Guides path + identifier + separator, so relative names can be appended directly by
     * makeFullPath: "<files>/guides/" with "abc" gives "<files>/guides/abc/".
     */
    public static String getGuideBundleRootPath(String productIdentifier, Context context) {
        return getGuideBundlesPath(context) + productIdentifier + File.separator;
    }

    static File getExternalGuideBundlesDirectory(Context context) {
        return new File(getExternalGuideBundlesPath(context));
    }

    static File getInternalGuideBundlesDirectory(Context context) {
        return new File(getInternalGuideBundlesPath(context));
    }

    /**
     * From API 8 the app's external files folder is used; below that the equivalent
     * Android/data/<package>/files/ folder is built under the external storage root. A null
     * directory yields a null path.
     */
    static String getExternalGuideBundlesPath(Context context) {
        return getGuideBundlesPath(ApiLevel.aboveEq(8) ?
                context.getExternalFilesDir(null) : getFroyoStorage(context), context);
    }

    /**
     * mkdirs is called because this hand-built path, unlike the one from getExternalFilesDir, is
     * not created by the platform; its result is ignored, so the folder may still be missing.
     */
    private static File getFroyoStorage(Context context) {
        final File externalStorageRoot = Environment.getExternalStorageDirectory();
        final File storage = new File(externalStorageRoot,
                "Android/data/" + context.getPackageName() + "/files/");
        storage.mkdirs();
        return storage;
    }

    static String getInternalGuideBundlesPath(Context context) {
        File storageDirectory = context.getFilesDir();
        return getGuideBundlesPath(storageDirectory, context);
    }

    static boolean isValidDirectory(String path) {
        File directory = new File(path);
        return directory != null && directory.exists() && directory.isDirectory();
    }

    /**
     * The root, temporary and listing paths all go through this choice, so the storage option
     * decides where every guide is looked up and created.
     */
    private static String getGuideBundlesPath(Context context) {
        return isGuidesSavedToSDCard(context) ?
                getExternalGuideBundlesPath(context) : getInternalGuideBundlesPath(context);
    }

    private static File getGuideBundlesDirectory(Context context) {
        final String path = getGuideBundlesPath(context);
        return !TextUtils.isEmpty(path) ? new File(path) : null;
    }

    /**
     * Lists each entry of the guides folder, normally one folder per guide. Returns an empty array
     * instead of null when the path is null or empty or when listFiles fails, for example because
     * the folder does not exist.
     */
    public static File[] getGuideBundleDirectories(Context context) {
        File[] files;
        final File guideBundlesDirectory = getGuideBundlesDirectory(context);
        if (guideBundlesDirectory == null) {
            files = new File[0];
        } else {
            files = guideBundlesDirectory.listFiles();
            if (files == null) {
                files = new File[0];
            }
        }
        return files;
    }

    /**
     * Appends "guides/" to the storage directory; the trailing separator lets callers concatenate
     * a product identifier directly.
     */
    private static String getGuideBundlesPath(File storageDirectory, Context context) {
        return storageDirectory == null ? null : storageDirectory.getAbsolutePath() +
                File.separator + "guides/";
    }

    /**
     * ".9.png" is stripped before ".png": "map.9.png" becomes "map", while the other order would
     * leave "map.9". "map.png" becomes "map"; other names pass through unchanged.
     */
    private static String stripImageExtension(String filename) {
        return stripExtension(stripExtension(filename, EXT_9_PNG), EXT_PNG);
    }

    /**
     * The extension is removed only when it ends the name, and lastIndexOf then finds that final
     * occurrence, so "a.png.png" becomes "a.png".
     */
    private static String stripExtension(String filename, String extension) {
        if (filename.endsWith(extension)) {
            final int extensionIndex = filename.lastIndexOf(extension);
            filename = filename.substring(0, extensionIndex);
        }
        return filename;
    }

    /**
     * The caller must close the stream; a missing file makes FileInputStream throw
     * FileNotFoundException.
     */
    public InputStream getInputStream(String filename) throws IOException {
        return new FileInputStream(getFile(filename));
    }

    /**
     * Names are relative to the guide root, and none of these path accessors checks that the file
     * exists.
     */
    public Uri getFileUri(String filename) {
        return Uri.fromFile(new File(makeFullPath(filename)));
    }

    public String getFilePath(String filename) {
        return makeFullPath(filename);
    }

    public File getFile(String filename) {
        return new File(makeFullPath(filename));
    }

    /**
     * Decodes the exact named file with no density variant lookup. Returns null when the file is
     * missing or cannot be decoded, and also when memory runs out.
     */
    public Bitmap getBitmap(String filename) {
        Bitmap bitmap;
        try {
            bitmap = getBitmapWithCache(makeFullPath(filename));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null; // Treat this as a missing file so the application can continue.
        }
        return bitmap;
    }

    /**
     * Picks the density-matched variant through makeScaledBitmapPath and decodes it, returning
     * null when no variant exists. Unlike getBitmap, an OutOfMemoryError is not caught here.
     */
    public Bitmap getResolutionScaledBitmap(String imageName) {
        final String fullPath = makeScaledBitmapPath(imageName);
        return !fileExists(fullPath) ? null : getBitmapWithCache(fullPath);
    }

    /**
     * listFiles returns null when the guide folder is missing.
     */
    public File[] getFiles() {
        return getRootDirectory().listFiles();
    }

    public File getRootDirectory() {
        return getGuideBundleRootDirectory(productIdentifier, context);
    }

    public String getRootPath() {
        return getGuideBundleRootPath(productIdentifier, context);
    }

    /**
     * A bundle counts as present only when its root folder exists and is a directory; its contents
     * are not inspected.
     */
    public boolean exists() {
        return isValidDirectory(getRootPath());
    }

    /**
     * Plain concatenation onto a root that ends with a separator, so the path is expected to be
     * relative: "logo.png" becomes root + "logo.png".
     */
    public String makeFullPath(String path) {
        return getRootPath() + path;
    }

    /**
     * Decodes without options, so the bitmap keeps the file's full pixel size; BitmapFactory
     * returns null for missing or undecodable files.
     */
    private Bitmap getBitmapWithCache(final String fullPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(fullPath);
        if (bitmap == null) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * A drawable packaged with the app under the same name takes precedence; when
     * Util.getDrawableId returns 0 the density-matched file from the guide is decoded instead.
     * Returns null when neither exists.
     */
    public Drawable getScaledBitmapDrawable(final String imageName, final Resources res) {
        Drawable drawable;
        final int resource = Util.getDrawableId(imageName, context);
        if (resource != 0) {
            drawable = res.getDrawable(resource);
        } else {
            final File file = makeScaledBitmapFile(imageName);
            drawable = file.exists() ? decodeBitmap(res, file.getAbsolutePath()) : null;
        }
        return drawable;
    }

    public File makeScaledBitmapFile(final String imageName) {
        return new File(makeScaledBitmapPath(imageName));
    }

    /**
     * Maps the screen density to a search order; densities other than the four listed, such as 480
     * dpi, use the medium order.
     */
    public String makeScaledBitmapPath(String imageName) {
        switch (getScreenDensity()) {
            case DisplayMetrics.DENSITY_LOW:
                return getScaledBitmapPath_LOW(imageName);
            case DisplayMetrics.DENSITY_MEDIUM:
                return getScaledBitmapPath_MEDIUM(imageName);
            case DisplayMetrics.DENSITY_HIGH:
                return getScaledBitmapPath_HIGH(imageName);
            case DisplayMetrics.DENSITY_XHIGH:
                return getScaledBitmapPath_XHIGH(imageName);
            default:
                return getScaledBitmapPath_MEDIUM(imageName);
        }
    }

    /**
     * inScaled is false so the file is decoded at its own pixel size, the density choice having
     * been made by picking the file. Passing res gives the BitmapDrawable the display's density.
     */
    private Drawable decodeBitmap(Resources res, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return new BitmapDrawable(res, bitmap);
    }

    private int getScreenDensity() {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.densityDpi;
    }

    private String getScaledBitmapPath_XHIGH(final String imageName) {
        return getScaledBitmapPath(imageName, POST_XHDPI, POST_X2, POST_DEFAULT, POST_HDPI,
                POST_MDPI, POST_LDPI);
    }

    private String getScaledBitmapPath_HIGH(final String imageName) {
        return getScaledBitmapPath(imageName, POST_HDPI, POST_X2, POST_DEFAULT, POST_XHDPI,
                POST_MDPI, POST_LDPI);
    }

    private String getScaledBitmapPath_MEDIUM(final String imageName) {
        return getScaledBitmapPath(imageName, POST_MDPI, POST_X2, POST_DEFAULT, POST_HDPI,
                POST_XHDPI, POST_LDPI);
    }

    private String getScaledBitmapPath_LOW(final String imageName) {
        return getScaledBitmapPath(imageName, POST_LDPI, POST_DEFAULT, POST_MDPI, POST_HDPI,
                POST_XHDPI);
    }

    private String getScaledBitmapPath(final String imageName, String... postfixes) {
        String path = getScaledBitmapPathWithExtension(imageName, EXT_PNG, postfixes);

        if (path.equals(FILE_NOT_FOUND)) {
            path = getScaledBitmapPathWithExtension(imageName, EXT_9_PNG, postfixes);
        }

        return path;
    }

    private String getScaledBitmapPathWithExtension(final String imageName,
            final String extension, String... postfixes) {
        // The incoming extension is stripped first, so "icon", "icon.png" and "icon.9.png" all
        // search the same candidates.
        final String baseName = stripImageExtension(imageName);
        String fullPath;
        for (final String postfix : postfixes) {
            final String filename = baseName + postfix + extension;
            fullPath = makeFullPath(filename);
            if (fileExists(fullPath)) {
                return fullPath;
            }
        }
        fullPath = FILE_NOT_FOUND;
        return fullPath;
    }

    private boolean fileExists(String fullPath) {
        return new File(fullPath).exists();
    }
}
