/*
 * Launches URIs that address a guide. Validation runs the parent checks and parses the URI into a
 * GuideUri, turning parse failures into ValidationException. Standalone builds reject other guide
 * ids, and the subclass validateUri runs last. The parsed result is cached for parseLaunchObject.
 * getBaseIntent routes to the password splash when it is enabled, to the download screen when the
 * guide is missing, and otherwise to getBaseIntentGuideExists.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.DownloadGuideActivity;
import com.sydato.android.app.activity.PasswordSplashActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.StandaloneBuild;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

abstract public class GuideUriLauncher extends InternalUriLauncher<GuideUri>
{
    @Override
    public void validateInternal(String uriString, Context context)
    {
        super.validateInternal(uriString, context);
        this.uri = parseUri(uriString, context);
        if(Build.isStandalone(context)) {
            // The standalone guide check runs before the subclass's validateUri.
            validateStandalone(uri, context);
        }
        validateUri(uri);
    }

    /**
     * Final, so subclasses cannot bypass the splash and download detours. They provide only the
     * intent for a guide that is already downloaded.
     */
    @Override
    final protected Intent getBaseIntent(GuideUri launchObject, Context context)
    {
        // Password Splash
        if(StandaloneBuild.isPasswordSplashEnabled(context)) {

            // Checked before the download state, so with the splash enabled it is shown even for a
            // downloaded guide. Both detours pass on the guide id and the original URI string.
            return PasswordSplashActivity.getIntent(context, launchObject.guideId, getUriString());
        }

        if(!isGuideDownloaded(launchObject)) {

            return DownloadGuideActivity.makeIntent(launchObject.guideId, getUriString(), context);
        }
        else {
            return getBaseIntentGuideExists(launchObject, context);
        }
    }

    abstract protected Intent getBaseIntentGuideExists(GuideUri launchObject, Context context);

    abstract protected void validateUri(GuideUri uri);

    protected boolean isGuideDownloaded(GuideUri uri)
    {
        // A guide counts as downloaded when GuideSet holds a downloaded guide with this id.
        final int guideId = uri.guideId;
        final Guide guide = GuideSet.get().getDownloadedWithId(guideId);

        return guide != null;
    }

    @Override
    protected GuideUri parseLaunchObject(String uriString, Context context)
    {
        // have you already parsed the uri in validateInternal()?
        // if so, that parse result was cached in the member variable uri, and I don't need parse it again.
        return uri == null ? new GuideUriParser(uriString, context).parse() : uri;
    }

    protected GuideUriLauncher(String uriString)
    {
        super(uriString);
    }

    private static void validateStandalone(GuideUri uri, Context context) {

        // In standalone if you pick a uri with an id it must match the guide id associated
        // with this app master
        if (uri.hasGuideId() && uri.guideId != context.getResources().getInteger(R.integer.standalone_guide_id)) {
            throw new ValidationException("Standalone cannot launch uri to different guide.");
        }
    }

    private static GuideUri parseUri(String uriString, Context context)
    {
        try {

            return new GuideUriParser(uriString, context).parse();
        }
        catch (GuideUriParser.ParseException e) {
            // Wrapped so that callers of validation see a single exception type.
            throw new ValidationException(e);
        }
    }


    /**
     * Stays null until validateInternal runs on this instance, and parseLaunchObject then parses
     * again.
     */
    private GuideUri uri;

}
