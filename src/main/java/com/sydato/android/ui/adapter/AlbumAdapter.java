/*
 * Feeds an album's rows to a list, one row per entry in a caller-supplied list of view-type codes.
 * Each code picks one of six row layouts through RESOURCE_MAP. A new row is inflated as an
 * AlbumRowView and given the album, and on every bind it is told to load photos for its position.
 * init must run before rows can show: until then the code list is empty and the count is zero.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Album;
import com.sydato.android.ui.view.album.AlbumRowView;

import java.util.Collections;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private static final MultipleResourcesAdapter.ResourceMap RESOURCE_MAP = new MultipleResourcesAdapter.ResourceMap() {{
        add(0, R.layout.album_row_large_left);
        add(1, R.layout.album_row_large_right);
        add(2, R.layout.album_row_medium_left);
        add(3, R.layout.album_row_medium_right);
        add(4, R.layout.album_row_small);
        add(5, R.layout.album_row_small_single);
    }};

    private Album album;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 before init. Each entry is a key into RESOURCE_MAP: for
     * example, [0, 4, 5] gives three rows, which are large-left, small and small-single.
     */
    private List<Integer> viewTypes = Collections.emptyList();

    public void init(Album album, List<Integer> viewTypes) {
        this.album = album;
        this.viewTypes = viewTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return RESOURCE_MAP.getViewTypeCount();
    }

    @Override
    public int getCount() {
        return viewTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only fresh rows get a layout and the album here. A recycled convertView is reused as
            // it is, and the list hands back only views of the same type reported by
            // getItemViewType.
            convertView = createView(parent, position);
            if (convertView == null) {
                throw new IllegalStateException("Must override getViewResource or createView");
            }
        }

        AlbumRowView rowView = (AlbumRowView)convertView;
        rowView.loadPhotos(position);

        return convertView;
    }

    protected View createView(ViewGroup parent, final int position) {
        final int resource = RESOURCE_MAP.getResource(viewTypes.get(position));
        final AlbumRowView view = (AlbumRowView)getInflater(parent.getContext()).inflate(resource, parent, false);

        view.setAlbum(album);
        return view;
    }

    protected LayoutInflater getInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

}
