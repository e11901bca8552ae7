/*
 * Splits a list into items that have no counterpart and (counterpart, item) pairs, asking the
 * supplied ItemMatcher about each item once.
 */
package com.sydato.android.core.sync.local.list;

import android.util.Pair;

import com.sydato.android.core.sync.local.ConflictGenerator;

import java.util.ArrayList;
import java.util.List;

public class ListConflictGenerator<T> implements ConflictGenerator<List<T>, ListConflicts<T>> {

    private final ItemMatcher<T> matcher;

    @Override
    public ListConflicts<T> generate(List<T> data) {
        List<T> resolved = new ArrayList<T>();
        List<Pair<T, T>> conflicts = new ArrayList<Pair<T, T>>();
        // Both outputs keep input order, and an empty list gives two empty lists; e.g. for [a, b]
        // where only b matches x, resolved is [a] and conflicts is [(x, b)].
        for (T item : data) {
            T matched = matcher.getMatching(item);
            if (matched == null) {
                resolved.add(item);
            }
            else {
                // The matched counterpart is stored first and the incoming item second, so a
                // resolver receives (match, item).
                conflicts.add(new Pair<T, T>(matched, item));
            }
        }
        return new ListConflicts<T>(resolved, conflicts);
    }

    public ListConflictGenerator(ItemMatcher<T> matcher) {
        this.matcher = matcher;
    }

}
