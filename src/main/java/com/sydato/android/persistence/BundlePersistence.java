/*
 * Resolves an image name used in a guide to either an Android drawable or a file inside the
 * downloaded guide bundle, and wraps the result in an ImageSource. File lookups use a per-product
 * Manifest filled lazily from the bundle's manifest.json, whose "files" object maps file names to
 * numbers stored as timestamps. Each file is indexed under its full name, its name without
 * extension, and its name without extension and density qualifier. Manifests are held in a static
 * ScopedLazy, and every access synchronizes on it. clearManifestCache empties one manifest so the
 * next lookup parses manifest.json again.
 */
package com.sydato.android.persistence;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sydato.android.render.ScopedLazy;
import com.sydato.android.ui.picasso.PicassoImageSourceFactory;
import com.sydato.android.ui.view.ImageSource;
import com.sydato.android.util.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class BundlePersistence {

    private static final JsonParser JSON_PARSER = new JsonParser();
    /**
     * Checked in order, and the first matching suffix is stripped. The trailing empty string
     * matches any name, so a name without a qualifier comes back unchanged.
     */
    private static final String[] QUALIFIERS = new String[] {
            "@2x",
            "@xxhdpi",
            "@xhdpi",
            "@hdpi",
            "@mdpi",
            "@ldpi",
            "",
    };
    /**
     * Same first-match rule as QUALIFIERS, with the empty string as the catch-all.
     */
    private static final String[] EXTENSIONS = new String[] {
            ".jpeg",
            ".jpg",
            ".png",
            ".gif",
            ""
    };

    private final BundleLocationPersistence locationPersistence;
    private final Resources resources;

    /**
     * create only builds an empty Manifest. getManifest fills it on first use.
     */
    private static final ScopedLazy<Manifest, String> MANIFESTS = new ScopedLazy<Manifest, String>() {
        @Override
        protected Manifest create(String productIdentifier) {
            return new Manifest();
        }
    };

    /**
     * Clears the entries rather than dropping the manifest, so getManifest then sees it as
     * unparsed and reads manifest.json again.
     */
    public static void clearManifestCache(String productIdentifier) {
        synchronized (MANIFESTS) {
            MANIFESTS.get(productIdentifier).clear();
        }
    }

    public static String stripEnding(String filename, String[] endings) {
        for (String ending : endings) {
            if (filename.endsWith(ending)) {
                return filename.substring(0, filename.length() - ending.length());
            }
        }
        return filename;
    }

    public interface SetResource<T> { void setResource(T target, int resourceId); }

    public <T> ImageSource<T> getImage(
            Picasso picasso,
            final SetResource<T> setResource,
            PicassoImageSourceFactory.Into<T> into,
            PicassoImageSourceFactory.Modifier modifier,
            String productIdentifer,
            String image) {
        // A drawable is applied directly through the setResource callback, while a bundle file
        // goes through Picasso using the given into and modifier hooks.
        final ImageSource.Factory<T, Integer> resourceFactory = new ImageSource.Factory<T, Integer>() {
            @Override
            public ImageSource<T> build(final Integer resourceId) {
                return new ImageSource<T>() {
                    @Override
                    public void set(T target) {
                        setResource.setResource(target, resourceId);
                    }
                };
            }
        };
        ImageSource.Factory<T, File> fileFactory = new PicassoImageSourceFactory<T, File>(
                picasso,
                PicassoImageSourceFactory.FILE_LOADER,
                into,
                modifier
        );
        return getImage(
                resourceFactory,
                fileFactory,
                productIdentifer,
                image
        );
    }

    public <T> ImageSource<T> getImage(
            ImageSource.Factory<T, Integer> resourceFactory,
            ImageSource.Factory<T, File> fileFactory,
            String productIdentifer,
            String image) {

        // A drawable with the same name takes priority over a bundle file, and a resource id of 0
        // is treated as no drawable. Null is returned when image is null or neither source has it.
        ImageSource<T> imageSource = null;
        if (image != null) {
            int resource = getImageAsResource(image);
            if (resource != 0) {
                imageSource = resourceFactory.build(resource);
            } else {
                File file = getImageAsFile(productIdentifer, image);
                if (file != null) {
                    imageSource = fileFactory.build(file);
                }
            }
        }
        return imageSource;
    }

    /**
     * Looks up the given image and returns a File for it. If the image does not exist in the bundle, null is returned.
     * @param productIdentifier The guide product identifier
     * @param image The filename of the image
     * @return File File for image, null if image not found
     */
    public File getImageAsFile(
            String productIdentifier,
            String image) {

        Manifest manifest = getManifest(productIdentifier);
        return manifest.imageFiles.get(image);
    }

    public BitmapFactory.Options getImageOptions(String imagePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header and fills outWidth,
        // outHeight and outMimeType without allocating pixels. The returned bitmap is null and is
        // ignored.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opt);

        return opt;
    }

    public BundlePersistence(BundleLocationPersistence locationPersistence, Resources resources) {
        this.locationPersistence = locationPersistence;
        this.resources = resources;
    }

    private Manifest getManifest(String productIdentifier) {
        synchronized (MANIFESTS) {
            Manifest manifest = MANIFESTS.get(productIdentifier);
            // isParsed tests for a non-empty timestamps map. A manifest with an empty "files"
            // object, or one whose parse failed before its first entry, is therefore re-read on
            // every lookup.
            if (!manifest.isParsed()) {
                parseManifest(productIdentifier, manifest);
            }
            return manifest;
        }
    }

    /**
     * Fills manifestOut in place, and getManifest ignores the return value. A read or format error
     * stops parsing and returns null, but entries added before the error stay in manifestOut.
     */
    private Manifest parseManifest(String productIdentifier, Manifest manifestOut) {
        File bundleLocation = this.locationPersistence.getBundleLocation(productIdentifier);
        Manifest manifest;
        try {
            String manifestString = FileUtils.readFileToString(new File(bundleLocation, "manifest.json"));
            // Expects an object shaped like {"files": {name: number}}. A missing "files" key
            // causes a NullPointerException, and a non-object value causes an
            // IllegalStateException; both are caught below.
            JsonObject manifestJson = JSON_PARSER.parse(manifestString).getAsJsonObject().get("files").getAsJsonObject();
            manifest = Manifest.parse(bundleLocation, manifestJson, manifestOut);
        } catch (IOException | NullPointerException | IllegalStateException
                | JsonParseException | NumberFormatException e) {
            // manifest.json missing or invalid
            manifest = null;
        }
        return manifest;
    }

    private int getImageAsResource(String image) {
        return Util.getDrawableId(image, resources);
    }

    private static class Manifest {

        private final Map<File, Long> timestamps = new HashMap<>();
        private final Map<String, File> imageFiles = new HashMap<>();

        public static Manifest parse(File bundleLocation, JsonObject manifestJson, Manifest manifestOut) {
            for (Map.Entry<String, JsonElement> entry : manifestJson.entrySet()) {
                String filename = entry.getKey();
                File file = new File(bundleLocation, filename);
                // A value that is not a number throws here, which ends parsing in parseManifest.
                long timestamp = entry.getValue().getAsLong();
                for (String imageName : getImageNames(filename)) {
                    manifestOut.imageFiles.put(imageName, file);
                }
                manifestOut.timestamps.put(file, timestamp);
            }
            return manifestOut;
        }

        /**
         * A name with no extension and no qualifier produces a single entry, because each stripped
         * form equals the original.
         */
        private static Collection<String> getImageNames(String filename) {
            Set<String> imageNames = new HashSet<>();
            imageNames.add(filename);

            String stripped = stripEnding(filename, EXTENSIONS);
            if (!imageNames.contains(stripped)) {
                imageNames.add(stripped);
            }

            stripped = stripEnding(stripped, QUALIFIERS);
            if (!imageNames.contains(stripped)) {
                imageNames.add(stripped);
            }
            return imageNames;
        }

        public void clear() {
            timestamps.clear();
            imageFiles.clear();
        }

        public boolean isParsed() {
            return !timestamps.isEmpty();
        }
    }


}
