/*
 * Feeds a ViewPager from a list of Page items, each of which inflates its own view into the pager
 * container. The inflated view itself serves as the page key, so isViewFromObject compares
 * identity. setPages and addPage both notify the pager after changing the list.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter<T extends Page> extends PagerAdapter {

    private List<T> pages = new ArrayList<>();

    private final LayoutInflater inflater;

    public ViewPagerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public T getItem(int position) {
        return pages.get(position);
    }

    /**
     * Keeps the caller's list object itself, so addPage later appends to that same list.
     */
    public void setPages(List<T> pages) {
        if (pages == null)
            throw new NullPointerException();
        this.pages = pages;
        notifyDataSetChanged();
    }

    public void addPage(T page) {
        this.pages.add(page);
        notifyDataSetChanged();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflates a fresh view each time a position comes into range; destroyItem removes it from
        // the container again.
        View view = pages.get(position).inflate(inflater, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
