/*
 * Reduces a conflicts value to the updates that should be stored.
 */
package com.sydato.android.core.sync.local;

public interface ResolutionStrategy<UPDATES, CONFLICTS> {

    UPDATES resolve(final CONFLICTS conflicts);
}
