/*
 * Read-only view of an alert set on an event: its id, the event's title and a product identifier.
 */
package com.sydato.android.model;

public interface EventAlert {
    Long getId();
    String getEventTitle();
    String getProductIdentifier();
}
