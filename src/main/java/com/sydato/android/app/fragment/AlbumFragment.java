/*
 * Shows one photo album inside a guide screen. onCreate reads the Album from the arguments and
 * builds the uploader and the message manager. init, run by GuideFragment once the activity
 * exists, binds the AlbumView and starts loadAlbum. The refresh button and each PHOTO broadcast
 * also run loadAlbum, and the broadcast is heard only between onResume and onPause. The options
 * menu adds an upload item whose picker result comes back through onActivityResult to the
 * uploader, and Share uses an AlbumShareable built on this fragment.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.GalleryActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.PhotoUploader;
import com.sydato.android.controller.Sharer;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.model.Album;
import com.sydato.android.model.AlbumShareable;
import com.sydato.android.model.GetAlbumResponse;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.view.album.AlbumView;
import com.sydato.android.util.Guide;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One album of the guide: its photos as stored, then as the server lists them, reloaded after each
 * finished upload ("PHOTO" message); the menu uploads a photo and shares the album.
 */
public class AlbumFragment extends GuideFragment implements AlbumView.Listener, MessageListener {

    /**
     * Read from the arguments in onCreate; loadAlbum writes its selectedPhotoId back once that
     * photo has been opened.
     */
    public Album album;
    private AlbumView albumView;
    private PhotoUploader uploader;
    private BroadcastMessageManager messageManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, whose Share item is built from the album.
        album = Album.fromBundle(getArguments());
        super.onCreate(savedInstanceState);
        // Built after super.onCreate and after album is set, since the uploader takes both the
        // guide and the album.
        uploader = new PhotoUploader(getGuide(), album);
        messageManager = new BroadcastMessageManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        albumView = (AlbumView) inflater.inflate(R.layout.fragment_album, container, false);
        return albumView;
    }

    @Override
    protected void init(Guide guide) {
        albumView.init(album, this);
        loadAlbum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so an upload that finishes while the screen is paused
        // triggers no reload here.
        messageManager.registerListener("PHOTO", this);
    }

    @Override
    public void onPause() {
        messageManager.unregisterListener("PHOTO", this);
        super.onPause();
    }

    @Override
    public void onMessage() {
        loadAlbum();
    }

    @Override
    public void onRefreshClicked(View view) {
        loadAlbum();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The check stops the item being added a second time when the menu is created again over a
        // menu that already holds it.
        if (menu.findItem(R.id.upload_photo) == null) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.upload_photo, 102, R.string.UPLOAD_PHOTO),
                    MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.upload_photo) {
            uploader.uploadPhoto(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uploader claims the results of its own requests; any other request code goes on to
        // the superclass.
        if (!uploader.handleActivityResult(requestCode, resultCode, data, this)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected Sharer.Shareable getShareable() {
        return new AlbumShareable(this);
    }

    /**
     * The server's list replaces the stored one; a photo the album was opened for (a photo URI)
     * then opens in the gallery, once.
     */
    private void loadAlbum() {
        ApiUtil.newPhotoApi(getActivity()).getAlbum(getGuide().getProductIdentifier(), album.id, new Callback<GetAlbumResponse>() {
            @Override
            public void success(GetAlbumResponse response, Response raw) {
                // The view reads its photos from storage, so the server's list is saved for this
                // album first and loadPhotos then redraws from it.
                Persistence.ALBUM_PERSISTENCE.get(Long.valueOf(album.guideId)).setPhotos(response.getPhotos(), album.id);
                albumView.loadPhotos();
                // A negative id means there is no photo to open. For example, an album opened for
                // photo 42 starts the gallery on 42 at the first success and stores -1, so later
                // refreshes and PHOTO reloads skip this step.
                if (album.selectedPhotoId >= 0) {
                    GalleryActivity.start(album.selectedPhotoId, album.id, album.guideId, albumView.getContext());
                    album.selectedPhotoId = -1;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Nothing is written to storage on failure; the view only shows its error state.
                albumView.showError();
            }
        });
    }
}
