package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every server response; it declares no "data" field, since subclasses declare their own.
 */
public class ServerResponseImpl {

    /**
     * The JSON key is server_time, which the field name alone would not match.
     */
    @SerializedName("server_time")
    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
