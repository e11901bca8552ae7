/*
 * Shows one avatar image filling the screen, loaded from a URL in the intent, with the user's name
 * as title. AvatarClickListener opens it from a view that shows an avatar and skips users whose
 * URL is empty.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.util.AccountUtil;

/**
 * A user's avatar filling the screen, titled with their name.
 */
public class AvatarViewActivity extends ObservableActivity {

    private static final String URL = "url";
    private static final String NAME = "name";

    public static void start(Context context, String url, String name) {
        context.startActivity(new Intent(context, AvatarViewActivity.class).putExtra(URL, url).putExtra(NAME, name));
    }

    /**
     * Opens the avatar when tapped.
     */
    public static class AvatarClickListener implements View.OnClickListener {
        private final Context context;
        private final String url;
        private final String name;

        public AvatarClickListener(Context context, String url, String name) {
            this.context = context;
            this.url = url;
            this.name = name;
        }

        /**
         * Like PublicUserView's avatar, a user without an avatar has nothing to open.
         */
        @Override
        public void onClick(View v) {
            // TextUtils.isEmpty is true for both null and "", so either makes the tap do nothing.
            if (!TextUtils.isEmpty(url)) {
                start(context, url, name);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(NAME));
        ImageView image = new ImageView(this);
        setContentView(image);
        // The URL goes through addHttpToUrl before loading. fit() sizes the image to the ImageView
        // once it is laid out, and centerInside keeps the whole picture visible without cropping.
        PicassoWithFixedSSL.with(this).load(AccountUtil.addHttpToUrl(getIntent().getStringExtra(URL))).fit().centerInside().into(image);
    }
}
