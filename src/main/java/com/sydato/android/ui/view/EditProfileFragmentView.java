/*
 * Backs the profile edit screen on top of ProfileView. Text watchers and the gender radio group
 * mirror user input into the firstName, lastName and gender fields. Taps on the avatar and cover
 * areas go to an optional ProfileImagesListener. save validates the names, sends an
 * UpdateProfileRequest through an asynchronous Save task, and at once writes the same values into
 * the local user cache and notifies its observers. The task's success handler later stores the
 * profile data the server returns.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sydato.android.CurrentUser;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.ProfileImagesListener;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UpdateProfileResponse;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiRequest;
import com.sydato.android.network.ApiRequestAsync;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.UpdateProfileRequest;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.LogUtil;
import com.sydato.android.util.SimpleTextWatcher;

import java.io.File;

public class EditProfileFragmentView extends ProfileView {
    /**
     * These three fields are null until set by a watcher or the radio listener. Null values are
     * left out of both the request and the cache update.
     */
    private String firstName;
    private String lastName;
    private String gender;

    /**
     * Optional; avatar and cover clicks are ignored while it is null.
     */
    private ProfileImagesListener profileImagesListener;

    private final AccountApi api;
    private final View.OnClickListener avatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (profileImagesListener != null) {
                profileImagesListener.onAvatarClicked();
            }
        }
    };

    private final View.OnClickListener coverListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (profileImagesListener != null) {
                profileImagesListener.onCoverClicked();
            }
        }
    };

    private final SimpleTextWatcher firstNameListener = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            firstName = s.toString();
        }
    };

    private final SimpleTextWatcher lastNameListener = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            lastName = s.toString();
        }
    };

    /**
     * Maps the checked button to the string sent to the server. Any other id, including -1 when
     * the group is cleared, yields not_specified.
     */
    private final RadioGroup.OnCheckedChangeListener genderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.radioButtonFemale) {
                gender = "female";
            } else if (checkedId == R.id.radioButtonMale) {
                gender = "male";
            } else {
                gender = "not_specified";
            }
        }
    };

    private RadioButton maleButton;
    private RadioButton femaleButton;
    private RadioButton notSpecifiedButton;
    private RadioGroup radioGroup;

    public EditProfileFragmentView(View root) {
        super(root);

        api = ApiUtil.newApi(context);

        // The watchers and the radio listener are attached before showUser runs. Any text or
        // gender it puts into the views is therefore captured in the fields too.
        firstNameView.addTextChangedListener(firstNameListener);
        lastNameView.addTextChangedListener(lastNameListener);

        maleButton = (RadioButton) root.findViewById(R.id.radioButtonMale);
        femaleButton = (RadioButton) root.findViewById(R.id.radioButtonFemale);
        notSpecifiedButton = (RadioButton) root.findViewById(R.id.radioButtonNotSpecified);

        radioGroup = (RadioGroup) root.findViewById(R.id.genderRadioGroup);
        radioGroup.setOnCheckedChangeListener(genderListener);

        root.findViewById(R.id.avatar_selector).setOnClickListener(avatarListener);
        root.findViewById(R.id.cover_selector).setOnClickListener(coverListener);

        // Fills the views only when a cached user exists; otherwise the fields stay null until
        // edited.
        CurrentUserState userState = CurrentUserState.getInstance(context);
        CurrentUser currentUser = userState.getData();
        if (currentUser != null) {
            showUser(currentUser);
        }
    }

    public void setAvatar(File avatar) {
        // Passes the gender chosen so far, which may still be null.
        AccountUtil.setAvatar(context, avatarView, avatar, gender);
    }

    public void setCover(File cover) {
        AccountUtil.setCover(context, coverView, cover);
    }

    /**
     * Only the three known strings check a button; anything else, including null, leaves the group
     * as it is. Checking a button fires genderListener, which updates the gender field.
     */
    @Override
    public void setGender(String genderString) {
        if ("male".equals(genderString)) {
            maleButton.setChecked(true);
        } else if ("female".equals(genderString)) {
            femaleButton.setChecked(true);
        } else if ("not_specified".equals(genderString)) {
            notSpecifiedButton.setChecked(true);
        }
    }

    // returns true to close the fragment
    public boolean save(File avatar, File cover) {
        boolean closeWindow;

        if (!AccountUtil.validateName(context, firstName, lastName)) {
            closeWindow = false;
        } else {
            UpdateProfileRequest request = makeSaveRequest(avatar, cover);
            // The task can finish after the screen is gone, so it receives the application
            // context.
            new Save(request, context.getApplicationContext()).execute(api);
            // The cache is updated before the server answers, so observers see the change
            // immediately. onSuccess later passes the server's data to setUserProfile.
            updateUserCache(avatar, cover);
            closeWindow = true;
        }

        return closeWindow;
    }

    public void setPhotosEnabled(boolean enabled) {
        avatarView.setEnabled(enabled);
        coverView.setEnabled(enabled);
    }

    public void setProfileImagesListener(ProfileImagesListener profileImagesListener) {
        this.profileImagesListener = profileImagesListener;
    }

    /**
     * Builds the request with the string stored in SessionState. Only non-null images and values
     * are set on it.
     */
    private UpdateProfileRequest makeSaveRequest(File avatar, File cover) {
        String gbst = SessionState.getInstance(context).getData();
        UpdateProfileRequest request = new UpdateProfileRequest(gbst);

        if (avatar != null) {
            request.setAvatar(avatar);
        }

        if (cover != null) {
            request.setCover(cover);
        }

        if (firstName != null) {
            request.setFirstName(firstName);
        }

        if (lastName != null) {
            request.setLastName(lastName);
        }

        if (gender != null) {
            request.setGender(gender);
        }

        return request;
    }

    /**
     * Requires a cached user, since getData's result is used without a null check. Local images
     * are recorded as file URIs built from the given files.
     */
    private void updateUserCache(File avatar, File cover) {
        CurrentUserState userState = CurrentUserState.getInstance(context);
        CurrentUser currentUser = userState.getData();

        if (avatar != null) {
            currentUser.setAvatarUrl(Uri.fromFile(avatar).toString());
        }

        if (cover != null) {
            currentUser.setCoverUrl(Uri.fromFile(cover).toString());
        }

        if (firstName != null) {
            currentUser.setFirstName(firstName);
        }

        if (lastName != null) {
            currentUser.setLastName(lastName);
        }

        if (gender != null) {
            currentUser.setGender(gender);
        }

        userState.notifyObservers();
    }

    /**
     * Runs the prepared request through ApiRequestAsync; starting and cancelling need no action.
     */
    private static class Save extends ApiRequestAsync<UpdateProfileResponse> {
        private final UpdateProfileRequest request;
        private final Context context;

        private Save(UpdateProfileRequest request, Context context) {
            this.request = request;
            this.context = context;
        }

        @Override
        protected ApiRequest<UpdateProfileResponse> getRequest() {
            return request;
        }

        @Override
        protected void onStart() {
        }

        @Override
        protected void onSuccess(UpdateProfileResponse response) {
            // Stores the returned profile and registers the returned user's gender as a persistent
            // analytics property.
            UpdateProfileResponse.Data data = response.getData();
            AccountUtil.setUserProfile(data, context);
            AnalyticsTrackerUtil.registerPersistentProperty(
                    "guide_user_gender",
                    AccountUtil.getGenderTrackingValue(data.getUser().getGender()));
        }

        @Override
        protected void onError(ErrorResponse errorResponse) {
            // Logs the error and hands it to consumeNotAuthorizedError with true as its last
            // argument.
            LogUtil.e("EditProfileSave", errorResponse);
            AccountUtil.consumeNotAuthorizedError(context, errorResponse, true);
        }

        @Override
        protected void onCancel() {
        }
    }
}
