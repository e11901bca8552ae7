/*
 * Accepts only guide URIs that carry a guide id and no module path, and opens ContainerActivity
 * for that guide, with the id written into the intent by GuideParams.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.model.GuideParams;

public class HomeUriLauncher extends GuideUriLauncher {

    public HomeUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    protected void validateUri(GuideUri uri) {
        // The id check runs first, so a URI lacking both an id and having modules reports the
        // missing id.
        assertValidGuideId(uri);
        assertNoModules(uri);
    }

    @Override
    protected Intent getBaseIntentGuideExists(GuideUri uri, Context context) {
        Intent intent = new Intent(context, ContainerActivity.class);
        new GuideParams(uri.guideId).setAsExtras(intent);
        return intent;
    }

    private static void assertValidGuideId(GuideUri uri){
        if(!uri.hasGuideId()){
            throw new ValidationException("No valid guide id found.");
        }
    }

    private static void assertNoModules(GuideUri uri){
        if(uri.hasModules()){
            throw new ValidationException("Uri cannot contain modules.");
        }
    }

}
