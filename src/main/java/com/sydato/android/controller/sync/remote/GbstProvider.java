package com.sydato.android.controller.sync.remote;

/**
 * Gives you a gbst.
 */
public interface GbstProvider {
    /**
     * Read on every request, so a change in the stored value is picked up without rebuilding the
     * wrappers.
     */
    String getGbst();
}
