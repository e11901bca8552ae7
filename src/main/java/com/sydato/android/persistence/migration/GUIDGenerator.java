/*
 * Supplies random identifier strings; TaskMigration takes one per task as the key of its to-do
 * item rows.
 */
package com.sydato.android.persistence.migration;

public interface GUIDGenerator {
    String getRandom();
}
