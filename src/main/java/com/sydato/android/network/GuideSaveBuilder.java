/*
 * Produces a GuideSave that GuideSaver can copy to disk.
 */
package com.sydato.android.network;

public interface GuideSaveBuilder {
    GuideSaver.GuideSave build();
}
