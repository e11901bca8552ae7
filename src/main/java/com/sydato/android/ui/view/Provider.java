/*
 * Describes a credential provider as the UI uses it: an identifier, description and title text,
 * the button id and icon used to present it, and a credential request that takes a
 * ProviderListener.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.controller.ProviderListener;

public interface Provider {

    public String getProvider();
    public String getDescriptionString(Context context);
    public void getCredentials(ProviderListener listener);
    public int getButtonId();
    public void setIcon(ImageView iconView);
    public String getTitle();

}
