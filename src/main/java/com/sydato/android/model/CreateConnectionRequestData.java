package com.sydato.android.model;

/**
 * What a create or accept connection request sends.
 */
public interface CreateConnectionRequestData {

    /**
     * A primitive long, so it is always present. Unlike getGuideId, it cannot be null.
     */
    long getModified();

    String getConnectionId();

    String getCardIdString();

    /**
     * Integer, so a request may carry no guide at all.
     */
    Integer getGuideId();

    String getGreeting();
}
