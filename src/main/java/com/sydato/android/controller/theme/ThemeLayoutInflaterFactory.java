/*
 * Hooks the theme into layout inflation: each view the inflater asks for is created and themed
 * through the theme using the stored inflater, and a null result lets the inflater build that view
 * itself.
 */
package com.sydato.android.controller.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class ThemeLayoutInflaterFactory implements LayoutInflater.Factory {

    private final Theme theme;
    private final LayoutInflater layoutInflater;

    public ThemeLayoutInflaterFactory(Theme theme, LayoutInflater layoutInflater) {
        this.theme = theme;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return theme.createThemedView(name, attrs, layoutInflater);
    }

}
