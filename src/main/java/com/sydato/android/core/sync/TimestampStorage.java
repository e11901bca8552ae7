/*
 * A readable and writable timestamp, used to remember the last sync time.
 */
package com.sydato.android.core.sync;

public interface TimestampStorage extends TimestampProvider {

    void setTimestamp(final long timestamp);
}
