/*
 * Models one row of the album layout: an optional bigger photo plus up to a fixed number of small
 * photos, and a view-type constant for the row's place in the list. Large and Medium hold one big
 * photo with 2 and 4 small photos, and alternate left and right by even or odd position.
 * SmallDoubleRows and SmallSingleRow hold no big photo, take 8 and 4 small photos, and use one
 * fixed view type.
 */
package com.sydato.android.model;

import com.sydato.android.appguidedatabase.GuidePhoto;

import java.util.List;

public abstract class PhotoRow implements ViewTypeObject {

    /**
     * Six distinct view-type ids, one per layout that getViewType can return.
     */
    public static final int LARGE_LEFT = 0;
    public static final int LARGE_RIGHT = 1;
    public static final int MEDIUM_LEFT = 2;
    public static final int MEDIUM_RIGHT = 3;
    public static final int SMALL = 4;
    public static final int SMALL_SINGLE_ROW = 5;

    public abstract GuidePhoto getBigPhoto();

    public abstract List<GuidePhoto> getSmallPhotos();

    public abstract void setSmallPhotos(List<GuidePhoto> guidePhotoList);

    /**
     * The most small photos the row takes; the list passed to setSmallPhotos may be shorter.
     */
    public abstract int getNumberOfSmallPhotos();

    public static class Large extends PhotoRow {
        public Large(GuidePhoto largePhoto) {
            this.largePhoto = largePhoto;
        }

        @Override
        public void setSmallPhotos(List<GuidePhoto> smallPhotos) {
            // Keeps the given list itself, and getSmallPhotos returns null until this is called.
            this.smallPhotos = smallPhotos;
        }

        @Override
        public GuidePhoto getBigPhoto() {
            return largePhoto;
        }

        @Override
        public List<GuidePhoto> getSmallPhotos() {
            return smallPhotos;
        }

        @Override
        public int getNumberOfSmallPhotos() {
            return 2;
        }

        @Override
        public int getViewType(int position) {
            // Position 0 gives LARGE_LEFT, 1 gives LARGE_RIGHT, and 2 gives LARGE_LEFT again.
            return position % 2 == 0 ? LARGE_LEFT : LARGE_RIGHT;
        }

        private List<GuidePhoto> smallPhotos;
        private GuidePhoto largePhoto;
    }


    public static class Medium extends PhotoRow {
        public Medium(GuidePhoto mediumPhoto) {
            this.mediumPhoto = mediumPhoto;
        }

        @Override
        public void setSmallPhotos(List<GuidePhoto> smallPhotos) {
            this.smallPhotos = smallPhotos;
        }

        @Override
        public GuidePhoto getBigPhoto() {
            return mediumPhoto;
        }

        @Override
        public List<GuidePhoto> getSmallPhotos() {
            return smallPhotos;
        }

        @Override
        public int getNumberOfSmallPhotos() {
            return 4;
        }

        @Override
        public int getViewType(int position) {
            // Even positions give MEDIUM_LEFT and odd positions give MEDIUM_RIGHT, the same
            // alternation as Large.
            return position % 2 == 0 ? MEDIUM_LEFT : MEDIUM_RIGHT;
        }

        private List<GuidePhoto> smallPhotos;
        private GuidePhoto mediumPhoto;
    }


    public static class SmallDoubleRows extends PhotoRow {

        @Override
        public void setSmallPhotos(List<GuidePhoto> smallPhotos) {
            this.smallPhotos = smallPhotos;
        }

        @Override
        public GuidePhoto getBigPhoto() {
            // There is no big photo, and PhotoPartition checks for null before using this result.
            return null;
        }

        @Override
        public List<GuidePhoto> getSmallPhotos() {
            return smallPhotos;
        }

        @Override
        public int getNumberOfSmallPhotos() {
            return 8;
        }

        @Override
        public int getViewType(int position) {
            // Same type at every position, unlike Large and Medium.
            return SMALL;
        }

        private List<GuidePhoto> smallPhotos;

    }


    public static class SmallSingleRow extends PhotoRow {

        @Override
        public void setSmallPhotos(List<GuidePhoto> smallPhotos) {
            this.smallPhotos = smallPhotos;
        }

        @Override
        public GuidePhoto getBigPhoto() {
            return null;
        }

        @Override
        public List<GuidePhoto> getSmallPhotos() {
            return smallPhotos;
        }

        @Override
        public int getNumberOfSmallPhotos() {
            return 4;
        }

        @Override
        public int getViewType(int position) {
            // Same type at every position; this row takes at most 4 small photos, against 8 for
            // SmallDoubleRows.
            return SMALL_SINGLE_ROW;
        }

        private List<GuidePhoto> smallPhotos;

    }
}
