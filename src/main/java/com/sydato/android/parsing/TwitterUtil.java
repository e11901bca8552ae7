/*
 * Builds in-app URLs for a guide's Twitter screen, one filtered by hashtag and one by username.
 */
package com.sydato.android.parsing;

import android.net.Uri;

public class TwitterUtil {

    public static String makeTwitterHashGbUrl(String scheme, String guideId, String hashtag, String title) {

        // Only the hashtag is encoded, so '#a b' becomes %23a%20b; the title is appended as given.
        String gbHashUrl = scheme + "://guide/" + guideId + "/twitter/?hash=" +
                Uri.encode(hashtag) + "&title=" + title;

        return gbHashUrl;
    }

    public static String makeTwitterMentionGbUrl(String scheme, String guideId, String mention, String title) {

        String gbUserUrl = scheme + "://guide/"+ guideId + "/twitter/?username=" +
                Uri.encode(mention) + "&title=" + title;

        return gbUserUrl;

    }



}
