/*
 * A display-less entry activity that hands the URI of each incoming intent to UriLauncher, first
 * initializing standalone builds. On creation it launches the URI and finishes at once; an intent
 * delivered to a running instance is launched too.
 */
package com.sydato.android.app.receiver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sydato.android.controller.Build;
import com.sydato.android.controller.urilauncher.UriLauncher;

public class ExternalIntentReceiver extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchUri(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchUri(intent);
    }

    private void launchUri(Intent intent){
        // standalone builds need initializing before launching
        if (Build.isStandalone(this)) {
            Build.initializeStandalone(this);
        }
        Uri uri = intent.getData();
        UriLauncher.launch(uri.toString(), this);
    }
}
