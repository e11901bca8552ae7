/*
 * Shows the photos of one album in a paged gallery, starting at a requested photo, and lets the
 * user report the photo in view. onCreate loads the album's photos from the guide's
 * AlbumPersistence and works out the start page, and onCreateView hands both to a
 * GalleryFragmentView. The report menu item asks for confirmation, then sends the guide's product
 * identifier and the current photo id through the photo API.
 */
package com.sydato.android.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.guide.ModuleFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.AlbumPersistence;
import com.sydato.android.persistence.Persistence;

import java.util.List;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GalleryFragment extends ModuleFragment {
    private AlbumPersistence persistence;
    private List<GuidePhoto> photos;
    private GalleryFragmentView view;
    private long albumId;
    private int selectedIndex;
    private final DialogInterface.OnClickListener onConfirmReport = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) { GalleryFragment.this.onConfirmReport(); }
    };
    /**
     * Cleared by setPhotos, so the album is read once per fragment instance.
     */
    private boolean needRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Persistence is looked up per guide, keyed by the guide id as a Long.
        persistence = Persistence.ALBUM_PERSISTENCE.get(Long.valueOf(getGuide().getGuideId()));

        Bundle bundle = getArguments();
        // Arguments must be set; a missing albumId reads as 0.
        albumId = bundle.getLong("albumId");

        if (needRefresh) {
            setPhotos();
        }

        // Uses photos, so it must follow setPhotos.
        selectedIndex = getSelectedIndex();
    }

    /**
     * A photoId argument takes priority, and its position in the list is returned; e.g. photos
     * with ids 5, 9 and 12 and photoId 9 give 1. If the id is absent or not found, the index
     * argument is used, or -1 when that is missing too.
     */
    private int getSelectedIndex() {
        Bundle bundle = getArguments();

        if (bundle.containsKey("photoId")) {
            final long photoId = bundle.getLong("photoId");
            for (int i = 0; i < photos.size(); i++) {
                GuidePhoto photo = photos.get(i);
                if (photo != null && photoId == photo.getId()) {
                    return i;
                }
            }
        }

        return bundle.getInt("index", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = GalleryFragmentView.inflate(inflater, container, savedInstanceState);
        view.setGuideId(getGuide().getGuideId());
        view.setPhotos(photos);

        // -1 means no start page was requested, so the pager keeps its default page.
        if (selectedIndex >= 0) {
            view.setCurrentPage(selectedIndex);
        }

        return view.getView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.report_photo) {
            showReportPhotoConfirmDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        addReportPhotoButton(menu);
    }

    private void addReportPhotoButton(Menu menu) {
        if (menu.findItem(R.id.report_photo) == null) {
            // The lookup stops the item being added twice when the menu is rebuilt.
            // SHOW_AS_ACTION_NEVER keeps it in the overflow menu, and 103 sets its order there.
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.report_photo, 103, R.string.REPORT_PHOTO), MenuItemCompat.SHOW_AS_ACTION_NEVER);
        }
    }

    private void addDownloadPhotoButton(Menu menu) {
        if (menu.findItem(R.id.download_photo) == null) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.download_photo, 104, R.string.DOWNLOAD_PHOTO), MenuItemCompat.SHOW_AS_ACTION_NEVER);
        }
    }


    private Dialog showReportPhotoConfirmDialog() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.CONFIRM)
                .setMessage(R.string.PHOTO_REPORT)
                .setPositiveButton(R.string.CONFIRM_REPORT, onConfirmReport)
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }

    private void onConfirmReport() {
        reportPhoto();
    }

    private void reportPhoto() {
        String productId = getGuide().getProductIdentifier();
        // Reports whichever photo the pager shows when the dialog is confirmed.
        long photoId = view.getCurrentPhoto().getId();
        ApiUtil.newPhotoApi(getActivity()).reportPhoto(productId, photoId, new ReportPhotoCallback());
    }

    private void setPhotos() {
        needRefresh = false;
        photos = persistence.getPhotos(albumId);
    }

    private class ReportPhotoCallback extends ResponseCallback {
        public void success(Response response) {}
        public void failure(RetrofitError error) { error.printStackTrace(); }
    }
}
