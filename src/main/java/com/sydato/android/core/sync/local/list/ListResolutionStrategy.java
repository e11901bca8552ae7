/*
 * Merges a ListConflicts back into one list, reducing each conflicting pair to a single item
 * through the PairResolver.
 */
package com.sydato.android.core.sync.local.list;

import android.util.Pair;

import com.sydato.android.core.sync.local.ResolutionStrategy;

import java.util.ArrayList;
import java.util.List;

public class ListResolutionStrategy<T> implements ResolutionStrategy<List<T>, ListConflicts<T>> {

    private final PairResolver<T> resolver;

    @Override
    public List<T> resolve(ListConflicts<T> conflicts) {
        List<T> resolved = new ArrayList<T>();
        for (Pair<T, T> conflict : conflicts.getConflicts()) {
            T resolvedConflict = resolver.resolve(conflict);
            resolved.add(resolvedConflict);
        }
        // Resolved conflicts come first and unmatched items after them, so input order is not
        // kept; e.g. [a, b] with b matching x gives [resolve(x, b), a].
        resolved.addAll(conflicts.getResolved());
        return resolved;
    }

    public ListResolutionStrategy(PairResolver<T> resolver) {
        this.resolver = resolver;
    }

}
