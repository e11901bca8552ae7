/*
 * Resolves a view's theme attributes into concrete colors and image names from a Theme, then
 * pushes them onto the view as background, text, shadow, state selectors and widget-specific
 * settings. Each constructor builds a ThemeMap from either an XML AttributeSet or an int map, and
 * init then fills the colors and images caches once; apply() reads only those caches. The appliers
 * run in a fixed order, so later background setters replace earlier ones and a text color selector
 * replaces a plain text color. Casts to TextView, ImageView, CalendarView or ProgressDots happen
 * only inside checks for the matching attributes, so the view must be of that type whenever those
 * attributes are themed.
 */
package com.sydato.android.controller.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.CalendarView;
import com.sydato.android.ui.view.ProgressDots;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Themer {

    /**
     * The view being themed; it also supplies the Context for building the ThemeMap and the
     * Resources for building drawables.
     */
    private final View view;
    /**
     * Maps styleable attribute ids to the theme key strings that Theme looks up.
     */
    private final ThemeMap map;
    private final Theme theme;
    /**
     * Attribute id to resolved color, holding only attributes whose key the theme reports a color
     * for; hasColor and getColor test this map, never the theme directly.
     */
    private final Map<Integer, Integer> colors = new HashMap<Integer, Integer>();
    /**
     * Attribute id to image name for every mapped image attribute; whether the theme can actually
     * produce the bitmap is only found out later, so hasImage can be true while getImageDrawable
     * returns null.
     */
    private final Map<Integer, String> images = new HashMap<Integer, String>();

    /**
     * The only color attributes setColors reads; a new color attribute must be listed here or
     * hasColor never reports it.
     */
    private static final int[] COLOR_ATTRIBUTES = new int[] {
        R.styleable.AppTheme_bg_color,
        R.styleable.AppTheme_text_color,
        R.styleable.AppTheme_text_color_hint,
        R.styleable.AppTheme_shadow_color,
        R.styleable.AppTheme_sel_bg_pressed,
        R.styleable.AppTheme_sel_bg_selected,
        R.styleable.AppTheme_sel_bg_focused,
        R.styleable.AppTheme_sel_bg_default,
        R.styleable.AppTheme_sel_text_pressed,
        R.styleable.AppTheme_sel_text_selected,
        R.styleable.AppTheme_sel_text_focused,
        R.styleable.AppTheme_sel_text_default,
        R.styleable.AppTheme_cal_list_view_background_color,
        R.styleable.AppTheme_cal_month_name_shadow,
        R.styleable.AppTheme_cal_selected_week_background,
        R.styleable.AppTheme_cal_unfocused_month_date,
        R.styleable.AppTheme_cal_week_number_color,
        R.styleable.AppTheme_cal_week_separator_line_color,
        R.styleable.AppTheme_cal_week_separator_line_color_secondary,
    };

    /**
     * The only image attributes setImages reads; a new image attribute must be listed here or
     * hasImage never reports it.
     */
    private static final int[] IMAGE_ATTRIBUTES = new int[] {
        R.styleable.AppTheme_bg_image,
        R.styleable.AppTheme_src_image,
        R.styleable.AppTheme_sel_bg_img_pressed,
        R.styleable.AppTheme_sel_bg_img_selected,
        R.styleable.AppTheme_sel_bg_img_focused,
        R.styleable.AppTheme_sel_bg_img_default,
        R.styleable.AppTheme_theme_dot1,
        R.styleable.AppTheme_theme_dot2,
        R.styleable.AppTheme_theme_dot3,
        R.styleable.AppTheme_theme_dot_bg,
    };

    /**
     * view is assigned before the map is built because getContext reads it; swapping these lines
     * would throw a NullPointerException.
     */
    public Themer(Theme theme, AttributeSet attributeSet, View view) {
        this.theme = theme;
        this.view = view;
        this.map = ThemeMap.fromAttributeSet(attributeSet, getContext());

        init();
    }

    /**
     * Same as the AttributeSet constructor, but the attribute-to-key mapping comes from an int
     * map, still with view assigned before getContext is used.
     */
    public Themer(Theme theme, Map<Integer, Integer> themeMap, View view) {
        this.theme = theme;
        this.view = view;
        this.map = ThemeMap.fromMap(themeMap, getContext());

        init();
    }

    /**
     * Fills both caches from the map; apply() depends on this having run, which both constructors
     * ensure.
     */
    private void init() {
        setColors(map);
        setImages(map);
    }

    /**
     * Order matters: a background image replaces a background color or color selector, and the
     * image selector, set last among the backgrounds, replaces all of them.
     */
    public void apply() {
        applyBackgroundColor();
        applyTextColor();
        applyTextColorHint();
        applyShadow();
        applyBackgroundColorSelector();
        applyTextColorSelector();
        applyBackgroundImage();
        applySourceImage();
        applyBackgroundImageSelector();
        applyMisc();
    }

    /**
     * Replaces any background set by applyBackgroundColor or applyBackgroundColorSelector earlier
     * in apply().
     */
    private void applyBackgroundImage() {
        if (hasImage(R.styleable.AppTheme_bg_image)) {
            Drawable drawable = getImageDrawable(R.styleable.AppTheme_bg_image);
            if (drawable != null) {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Only reached when a source image is themed, so the view must be an ImageView in that case.
     */
    private void applySourceImage() {
        if (hasImage(R.styleable.AppTheme_src_image)) {
            Drawable drawable = getImageDrawable(R.styleable.AppTheme_src_image);
            if (drawable != null) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    }

    /**
     * Plain background color; a background selector or image set later in apply() overrides it.
     */
    private void applyBackgroundColor() {
        if (hasColor(R.styleable.AppTheme_bg_color)) {
            int color = getColor(R.styleable.AppTheme_bg_color);
            view.setBackgroundColor(color);
        }
    }

    private void applyTextColorHint() {
        if (hasColor(R.styleable.AppTheme_text_color_hint)) {
            int color = getColor(R.styleable.AppTheme_text_color_hint);

            // a hint color is only set on a TextView
            ((TextView) view).setHintTextColor(color);
        }
    }

    private void applyTextColor() {
        if (hasColor(R.styleable.AppTheme_text_color)) {
            int color = getColor(R.styleable.AppTheme_text_color);

            // a text color is only set on a TextView
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * Same TextView requirement as the text color appliers.
     */
    private void applyShadow() {
        if (hasColor(R.styleable.AppTheme_shadow_color)) {
            // Unboxing the map entry directly is fine here because hasColor just confirmed the
            // entry exists.
            int color = colors.get(R.styleable.AppTheme_shadow_color);

            // cast to a textview to apply the shadow
            ((TextView) view).setShadowLayer(0.001f, 0f, 1f, color);
        }
    }

    /**
     * Runs last among the background setters, so a themed image selector wins over every other
     * background setting.
     */
    private void applyBackgroundImageSelector() {
        if (hasBackgroundImageSelector()) {
            final Drawable drawable = makeBackgroundImageSelector();
            if (drawable != null) {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Overrides the plain background color set earlier in apply(), but is itself overridden by any
     * background image.
     */
    private void applyBackgroundColorSelector() {
        if (hasBackgroundColorSelector()) {
            final Drawable drawable = makeBackgroundColorSelector();
            if (drawable != null) {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Runs after applyTextColor, so when both are themed the state-based list replaces the single
     * color.
     */
    private void applyTextColorSelector() {
        if (hasTextColorSelector()) {
            final ColorStateList list = makeTextColorSelector();
            if (list != null) {
                final TextView text = (TextView) view;
                text.setTextColor(list);
            }
        }
    }

    private void applyMisc() {
        applyProgressDotsTheme();
        applyCalendarTheme();

    }

    /**
     * Runs only if at least one calendar color is themed, and then each setter is called only for
     * the colors actually present, leaving the rest at the calendar's own values.
     */
    private void applyCalendarTheme() {
        if (hasCalendar()) {
            // Every calendar color is read boxed before its hasColor check, so a color the theme
            // does not set stays null and is only unboxed once its hasColor check passes.
            final Integer mSelectedWeekBackgroundColor = colors.get(R.styleable.AppTheme_cal_selected_week_background);
            final Integer mUnfocusedMonthDateColor = colors.get(R.styleable.AppTheme_cal_unfocused_month_date);
            final Integer mWeekSeparatorLineColor = colors.get(R.styleable.AppTheme_cal_week_separator_line_color);
            final Integer mWeekNumberColor = colors.get(R.styleable.AppTheme_cal_week_number_color);
            final Integer mListViewBackroundColor = colors.get(R.styleable.AppTheme_cal_list_view_background_color);
            final Integer mMonthNameShadow = colors.get(R.styleable.AppTheme_cal_month_name_shadow);
            final Integer mWeekSeparatorLineColorSecondary = colors.get(R.styleable.AppTheme_cal_week_separator_line_color_secondary);
            // Safe to reach only on a CalendarView, since hasCalendar passing means a calendar
            // attribute was themed for this view.
            final CalendarView calendarView =(CalendarView) view;

            if (hasColor(R.styleable.AppTheme_cal_selected_week_background)) {
                calendarView.setSelectedWeekBackgroundColor(mSelectedWeekBackgroundColor);
            }

            if (hasColor(R.styleable.AppTheme_cal_unfocused_month_date)) {
                calendarView.setUnfocusedMonthDateColor(mUnfocusedMonthDateColor);
            }

            if (hasColor(R.styleable.AppTheme_cal_week_separator_line_color)) {
                calendarView.setWeekSeparatorLineColor(mWeekSeparatorLineColor);
            }

            if (hasColor(R.styleable.AppTheme_cal_week_number_color)) {
                calendarView.setWeekNumberColor(mWeekNumberColor);
            }

            if(hasColor(R.styleable.AppTheme_cal_list_view_background_color)) {
                calendarView.setListViewBackgroundColor(mListViewBackroundColor);
            }

            if (hasColor(R.styleable.AppTheme_cal_month_name_shadow)) {
                calendarView.setMonthNameShadow(mMonthNameShadow);
            }

            if (hasColor(R.styleable.AppTheme_cal_week_separator_line_color_secondary)) {
                calendarView.setWeekSeparatorLineColorSecondary(mWeekSeparatorLineColorSecondary);
            }

        }
    }

    /**
     * hasProgressDots passes with just one dot name, but all three dots must load; if any is
     * missing, the method returns before touching the view, so the background dot is never applied
     * alone.
     */
    private void applyProgressDotsTheme() {

        if (hasProgressDots()) {
            final Drawable dot1 = getImageDrawable(R.styleable.AppTheme_theme_dot1);
            final Drawable dot2 = getImageDrawable(R.styleable.AppTheme_theme_dot2);
            final Drawable dot3 = getImageDrawable(R.styleable.AppTheme_theme_dot3);

            if (dot1 == null || dot2 == null || dot3 == null) {
                return;
            }

            final ProgressDots dots = (ProgressDots) view;
            dots.setDots(dot1, dot2, dot3);

            // The dot background is optional and is set only after the three dots have been set.
            Drawable dot_bg = getImageDrawable(R.styleable.AppTheme_theme_dot_bg);
            if (dot_bg != null) {
                dots.setDotsBackground(dot_bg);
            }
        }
    }

    /**
     * Clears first so a refill never keeps stale colors; an attribute enters the map only when the
     * theme confirms a color for its key, so a key the theme lacks behaves as unthemed.
     */
    private void setColors(ThemeMap themeMap) {
        colors.clear();

        for (int id : COLOR_ATTRIBUTES) {
            String key = themeMap.get(id);

            if (theme.hasColor(key)) {
                int color = theme.getColor(key);
                colors.put(id, color);
            }
        }
    }

    /**
     * Any attribute with a mapped key is kept, whether or not the theme has that image.
     */
    private void setImages(ThemeMap themeMap) {
        images.clear();

        // only the image names are kept; bitmaps are fetched from the theme on demand
        for (int id : IMAGE_ATTRIBUTES) {
            String key = themeMap.get(id);

            if (key != null) {
                images.put(id, key);
            }
        }
    }

    /**
     * StateListDrawable uses the first added state that matches, so pressed beats selected beats
     * focused; a view that is both pressed and focused shows the pressed image. The default entry
     * is added with an empty state set, which matches anything, so it must stay last. hits counts
     * the added entries and null is returned when none loaded.
     */
    @SuppressWarnings("deprecation")
    private Drawable makeBackgroundImageSelector() {
        int hits = 0;
        final StateListDrawable drawable = new StateListDrawable();

        hits += addStateListImageDrawableState(R.styleable.AppTheme_sel_bg_img_pressed, drawable, android.R.attr.state_pressed);
        hits += addStateListImageDrawableState(R.styleable.AppTheme_sel_bg_img_selected, drawable, android.R.attr.state_selected);
        hits += addStateListImageDrawableState(R.styleable.AppTheme_sel_bg_img_focused, drawable, android.R.attr.state_focused);
        hits += addStateListImageDrawableState(R.styleable.AppTheme_sel_bg_img_default, drawable);

        return (hits > 0) ? drawable : null;
    }

    /**
     * Same ordering rules as the image selector, but each entry is a ColorDrawable built from the
     * cached color.
     */
    private Drawable makeBackgroundColorSelector() {
        int hits = 0;
        final StateListDrawable drawable = new StateListDrawable();

        hits += addStateListColorDrawableState(R.styleable.AppTheme_sel_bg_pressed, drawable, android.R.attr.state_pressed);
        hits += addStateListColorDrawableState(R.styleable.AppTheme_sel_bg_selected, drawable, android.R.attr.state_selected);
        hits += addStateListColorDrawableState(R.styleable.AppTheme_sel_bg_focused, drawable, android.R.attr.state_focused);
        hits += addStateListColorDrawableState(R.styleable.AppTheme_sel_bg_default, drawable);

        return (hits > 0) ? drawable : null;
    }

    /**
     * ColorStateList also takes the first matching entry, so the same pressed, selected, focused,
     * then default order applies. The two lists are filled in step, so index i of each describes
     * one entry.
     */
    private ColorStateList makeTextColorSelector() {
        int hits = 0;

        final ArrayList<int[]> states = new ArrayList<int[]>();
        final ArrayList<Integer> state_colors = new ArrayList<Integer>();

        hits += addColorStateListState(R.styleable.AppTheme_sel_text_pressed, states, state_colors, android.R.attr.state_pressed);
        hits += addColorStateListState(R.styleable.AppTheme_sel_text_selected, states, state_colors, android.R.attr.state_selected);
        hits += addColorStateListState(R.styleable.AppTheme_sel_text_focused, states, state_colors, android.R.attr.state_focused);
        hits += addColorStateListState(R.styleable.AppTheme_sel_text_default, states, state_colors);

        // convert the state_colors to primitive arrays
        return (hits > 0) ? new ColorStateList(toArrayIntArray(states), toArray(state_colors)) : null;
    }

    /**
     * Copies the row references into an array without copying each inner state array.
     */
    private static int[][] toArrayIntArray(List<int[]> list){
        int[][] ret = new int[list.size()][];
        for(int i =0; i < list.size(); i++)
            ret[i] = list.get(i);
        return ret;
    }

    /**
     * Unboxes each color into the primitive array that ColorStateList needs.
     */
    private static int[] toArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        for(int i = 0; i < list.size(); i++)
            ret[i] = list.get(i);
        return ret;
    }

    private boolean hasBackgroundImageSelector() {
        return hasImageOneOf(
            R.styleable.AppTheme_sel_bg_img_pressed,
            R.styleable.AppTheme_sel_bg_img_selected,
            R.styleable.AppTheme_sel_bg_img_focused,
            R.styleable.AppTheme_sel_bg_img_default);
    }

    private boolean hasBackgroundColorSelector() {
        return hasColorOneOf(
            R.styleable.AppTheme_sel_bg_pressed,
            R.styleable.AppTheme_sel_bg_selected,
            R.styleable.AppTheme_sel_bg_focused,
            R.styleable.AppTheme_sel_bg_default);
    }

    private boolean hasTextColorSelector() {
        return hasColorOneOf(
            R.styleable.AppTheme_sel_text_pressed,
            R.styleable.AppTheme_sel_text_selected,
            R.styleable.AppTheme_sel_text_focused,
            R.styleable.AppTheme_sel_text_default);
    }

    /**
     * True if any one of the seven calendar colors is themed.
     */
    private boolean hasCalendar() {
        return hasColorOneOf(
                R.styleable.AppTheme_cal_list_view_background_color,
                R.styleable.AppTheme_cal_month_name_shadow,
                R.styleable.AppTheme_cal_selected_week_background,
                R.styleable.AppTheme_cal_unfocused_month_date,
                R.styleable.AppTheme_cal_week_number_color,
                R.styleable.AppTheme_cal_week_separator_line_color,
                R.styleable.AppTheme_cal_week_separator_line_color_secondary);    }

    /**
     * Checks only the three dots; the background dot alone does not count.
     */
    private boolean hasProgressDots() {
        return hasImageOneOf(
            R.styleable.AppTheme_theme_dot1,
            R.styleable.AppTheme_theme_dot2,
            R.styleable.AppTheme_theme_dot3);
    }

    /**
     * Returns 1 or 0 so callers can add up the results into a count of added states; calling it
     * with no states adds a default entry that matches every state.
     */
    private int addStateListImageDrawableState(int attribute, StateListDrawable container, int... states) {
        final Drawable drawable = getImageDrawable(attribute);

        if (drawable == null) {
            return 0;
        } else {
            container.addState(states, drawable);
            return 1;
        }
    }

    /**
     * Reads the cache directly rather than through hasColor, treating a missing color as no entry.
     */
    private int addStateListColorDrawableState(int attribute, StateListDrawable container, int... states) {
        final Integer color = colors.get(attribute);
        if (color == null) {
            return 0;
        } else {
            container.addState(states, new ColorDrawable(color));
            return 1;
        }
    }

    /**
     * Adds to both lists together so they stay the same length, keeping states and colors paired
     * by index.
     */
    private int addColorStateListState(int attribute, ArrayList<int[]> all_states, ArrayList<Integer> all_color, int... states) {
        if (!hasColor(attribute)) {
            return 0;
        } else {
            all_states.add(states);
            all_color.add(getColor(attribute));
            return 1;
        }
    }

    private Resources getResources() {
        return view.getResources();
    }

    /**
     * Stops at the first themed attribute; with no arguments it returns false.
     */
    private boolean hasColorOneOf(int... attributes) {
        for (int attribute : attributes) {
            if (hasColor(attribute)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasImageOneOf(int... attributes) {
        for (int attribute : attributes) {
            if (hasImage(attribute)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasColor(int attribute) {
        return colors.containsKey(attribute);
    }

    /**
     * Unboxes the cached value, so it must only be called after hasColor has returned true for the
     * same attribute.
     */
    private int getColor(int attribute) {
        return colors.get(attribute);
    }

    private boolean hasImage(int attribute) {
        return images.containsKey(attribute);
    }

    /**
     * Looks the name up in the cache and asks the theme for the bitmap on each call; nothing is
     * cached here.
     */
    private Bitmap getImageBitmap(int attribute) {
        final String imageName = images.get(attribute);
        return theme.getImage(imageName);
    }

    /**
     * A missing bitmap becomes a null drawable, which every caller checks before use.
     */
    private Drawable getImageDrawable(int attribute) {
        final Bitmap bitmap = getImageBitmap(attribute);
        return (bitmap == null) ? null : getImageDrawable(bitmap);
    }

    /**
     * A bitmap that carries a valid nine-patch chunk becomes a stretchable NinePatchDrawable with
     * empty padding; any other bitmap becomes a plain BitmapDrawable. Both use the view's
     * Resources so density scaling matches the view.
     */
    private Drawable getImageDrawable(Bitmap bitmap) {
        final byte[] chunk = bitmap.getNinePatchChunk();
        return NinePatch.isNinePatchChunk(chunk)
                ? new NinePatchDrawable(getResources(), bitmap, chunk, new Rect(), null)
                : new BitmapDrawable(getResources(), bitmap);
    }

    private Context getContext() {
        return view.getContext();
    }
}
