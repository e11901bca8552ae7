package com.sydato.android.model;

/**
 * A schedule section header: its id (-2 all day, -1 ending, else UTC millis) and its text.
 */
public class Header {

    /**
     * Check for -2 and -1 before treating the id as a UTC millisecond time.
     */
    public final long id;
    public final String text;

    public Header(long id, String text) {
        this.id = id;
        this.text = text;
    }
}
