/*
 * Holds one access token and renders it, via toQuery, as a JSON text whose only member is
 * access_token.
 */
package com.sydato.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenCredentials implements Credentials {

    private final String accessToken;

    public AccessTokenCredentials(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toQuery() {
        try {
            JSONObject query = new JSONObject();
            query.put("access_token", accessToken);
            return query.toString();
        } catch (JSONException ex) {
            // toQuery declares no checked exceptions, so the JSON failure is rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }
}
