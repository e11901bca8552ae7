/*
 * Records one timed session: an id, a start time taken at construction and an end time set by end,
 * all in milliseconds from the system clock.
 */
package com.sydato.android.persistence;

import android.text.TextUtils;

import java.util.UUID;

public class TrackedSession {

    private String uuid = null;
    private Long startTime = null;
    private Long endTime = null;

    public TrackedSession(String uuid) {
        // A null or empty id is replaced with a random UUID string.
        this.uuid = TextUtils.isEmpty(uuid) ? UUID.randomUUID().toString() : uuid;

        this.startTime = System.currentTimeMillis();
    }

    public void end() {
        this.endTime = System.currentTimeMillis();
    }

    /**
     * A session counts as expired only after it has ended and the clock has moved past its end
     * time. Running sessions never expire.
     */
    public boolean isExpired() {
        boolean isExpired;

        if (this.endTime != null) {
            isExpired = System.currentTimeMillis() > this.endTime;
        } else {
            isExpired = false;
        }

        return isExpired;
    }

    /**
     * Ended sessions give end minus start, so a start of 1000 and an end of 4000 give 3000.
     * Running sessions give the time elapsed so far.
     */
    public Long getSessionLength() {
        Long length;

        if (this.endTime != null) {
            length = this.endTime - this.startTime;
        } else {
            length = System.currentTimeMillis() - this.startTime;
        }

        return length;
    }

    // GETTERS

    public String getUuid() {
        return this.uuid;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

}
