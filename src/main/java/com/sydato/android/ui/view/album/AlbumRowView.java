package com.sydato.android.ui.view.album;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.model.Album;
import com.sydato.android.persistence.AlbumPersistence;
import com.sydato.android.persistence.Persistence;

import java.util.List;

/**
 * Base for album list rows: loads its slice of photos off the main thread and hands them to bind.
 */
public abstract class AlbumRowView extends LinearLayout {
    private static final String TAG = AlbumRowView.class.getSimpleName();

    protected Album album;
    protected LoadPhotos loadPhotosTask;
    protected AlbumPersistence persistence;

    protected AlbumRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Sets the row height to half the width, which is the screen's as the list fills it (the
        // row is not laid out yet). Example: width 720 gives height 360.
        getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 2;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * Cancels any earlier load first, so a fast-scrolled row binds only the photos for its latest
     * position. setAlbum must come before this call.
     */
    public void loadPhotos(int position) {
        if (loadPhotosTask != null) {
            loadPhotosTask.cancel(true);
        }

        if (persistence == null) {
            persistence = Persistence.ALBUM_PERSISTENCE.get(Long.valueOf(album.guideId));
        }

        loadPhotosTask = new LoadPhotos(position);
        loadPhotosTask.execute();
    }

    /**
     * Receives null or a short list; missing slots bind as empty tiles.
     */
    public abstract void bind(List<GuidePhoto> photos);

    public void recycle() {
        if (loadPhotosTask != null) {
            loadPhotosTask.cancel(true);
        }

        loadPhotosTask = null;

        recycleChildren();
    }

    public abstract void recycleChildren();

    /**
     * Guards against a null list and against indexes past its end; a negative index is not
     * checked.
     */
    protected GuidePhoto getOrReturnNull(List<GuidePhoto> photos, int index) {
        return (photos != null && index < photos.size()) ? photos.get(index) : null;
    }

    protected class LoadPhotos extends AsyncTask<Void, Void, List<GuidePhoto>> {
        int position;

        LoadPhotos(int position) {
            this.position = position;
        }

        @Override
        protected List<GuidePhoto> doInBackground(Void...params) {
            return persistence.getPhotoRow(album.id, position);
        }

        @Override
        protected void onPostExecute(List<GuidePhoto> photos) {
            super.onPostExecute(photos);

            bind(photos);

            // Clears the reference so recycle does not cancel a task that has already finished.
            loadPhotosTask = null;
        }
    }
}
