/*
 * Collects profile details and optional avatar and cover images for a new account, then submits a
 * CreateUserRequest asynchronously. The host must be a SignInActivity, which this fragment
 * registers itself with in onCreateView. Credentials, provider and optional prefilled data arrive
 * through setData, which needs the view already created. Images come through ProfileImagesEditor
 * callbacks, which also disable the photo controls while picking or cropping. The inner CreateUser
 * task toggles the loading state, signs the user in on success, and reports errors by toast, log
 * or Listener depending on the credential type.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.SignInActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.ProfileImagesEditor;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiRequest;
import com.sydato.android.network.ApiRequestAsync;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.CreateUserRequest;
import com.sydato.android.ui.view.CreateUserFragmentView;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.LogUtil;
import com.sydato.android.util.ToastUtil;

import java.io.File;

public class CreateUserFragment extends Fragment implements
        CreateUserFragmentView.Listener,
        ProfileImagesEditor.Listener {
    /*
     * Types
     */

    public interface Listener {
        /**
         * Callbacks used only for errors when the credentials are not GuidebookCredentials.
         */
        void onInvalidCredentials();

        void onCreateUserError(String errorMessage);
    }

    /*
     * State
     */

    private ProfileImagesEditor profileImagesEditor; // lazy initialized

    private Credentials credentials;
    private Provider provider;
    /**
     * Prefilled values for the form. When null, updateView shows blank names and images and a
     * "male" default avatar.
     */
    private ErrorResponse.ErrorDoesNotExistData.InitialData data;
    private AccountApi api;

    private Listener listener;
    /**
     * Locally chosen image files, which take precedence over the prefilled URLs in updateView.
     */
    private File avatar;
    private File cover;
    /**
     * Mirrored to the view by updateLoading, which is also called on each new view.
     */
    private boolean loading = false;
    private CreateUserFragmentView view;

    /*
     * View callbacks
     */

    @Override
    public void onPickStarted() {
        // Photo controls stay disabled from the start of a pick or crop until it finishes.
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
        // The file path is also written into the prefilled data, so a later updateView, which
        // applies the data URL first, shows this file as well.
        this.avatar = avatar;
        view.setAvatar(avatar);
        if (data != null) {
            data.setAvatarUrl(avatar.getAbsolutePath());
        }
    }

    @Override
    public void onCoverSet(File cover) {
        this.cover = cover;
        view.setCover(cover);
        if (data != null) {
            data.setCoverUrl(cover.getAbsolutePath());
        }
    }

    @Override
    public void onSubmit(CreateUserRequest request) {
        // The one-argument form uses the credentials from setData; the two-argument form lets the
        // caller pass others.
        onSubmit(request, this.credentials);
    }

    @Override
    public void onSubmit(CreateUserRequest request, Credentials credentials) {
        // Images that were never chosen are left off the request.
        if (avatar != null) {
            request.setAvatar(avatar);
        }
        if (cover != null) {
            request.setCover(cover);
        }

        // Both provider and credentials are dereferenced here, so setData must have run before any
        // submit.
        request.setProvider(provider.getProvider());
        request.setCredentials(credentials.toQuery());
        request.setBundleId(getActivity().getPackageName());

        // The api comes from onAttach and is shared by every submission.
        new CreateUser(request).execute(api);
    }

    /*
     * Lifecycle methods
     */

    public CreateUserFragment() {
        // Retaining the instance keeps the api, the chosen files, the credentials and the loading
        // flag across activity re-creation.
        setRetainInstance(true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(CreateUserData data) {
        this.credentials = data.getCredentials();
        this.provider = data.getProvider();
        this.data = data.getInitialData();

        // This uses the view directly, so setData is valid only after onCreateView.
        view.showCredentialsField(this.credentials);
        updateView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The client is built once per retained instance, on the first attach.
        if (api == null) {
            api = ApiUtil.newApi(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_user, container, false);

        this.view = new CreateUserFragmentView(view);
        this.view.setListener(this);
        this.view.showCredentialsField(credentials);

        // The same editor is reused across view re-creations, and its listener is pointed at this
        // fragment each time.
        if (profileImagesEditor == null) {
            profileImagesEditor = new ProfileImagesEditor(this);
        }
        profileImagesEditor.setListener(this);

        this.view.setProfileImagesListener(profileImagesEditor);
        // A new view after re-creation gets the current loading flag and form values restored.
        updateLoading();
        updateView();

        ((SignInActivity) getActivity())
                .setCreateUserFragment(this);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image editor gets the first chance at the result; codes it does not handle go to the
        // superclass.
        if (!profileImagesEditor.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * Private
     */

    private void updateView() {
        // Before onCreateView there is no view, and the values are applied later when the view is
        // created.
        if (view != null) {
            boolean dataSet = data != null;

            view.setAvatar(dataSet ? data.getAvatarUrl() : "",
                    dataSet ? data.getGender() : "male");
            view.setCover(dataSet ? data.getCoverUrl() : "");

            view.setFirstName(dataSet ? data.getFirstName() : "");
            view.setLastName(dataSet ? data.getLastName() : "");

            // The local files are applied after the data-based values so they win.
            if (avatar != null) {
                view.setAvatar(avatar);
            }
            if (cover != null) {
                view.setCover(cover);
            }
        }
    }

    private void setLoading(boolean loading) {
        // Only an actual change updates the view, so repeated calls with the same value do
        // nothing.
        if (loading != this.loading) {
            this.loading = loading;

            updateLoading();
        }
    }

    private void updateLoading() {
        if (view != null) {
            view.setLoading(loading);
        }
    }

    /*
     * CreateUser
     */

    private class CreateUser extends ApiRequestAsync<UserSignInResponse> {
        /*
         * State
         */

        private final CreateUserRequest request;

        /*
         * Lifecycle methods
         */

        private CreateUser(CreateUserRequest request) {
            this.request = request;
        }

        /*
         * ApiRequestAsync
         */

        @Override
        protected ApiRequest<UserSignInResponse> getRequest() {
            return request;
        }

        @Override
        protected void onStart() {
            CreateUserFragment.this.setLoading(true);
        }

        @Override
        protected void onSuccess(UserSignInResponse response) {
            setLoading(false);

            // The response data goes to AccountUtil, which marks the user as signed in.
            AccountUtil.setUserSignedIn(response.getData(), getActivity());
        }

        @Override
        protected void onError(ErrorResponse error) {
            setLoading(false);

            // With GuidebookCredentials, ALREADY_EXISTS shows a centered toast, INVALID_INPUT is
            // only logged, and other types are ignored. With other credentials the Listener, if
            // set, receives either onInvalidCredentials or the error message.
            if (credentials instanceof GuidebookCredentials) {
                if (error.getType() == ErrorResponse.TYPE.ALREADY_EXISTS) {
                    ToastUtil.showToastCenter(getActivity(), getString(R.string.USERNAME_ALREADY_EXISTS));
                } else if (error.getType() == ErrorResponse.TYPE.INVALID_INPUT) {
                    LogUtil.e("CreateUserFragment", "Invalid Input.");
                }
            } else if (listener != null) {
                if (error.getType() == ErrorResponse.TYPE.INVALID_CREDENTIALS) {
                    listener.onInvalidCredentials();
                } else {
                    listener.onCreateUserError(error.getMessage());
                }
            }
        }

        @Override
        protected void onCancel() {
            // A cancelled request also clears the loading state so the form is usable again.
            setLoading(false);
        }
    }
}
