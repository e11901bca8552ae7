/*
 * Puts a password in front of a standalone build. start and getIntent build the launch intent with
 * the guide id and an optional uri. submit checks the typed text with Build.isPasswordCorrect and
 * records a pass in the private "splash" preferences under "password_cleared". It then opens
 * either the held-back uri or the guide home, and finishes so the splash does not stay under the
 * next screen.
 */
package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.StandaloneBuild;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.model.GuideParams;

/**
 * Asks for the standalone build's password; the right one is remembered, then the guide home or
 * the uri that was held back opens.
 */
public class PasswordSplashActivity extends Activity {

    private static final String EXTRA_URI = "uri";

    public static void start(Context context, int guideId) {
        context.startActivity(getIntent(context, guideId, null));
    }

    /**
     * A null uri is stored as a null extra, which submit reads back as null, so it falls through
     * to the guide home.
     */
    public static Intent getIntent(Context context, int guideId, String uri) {
        Intent intent = new Intent(context, PasswordSplashActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        intent.putExtra(EXTRA_URI, uri);
        return intent;
    }

    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_splash);
        password = (EditText) findViewById(R.id.password);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // A wrong password only shows a toast and keeps the screen open for another try, and
        // nothing is stored.
        if (!Build.isPasswordCorrect(this, password.getText().toString())) {
            Toast.makeText(this, R.string.PASSWORD_SPLASH_WRONG, Toast.LENGTH_SHORT).show();
            return;
        }
        // commit writes synchronously, so the flag is persisted before the next screen starts.
        getSharedPreferences("splash", MODE_PRIVATE).edit().putBoolean("password_cleared", true).commit();

        String uri = getIntent().getStringExtra(EXTRA_URI);
        if (uri != null) {
            UriLauncher.launch(uri, this);
        } else {
            // The 0 default is used only when the intent carries no guide id extra.
            StandaloneBuild.startGuideHomeActivity(this, getIntent().getIntExtra(GuideParams.PARAM_GUIDE_ID, 0));
        }
        finish();
    }
}
