/*
 * Holds an immutable e-mail and password pair, which toQuery renders as a JSON object string.
 */
package com.sydato.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E-mail and password of a Guidebook account, sent as a JSON string like its siblings.
 */
public class GuidebookCredentials implements Credentials {

    private final String email;
    private final String password;

    public GuidebookCredentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toQuery() {
        // With org.json, a null email or password simply leaves that key out. The checked
        // JSONException is rethrown unchecked, so callers of toQuery handle no exception.
        try {
            JSONObject json = new JSONObject();
            json.put("email", email);
            json.put("password", password);
            return json.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
