/*
 * Wraps the inflated gallery layout. The constructor gives its ViewPager a GalleryAdapter, and
 * callers then set the guide id, the photos and the page through this class. The guide id reaches
 * the adapter only inside setPhotos, so it must be set first; until then it is 0.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.ui.adapter.GalleryAdapter;

import java.util.List;

/**
 * The gallery's pager, one page per photo; setGuideId must come before setPhotos.
 */
public class GalleryFragmentView {

    private final View view;
    private final ViewPager pager;
    private final GalleryAdapter adapter;
    private int guideId;

    public static GalleryFragmentView inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new GalleryFragmentView(inflater.inflate(R.layout.fragment_gallery, container, false));
    }

    private GalleryFragmentView(View view) {
        this.view = view;
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        adapter = new GalleryAdapter(view.getContext());
        pager.setAdapter(adapter);
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public void setPhotos(List<GuidePhoto> photos) {
        adapter.setPhotos(photos, guideId);
    }

    public void setCurrentPage(int page) {
        // Passing false jumps straight to the page without the slide animation.
        pager.setCurrentItem(page, false);
    }

    public View getView() {
        return view;
    }

    public GuidePhoto getCurrentPhoto() {
        // Reads the photo of the page now showing by asking the adapter for the pager's current
        // position.
        return adapter.getItem(pager.getCurrentItem()).getPhoto();
    }
}
