package com.sydato.android.ui.view.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sydato.android.model.Album;
import com.sydato.android.ui.adapter.AlbumAdapter;

import java.util.List;

/**
 * List of album rows; each recycled row must be an AlbumRowView, because the recycler listener
 * casts every scrapped view to that type.
 */
public class AlbumListView extends ListView {
    /**
     * Static, so the scroll position saved on detach is shared by every instance and outlives this
     * one; nothing in this class reads it back.
     */
    private static int first = 0;
    private static int top = 0;

    private final AlbumAdapter adapter;

    private final AbsListView.RecyclerListener recyclerListener = new AbsListView.RecyclerListener() {
        @Override
        public void onMovedToScrapHeap(View view) {
            ((AlbumRowView) view).recycle();
        }
    };

    public AlbumListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new AlbumAdapter();

        setAdapter(adapter);
        setRecyclerListener(recyclerListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The first child can be null when the list has no rows; top then falls back to 0.
        View firstView = getChildAt(0);

        first = getFirstVisiblePosition();
        top = firstView != null ? firstView.getTop() : 0;
    }

    /**
     * Hands the album and its row layout types to the adapter, which builds the rows.
     */
    public void init(Album album, List<Integer> viewTypes) {
        adapter.init(album, viewTypes);
    }
}
