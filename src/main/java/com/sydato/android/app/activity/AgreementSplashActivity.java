/*
 * Loads the agreement page from the agreement_url string into a web view. When the accept button
 * is tapped, it stores agreed=true in the "splash" preferences, starts the main screen and
 * finishes itself, so back does not return here.
 */
package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.EnterpriseBuild;

/**
 * Shows the enterprise build's agreement page; accepting it is remembered and opens the main
 * screen.
 */
public class AgreementSplashActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AgreementSplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_splash);
        WebView web = (WebView) findViewById(R.id.web);
        // A plain WebViewClient keeps followed links inside this web view instead of handing them
        // to a browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getString(R.string.agreement_url));
        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so the flag is stored before the main screen
                // starts.
                getSharedPreferences("splash", 0).edit().putBoolean("agreed", true).commit();
                EnterpriseBuild.startMainActivity(AgreementSplashActivity.this);
                finish();
            }
        });
    }
}
