/*
 * A ViewPagerAdapter whose pages are added one at a time, each built from a layout resource id.
 */
package com.sydato.android.ui.view;

import android.content.Context;

public class SimpleViewPagerAdapter extends ViewPagerAdapter {

    public void add(int layoutResourceId) {
        addPage(new PageImpl(layoutResourceId));
    }

    public SimpleViewPagerAdapter(Context context) {
        super(context);
    }
}
