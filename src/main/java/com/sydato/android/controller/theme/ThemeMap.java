/*
 * Offers one lookup from an integer attribute key to a string value, backed either by styled XML
 * attributes or by a map of string resource ids.
 */
package com.sydato.android.controller.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.sydato.android.appcore.R;

import java.util.HashMap;
import java.util.Map;

abstract class ThemeMap {

    /**
     * Resolves the attribute set against the AppTheme styleable, so keys are indexes into that
     * styleable.
     */
    public static ThemeMap fromAttributeSet(AttributeSet attrs, Context context) {
        return new TypedArrayThemeMap(context.obtainStyledAttributes(attrs, R.styleable.AppTheme));
    }

    public static ThemeMap fromMap(Map<Integer, Integer> attrs, Context context) {
        return new MapThemeMap(attrs, context);
    }

    public abstract String get(int key);

    private static class TypedArrayThemeMap extends ThemeMap {

        private final TypedArray attributes;

        public TypedArrayThemeMap(TypedArray attributes) {
            this.attributes = attributes;
        }

        @Override
        public String get(int key) {
            return attributes.getString(key);
        }
    }

    private static class MapThemeMap extends ThemeMap {

        private final Map<Integer, String> map;

        /**
         * Each resource id is looked up once here; get then only reads the resulting map,
         * returning null for unknown keys.
         */
        public MapThemeMap(Map<Integer, Integer> attrs, Context context) {
            map = makeMap(attrs, context);
        }

        @Override
        public String get(int key) {
            return map.get(key);
        }

        private Map<Integer, String> makeMap(Map<Integer, Integer> attrsIdMap, Context context) {
            Map<Integer, String> map = new HashMap<>();

            for (Integer attrKey : attrsIdMap.keySet()) {
                Integer attrResourceId = attrsIdMap.get(attrKey);
                String value = context.getString(attrResourceId);
                // Null strings are skipped, which makes get return null for them just as for an
                // absent key.
                if (value != null) {
                    map.put(attrKey, value);
                }
            }
            return map;
        }
    }
}
