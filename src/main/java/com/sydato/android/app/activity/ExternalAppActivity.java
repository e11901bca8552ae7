package com.sydato.android.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.guide.GuideExternalApp;
import com.sydato.android.persistence.Persistence;

/**
 * Opens the guide's outside app (the "id" extra names its row), or its page when the app is not
 * installed, and closes.
 */
public class ExternalAppActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GuideExternalApp app = Persistence.GUIDE_SESSION.get(guideId).getGuideExternalAppDao().load(id);
        Intent intent = getPackageManager().getLaunchIntentForPackage(app.getAndroidPackage());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl()));
        }
        startActivity(intent);
        finish();
    }
}
