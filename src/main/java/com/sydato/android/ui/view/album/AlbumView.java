package com.sydato.android.ui.view.album;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Album;
import com.sydato.android.model.PhotoPartition;
import com.sydato.android.persistence.AlbumPersistence;
import com.sydato.android.persistence.Persistence;

import java.util.List;

/**
 * Album screen that switches between the list, loading, empty and error views. Exactly one of
 * these is visible after any show method runs.
 */
public class AlbumView extends FrameLayout {
    private Album album;
    private AlbumListView albumListView;
    private Listener listener;
    private AlbumPersistence persistence;

    private View loadingView;
    private View errorView;
    private View emptyView;

    public AlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        albumListView = (AlbumListView) findViewById(R.id.albumList);
        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.empty);
        // The error view's refresh button is wired here, so the layout must contain R.id.error
        // with R.id.refresh inside it, or this throws.
        errorView = initError();
    }

    /**
     * Must be called before loadPhotos, since the load task reads album and persistence. The first
     * load shows the spinner rather than the empty view while there are no photos yet.
     */
    public void init(Album album, Listener listener) {
        this.album = album;

        persistence = Persistence.ALBUM_PERSISTENCE.get(Long.valueOf(album.guideId));
        this.listener = listener;

        loadPhotos(true);
    }

    /**
     * Reload after the first one; an empty result shows the empty view instead of the spinner.
     */
    public void loadPhotos() {
        loadPhotos(false);
    }

    private void loadPhotos(boolean loadingIfEmpty) {
        if (loadingIfEmpty) showLoading();
        new LoadPhotos(loadingIfEmpty).execute();
    }

    /**
     * An empty result on the first load keeps the spinner showing, presumably until a later load
     * arrives; later empty results show the empty view.
     */
    private void showPhotos(List<Integer> viewTypes, boolean loadingIfEmpty) {
        boolean isEmpty = viewTypes.isEmpty();
        if (isEmpty) {
            if (loadingIfEmpty) {
                showLoading();
            } else {
                showEmpty();
            }
        } else {
            displayPhotos(viewTypes);
        }
    }

    /**
     * Callback for the error view's refresh button.
     */
    public interface Listener {
        public void onRefreshClicked(View view);
    }

    private class LoadPhotos extends AsyncTask<Void, Void, List<Integer>> {
        boolean loadingIfEmpty;

        LoadPhotos(boolean loadingIfEmpty) {
            this.loadingIfEmpty = loadingIfEmpty;
        }

        @Override
        protected List<Integer> doInBackground(Void...params) {
            // The partition runs on a background thread, so it must not touch views.
            return new PhotoPartition(getContext(), persistence, album).getViewTypes();
        }

        @Override
        protected void onPostExecute(List<Integer> viewTypes) {
            super.onPostExecute(viewTypes);

            showPhotos(viewTypes, loadingIfEmpty);
        }
    }

    private void displayPhotos(List<Integer> viewTypes) {
        albumListView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);

        albumListView.init(album, viewTypes);
    }

    private void showEmpty() {
        albumListView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    private void showLoading() {
        albumListView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    public void showError() {
        albumListView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    /**
     * Does nothing until init supplies a listener.
     */
    private final OnClickListener refreshListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onRefreshClicked(v);
            }
        }
    };

    private View initError() {
        View error = findViewById(R.id.error);
        error.findViewById(R.id.refresh).setOnClickListener(refreshListener);

        return error;
    }
}
