/*
 * Launches the screen named by the last module segment of a guide URI. validateUri requires at
 * least one segment and stores the last one; getBaseIntentGuideExists passes its name to
 * ModuleIntentFactory and attaches the original URI as intent data. An unsupported module shows a
 * toast and yields no intent.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sydato.android.controller.Build;

public class ModuleUriLauncher extends GuideUriLauncher {

    /**
     * Set only in validateUri; getBaseIntentGuideExists reads it, so validateUri must run first on
     * the same instance.
     */
    private GuideUri.Segment module;

    public ModuleUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    protected void validateUri(GuideUri uri) {
        assertHasModules(uri);

        // Only the last segment picks the factory; for "/album/9/photo/4" that is "photo", and
        // earlier segments are left to the factory to read.
        module = uri.modules[uri.modules.length - 1];
    }

    @Override
    protected Intent getBaseIntentGuideExists(GuideUri guideUri, Context context) {

        Intent intent;
        try {
            intent = ModuleIntentFactory.createIntent(guideUri, module.getName(), context);
            intent.setData(Uri.parse(getUriString()));
        } catch (CouldNotCreateIntentException e) {
            Toast.makeText(context,
                    Build.getStringModNotSupported(context),
                    Toast.LENGTH_LONG).show();
            intent = null;
        }
        return intent;
    }

    private void assertHasModules(GuideUri uri) {
        if(!uri.hasModules()){
            throw new ValidationException("No modules found in uri.");
        }
    }
}
