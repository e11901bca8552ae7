/*
 * Launches the guide bundled with a standalone build of the app. validateInternal reads the
 * build's product identifier from a string resource and rejects an empty value, keeping the
 * identifier for getBaseIntent. getBaseIntent opens ContainerActivity for the matching guide if
 * GuideSet has one, and LaunchActivity otherwise.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class StandaloneAppUriLauncher extends AppUriLauncher {

    /**
     * Set only in validateInternal; getBaseIntent reads it, so validation must run first on the
     * same instance.
     */
    private String productIdentifier;

    protected StandaloneAppUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    public void validateInternal(String uriString, Context context) {
        super.validateInternal(uriString, context);

        this.productIdentifier = getProductIdentifier(context);
        // isEmpty covers both a null and an empty resource value.
        if (TextUtils.isEmpty(productIdentifier)) {
            throw new ValidationException("Standalone product identifier is not set.");
        }
    }

    @Override
    protected Intent getBaseIntent(Void launchObject, Context context) {
        Guide guide = getGuide(productIdentifier);

        Intent intent;
        // No matching guide in GuideSet falls back to LaunchActivity without guide extras, instead
        // of failing.
        if (guide == null) {
            intent = new Intent(context, LaunchActivity.class);
        } else {
            intent = new Intent(context, ContainerActivity.class);
            new GuideParams(guide.getGuideId()).setAsExtras(intent);
        }

        return intent;
    }

    /**
     * Protected so that a subclass can supply the identifier from somewhere other than this
     * resource.
     */
    protected String getProductIdentifier(Context context) {
        return context.getString(R.string.standalone_product_identifier);
    }

    private static Guide getGuide(String productIdentifier) {
        return GuideSet.get().get(productIdentifier);
    }
}
