/*
 * Supplies timestamps as wall-clock milliseconds since the epoch.
 */
package com.sydato.android.controller.sync;

import com.sydato.android.core.sync.TimestampProvider;

public class SystemTimestampProvider implements TimestampProvider {
    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }
}
