/*
 * Loads per-product colors and image names from a guide bundle and applies them to Android views.
 * A static cache maps each product identifier to one Theme, built lazily on first use and replaced
 * only by refresh. Construction reads the bundle's theme file, parses its color object and keeps
 * each recognised color name. Views are themed either directly or by installing an inflater
 * factory that routes every inflated view through createThemedView, where a Themer is applied to
 * the new view.
 */
package com.sydato.android.controller.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.sydato.android.appcore.R;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.util.Guide;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Theme {
    private static final String NOT_SET_STRING = "NOT_SET";

    private static final int DEFAULT_COLOR = 0;

    /**
     * Process-wide cache keyed by product identifier; the static helpers read it and create an
     * entry on a miss.
     */
    private static final Map<String, Theme> themes = new HashMap<>();

    private final HashMap<String, Integer> colors = new HashMap<>();
    private final Context context;
    private final String themeImagePrefix;
    private final GuideBundle guideBundle;

    public static void apply(Activity activity, String productIdentifier) {
        setThemeIfNeeded(productIdentifier, activity);
        Theme theme = getTheme(productIdentifier);
        theme.apply(activity);
    }

    /**
     * Builds the theme from the guide's own bundle only when none is cached for its product
     * identifier; an existing entry, however it was created, is kept.
     */
    public static View createThemedView(String name, AttributeSet attrs, LayoutInflater layoutInflater, Guide guide) {
        if (!Theme.hasTheme(guide.getProductIdentifier())) {
            Theme.themes.put(guide.getProductIdentifier(), new Theme(guide, layoutInflater.getContext()));
        }
        Theme theme = getTheme(guide.getProductIdentifier());
        return theme.createThemedView(name, attrs, layoutInflater);
    }

    public static View createThemedView(String name, AttributeSet attrs, LayoutInflater layoutInflater, String productIdentifier) {
        setThemeIfNeeded(productIdentifier, layoutInflater.getContext());
        Theme theme = getTheme(productIdentifier);
        return theme.createThemedView(name, attrs, layoutInflater);
    }

    public static void apply(View themedView, AttributeSet attrs, String productIdentifier) {
        setThemeIfNeeded(productIdentifier, themedView.getContext());
        Theme theme = getTheme(productIdentifier);
        theme.apply(themedView, attrs);
    }

    public static void apply(View themedView, Map<Integer, Integer> attrs, String productIdentifier) {
        setThemeIfNeeded(productIdentifier, themedView.getContext());
        Theme theme = getTheme(productIdentifier);
        theme.apply(themedView, attrs);
    }

    /**
     * Rebuilds unconditionally, replacing any cached theme so the bundle's theme file is read
     * again.
     */
    public static void refresh(String productIdentifier, Context context) {
        setTheme(productIdentifier, context);
    }

    private static void setThemeIfNeeded(String productIdentifier, Context context) {
        if (!Theme.hasTheme(productIdentifier)) {
            Theme.setTheme(productIdentifier, context);
        }
    }

    private static void setTheme(String productIdentifier, Context context) {
        Theme theme = new Theme(productIdentifier, context);
        themes.put(productIdentifier, theme);
    }

    private static Theme getTheme(String productIdentifier) {
        return Theme.themes.get(productIdentifier);
    }

    private static boolean hasTheme(String productIdentifier) {
        return Theme.themes.containsKey(productIdentifier);
    }

    /**
     * Both constructors read the image prefix and theme file name from string resources; they
     * differ only in where the bundle comes from.
     */
    public Theme(Guide guide, Context context) {
        this.context = context;
        this.themeImagePrefix = context.getString(R.string.theme_image_prefix);

        guideBundle = guide.getBundle();
        setColorsFromBundleFile(context.getString(R.string.themeFile));
    }

    public Theme(String productIdentifier, Context context) {
        this.context = context;
        this.themeImagePrefix = context.getString(R.string.theme_image_prefix);

        guideBundle = GuideBundleFactory.get(productIdentifier, context);
        setColorsFromBundleFile(context.getString(R.string.themeFile));
    }

    /**
     * Installing the factory themes later inflations through this activity's inflater; setFactory
     * throws IllegalStateException when a factory is already set, which is logged and leaves the
     * existing factory in place.
     */
    public void apply(Activity activity) {
        try {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            layoutInflater.setFactory(new ThemeLayoutInflaterFactory(this, layoutInflater));
        }
        catch (IllegalStateException e) {
            // sometimes there's already another factory
            Log.e("Guidebook", "Unable to apply theme: " + e);
        }
    }

    public void apply(View view, AttributeSet attrs) {
        new Themer(this, attrs, view).apply();
    }

    public void apply(View view, Map<Integer, Integer> attrs) {
        new Themer(this, attrs, view).apply();
    }

    /**
     * Returns null when the default view cannot be created; otherwise the new view is themed
     * before being returned.
     */
    public View createThemedView(String name, AttributeSet attrs, LayoutInflater layoutInflater) {
        View view = createDefaultView(name, attrs, layoutInflater);
        if (view == null) return null;

        new Themer(this, attrs, view).apply();

        return view;
    }

    /**
     * The image name gets the configured prefix, and the bundle's resolution-scaled bitmap for
     * that prefixed name is returned.
     */
    Bitmap getImage(String image) {
        String themeImageName = makeThemeImageName(image);
        return this.guideBundle.getResolutionScaledBitmap(themeImageName);
    }

    /**
     * Unset colors come back as 0, which is fully transparent on Android; use hasColor to tell an
     * unset color from a real one.
     */
    int getColor(String colorType) {
        Integer color = colors.get(colorType);

        if (color == null) {
            return DEFAULT_COLOR;
        }

        return color;
    }

    boolean hasColor(String colorType) {
        return colors.containsKey(colorType);
    }

    /**
     * Asks the inflater to build the named class with no prefix; any exception is caught, so
     * failure shows up only as a null result.
     */
    private View createDefaultView(String name, AttributeSet attrs, LayoutInflater layoutInflater) {
        View view = null;
        try {
            view = layoutInflater.createView(name, null, attrs);
        } catch (Exception e) {}

        return view;
    }

    private void putColor(String colorType, int color) {
        colors.put(colorType, color);
    }

    /**
     * Keys absent from the JSON map to the NOT_SET sentinel and are skipped. A value without a
     * leading hash gets one, so FF0000 becomes #FF0000 and parses to 0xFFFF0000; an unparsable
     * value is logged and that color stays unset.
     */
    private void putColor(String colorType, JSONObject json) {
        String color = json.optString(colorType, NOT_SET_STRING);
        try {
            if (!color.equals(NOT_SET_STRING)) {
                if (!color.startsWith("#")) {
                    color = String.format("#%s", color);
                }
                putColor(colorType, Color.parseColor(color));
            }
        } catch (IllegalArgumentException iae) {
            Log.e("Guidebook", "Could not parse color: " + color);
        }

    }

    /**
     * An unreadable theme file is printed and leaves the theme with no colors rather than failing
     * construction.
     */
    private void setColorsFromBundleFile(String themeFileName) {
        try {
            InputStream themeFileStream = guideBundle.getInputStream(themeFileName);
            setColorsFromPath(themeFileStream);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }
    private void setColorsFromPath(InputStream themePath) {
        try {
            String themeJsonText = IOUtils.toString(themePath);
            setColorsFromString(themeJsonText);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Only names listed in the theme_colors array resource are read from the JSON's color object,
     * and other keys are ignored. Missing or malformed JSON is logged as a warning and leaves
     * colors empty.
     */
    private void setColorsFromString(String themeJsonText) {
        JSONObject jobj;
        try {
            jobj = (new JSONObject(themeJsonText)).getJSONObject("color");
        }
        catch (JSONException e) {
            Log.w("Guidebook", "Unable to parse theme.json: " + e.toString());
            return;
        }

        for (String colorType : context.getResources().getStringArray(R.array.theme_colors)) {
            putColor(colorType, jobj);
        }
    }

    private String makeThemeImageName(String name) {
        return this.themeImagePrefix + name;
    }

    /**
     * Lists each stored color as name: integer value, one per line, in hash map order.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        for (String key: colors.keySet()) {
            String value = String.format("%s: %s\n", key, colors.get(key));
            builder.append(value);
        }

        return builder.toString();
    }
}
