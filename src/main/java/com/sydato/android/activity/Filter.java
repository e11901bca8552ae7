package com.sydato.android.activity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Decides whether LayoutInterceptor inflates a view or puts an empty placeholder in its place.
 */
public interface Filter {

    boolean allow(String name, Context context, AttributeSet attributeSet);
}
