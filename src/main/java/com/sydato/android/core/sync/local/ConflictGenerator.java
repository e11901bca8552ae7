/*
 * Turns incoming updates into a conflicts value for a resolution strategy.
 */
package com.sydato.android.core.sync.local;

public interface ConflictGenerator<T, C> {

    C generate(final T updates);
}
