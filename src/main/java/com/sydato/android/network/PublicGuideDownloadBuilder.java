/*
 * Fetches a public guide's details from /guides/<id>/ and validates the JSON reply into guide
 * info. parseGuideInfo parses the JSON and rejects private guides with PrivateGuideException. It
 * then rejects guides that need a newer app and requires productIdentifier, id and name before
 * building the result. The result is never marked as a preview.
 */
package com.sydato.android.network;

import android.content.Context;
import android.util.Log;

import com.sydato.android.appcore.R;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicGuideDownloadBuilder extends GuideDownloadBuilder {

    public static class PrivateGuideException extends RuntimeException {
        public PrivateGuideException(int guideId) {
            super("Guide '" + guideId + "' is private.");
        }
    }

    private final int guideId;
    private final Context context;

    public PublicGuideDownloadBuilder(int guideId, Context context) {
        super(context);
        this.guideId = guideId;
        this.context = context;
    }

    @Override
    protected GuideSaver.GuideInfo parseGuideInfo(String responseString) {
        JSONObject guide = parseJson(responseString);
        assertPublic(guide);
        assertValidAppVersion(guide);
        assertHasInfo(guide);

        return getInfo(guide);
    }

    @Override
    protected String getApiPath() {
        // For example, guideId 42 gives /guides/42/.
        return "/guides/"+ guideId +"/";
    }

    @Override
    protected List<NameValuePair> makeParameters() {
        // No request parameters are built here; the guide id travels in the path.
        return null;
    }

    private GuideSaver.GuideInfo getInfo(JSONObject obj) {
        String productIdentifier = obj.optString("productIdentifier");
        // The id comes from the reply, not from the guideId field.
        int guideId = obj.optInt("id");
        String name = obj.optString("name");
        return new GuideSaver.GuideInfo(productIdentifier, guideId, name, false);
    }

    private JSONObject parseJson(String responseString) {
        try {
            return new JSONObject(responseString);
        } catch (JSONException e) {
            Log.i(getClass().getCanonicalName(), responseString);
            e.printStackTrace();
            throw new BuildDownloadError("Bad server response.");
        }
    }

    private void assertHasInfo(JSONObject guide) {
        if (!guide.has("productIdentifier")) {
            throw new BuildDownloadError("Bad server response: No product identifier found.");
        } else if (!guide.has("id")) {
            throw new BuildDownloadError("Bad server response: No guide id found.");
        } else if (!guide.has("name")) {
            throw new BuildDownloadError("Bad server response: No name found.");
        }
    }

    private void assertValidAppVersion(JSONObject guide) {
        // optInt reads a missing minimum as 0, which passes for any non-negative gb_version.
        // Example: gb_version 10 against a minimum of 12 fails with NEED_UPDATE.
        if (this.context.getResources().getInteger(R.integer.gb_version) < guide.optInt("minAppVersion-android")) {
            throw new BuildDownloadError(this.context.getString(R.string.NEED_UPDATE));
        }
    }

    private void assertPublic(JSONObject guide) {
        // A missing private flag counts as public.
        boolean isPrivate = guide.optBoolean("private", false);
        if (isPrivate) {
            throw new PrivateGuideException(guideId);
        }
    }
}
