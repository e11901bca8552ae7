/*
 * Builds pages for a photo gallery pager. setPhotos makes one PhotoPage per GuidePhoto and hands
 * the list to ViewPagerAdapter. All pages share the guide id and a sharing flag read once from the
 * downloaded guide's summary. A page creates its GalleryPhotoView only when inflate is called, and
 * getBitmapAtPosition reaches through that view to the shown bitmap.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.ui.view.GalleryPhotoView;
import com.sydato.android.ui.view.Page;
import com.sydato.android.ui.view.ViewPagerAdapter;
import com.sydato.android.util.GuideSet;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends ViewPagerAdapter<GalleryAdapter.PhotoPage> {

    /**
     * Holds the same pages given to the base class so bitmaps can be looked up by position;
     * replaced on every setPhotos call.
     */
    private List<GalleryAdapter.PhotoPage> listPhotoPage;

    public GalleryAdapter(Context context) {
        super(context);
    }

    public void setPhotos(List<GuidePhoto> photos, int guideId) {
        super.setPages(makePages(photos, guideId));
    }

    private List<PhotoPage> makePages(List<GuidePhoto> photos, int guideId) {
        listPhotoPage = new ArrayList<PhotoPage>();
        // Looks up the downloaded guide with this id in GuideSet once for the whole set, so every
        // page gets the same sharing flag.
        boolean canShare = GuideSet.get().getDownloadedWithId(guideId).getSummary().sharing;
        for(GuidePhoto photo: photos) {
            listPhotoPage.add(new PhotoPage(photo, guideId, canShare));

        }

        return listPhotoPage;
    }

    /**
     * galleryPhotoView stays null until that page has been inflated. The list is null before the
     * first setPhotos, so this is only meaningful for pages already shown.
     */
    public Bitmap getBitmapAtPosition(int position){
        return listPhotoPage.get(position).getGalleryPhotoView().getBitmap();
    }

    public static class PhotoPage implements Page {

        private final GuidePhoto photo;
        private final int guideId;
        private GalleryPhotoView galleryPhotoView;
        private final boolean canShare;

        private PhotoPage(GuidePhoto photo, int guideId, boolean canShare) {
            super();
            this.photo = photo;
            this.guideId = guideId;
            this.canShare = canShare;
        }

        public GuidePhoto getPhoto() {
            return photo;
        }

        /**
         * Each inflation replaces galleryPhotoView, so getGalleryPhotoView returns the view from
         * the latest inflate.
         */
        public View inflate(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.view_gallery_photo, parent, false);
            galleryPhotoView = new GalleryPhotoView(view);
            galleryPhotoView.showPhoto(photo, guideId, canShare);
            return view;
        }

        public GalleryPhotoView getGalleryPhotoView(){
            return galleryPhotoView;
        }
    }
}
