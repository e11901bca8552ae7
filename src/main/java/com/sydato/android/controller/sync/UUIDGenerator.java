/*
 * Supplies GUIDs as random version 4 UUID strings in the standard 36-character form.
 */
package com.sydato.android.controller.sync;

import com.sydato.android.persistence.migration.GUIDGenerator;

import java.util.UUID;

public class UUIDGenerator implements GUIDGenerator {
    @Override
    public String getRandom() {
        return UUID.randomUUID().toString();
    }
}
