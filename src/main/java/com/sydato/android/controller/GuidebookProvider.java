package com.sydato.android.controller;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.Provider;

/**
 * Email and password sign-in. Its credentials are typed into the sign-in form
 * (GuidebookProviderView), so it has no flow of its own to fetch them.
 */
public class GuidebookProvider implements Provider {

    @Override
    public String getProvider() {
        return "guidebook";
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.EMAIL);
    }

    @Override
    public void getCredentials(ProviderListener listener) {
        // Cancels at once: the sign-in form supplies the credentials, so this provider has nothing
        // to fetch.
        listener.onCancelled();
    }

    @Override
    public int getButtonId() {
        return R.id.signinButton;
    }

    @Override
    public void setIcon(ImageView iconView) {
        iconView.setImageResource(R.drawable.logo);
    }

    @Override
    public String getTitle() {
        // A fixed title, unlike the description, which comes from resources.
        return "Email";
    }
}
