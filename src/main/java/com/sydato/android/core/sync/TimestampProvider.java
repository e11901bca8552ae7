/*
 * Source of a single long timestamp that sync code reads.
 */
package com.sydato.android.core.sync;

public interface TimestampProvider {

    long getTimestamp();
}
