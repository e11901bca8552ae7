/*
 * Builds a WebFragment through the base provider. When the launching intent carries a URI, it adds
 * that URI's encoded fragment (the part after '#', still percent-encoded) to the fragment's
 * arguments under ENCODED_FRAGMENT.
 */
package com.sydato.android.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.WebFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class WebProvider extends FragmentResolver.BaseProvider
{

    @Override
    public Fragment make(Intent intent) {
        Fragment fragment = super.make(intent);

        Uri data = intent.getData();
        if(data != null) {
            // Null when the URI has no '#' part.
            String encodedFragment = data.getEncodedFragment();
            Bundle args = fragment.getArguments();
            args.putString(WebFragment.ENCODED_FRAGMENT, encodedFragment);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    protected Fragment makeFragment()
    {
        return new WebFragment();
    }
}
