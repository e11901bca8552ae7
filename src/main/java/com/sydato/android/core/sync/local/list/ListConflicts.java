/*
 * Holds the two outputs of ListConflictGenerator, unmatched items and (match, item) pairs, in
 * final fields returned as given.
 */
package com.sydato.android.core.sync.local.list;

import android.util.Pair;

import java.util.List;

public class ListConflicts<T> {

    private final List<T> resolved;
    private final List<Pair<T, T>> conflicts;

    public List<T> getResolved() {
        return resolved;
    }

    public List<Pair<T, T>> getConflicts() {
        return conflicts;
    }

    public ListConflicts(List<T> resolved, List<Pair<T, T>> conflicts) {
        this.resolved = resolved;
        this.conflicts = conflicts;
    }

}
