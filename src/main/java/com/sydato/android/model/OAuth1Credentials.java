/*
 * Holds an OAuth 1 token and secret, and toQuery renders them as a JSON object string under the
 * oauth_token and oauth_token_secret keys.
 */
package com.sydato.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuth1Credentials implements Credentials {

    @Override
    public String toQuery() {
        try {
            JSONObject json = new JSONObject();
            json.put("oauth_token", token);
            json.put("oauth_token_secret", secret);
            return json.toString();
        }
        catch (JSONException e) {
            // JSONException is rethrown unchecked, so toQuery keeps a signature with no checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    public OAuth1Credentials(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    private final String token;
    private final String secret;
}
