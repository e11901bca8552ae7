/*
 * Edits the user's profile. ProfileImagesEditor picks and crops the avatar and cover images, and
 * the chosen files are held until save passes them to the view. The editor reports through the
 * Listener callbacks, which disable the photo controls while a pick or crop runs, and it gets the
 * first chance at activity results. From onCreate to onDestroy the fragment watches SessionState
 * and closes the activity when a null event arrives.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.EditProfileActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.ProfileImagesEditor;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.EditProfileFragmentView;

import java.io.File;

public class EditProfileFragment extends Fragment implements ProfileImagesEditor.Listener, SmartObserver<String> {
    private EditProfileFragmentView view;
    private ProfileImagesEditor profileImagesEditor;
    /**
     * Null until an image is set; save passes whatever is held, null included.
     */
    private File avatar, cover;


    public boolean save() {
        return view.save(avatar, cover);
    }


    @Override
    public void onPickStarted() {
        view.setPhotosEnabled(false);
    }


    @Override
    public void onPickDone() {
        view.setPhotosEnabled(true);
    }


    @Override
    public void onCropStarted() {
        view.setPhotosEnabled(false);
    }


    @Override
    public void onCropDone() {
        view.setPhotosEnabled(true);
    }


    @Override
    public void onAvatarSet(File avatar) {
        this.avatar = avatar;
        view.setAvatar(avatar);
    }


    @Override
    public void onCoverSet(File cover) {
        this.cover = cover;
        view.setCover(cover);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((EditProfileActivity) getActivity()).setFragment(this);

        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        this.view = new EditProfileFragmentView(view);

        profileImagesEditor = new ProfileImagesEditor(this);
        profileImagesEditor.setListener(this);
        this.view.setProfileImagesListener(profileImagesEditor);

        // Reapplies files chosen earlier, since each onCreateView builds a new view.
        this.view.setAvatar(avatar);
        this.view.setCover(cover);

        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the editor does not handle fall through to the default handling.
        if(!profileImagesEditor.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is added here and removed in onDestroy, so it follows the fragment's
        // lifetime rather than its view's.
        SessionState.getInstance(getActivity()).addObserver(this);
    }


    @Override
    public void onDestroy() {
        SessionState.getInstance(getActivity()).deleteObserver(this);
        super.onDestroy();
    }


    @Override
    public void update(String event) {
        if(event == null) {
            getActivity().finish();
        }
    }
}
