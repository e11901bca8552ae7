/*
 * Merges incoming sync items into stored ones through a LocalDataStore assembled the way the
 * greenDAO sync edges build it. An ItemMatcher looks up the stored item with the same id, the
 * ListConflictGenerator pairs each incoming item with that match, ListResolutionStrategy settles
 * each pair with GreenDaoPairResolver, and a Storage collects whatever is written. The test checks
 * which item of each pair survives and that the results keep the input order.
 */
package com.sydato.android.core.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sydato.android.controller.sync.local.GreenDaoPairResolver;
import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.core.sync.local.LocalDataStore;
import com.sydato.android.core.sync.local.Storage;
import com.sydato.android.core.sync.local.list.ItemMatcher;
import com.sydato.android.core.sync.local.list.ListConflictGenerator;
import com.sydato.android.core.sync.local.list.ListConflicts;
import com.sydato.android.core.sync.local.list.ListResolutionStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Incoming sync items are merged with the stored ones as the greenDAO sync edges join them. */
@RunWith(RobolectricTestRunner.class)
public class ListSyncMergeTest {

    /**
     * getReceived is always null here, so the pairs differ only in their edited times.
     */
    static class Item implements GreenDaoSyncable {
        final String id;
        final Long edited;

        Item(String id, long edited) {
            this.id = id;
            this.edited = edited;
        }

        @Override
        public Long getEdited() {
            return edited;
        }

        @Override
        public Long getReceived() {
            return null;
        }
    }

    @Test
    public void laterEditWinsAndNewItemsAreKept() {
        final Map<String, Item> stored = new HashMap<String, Item>();
        Item localOld = new Item("a", 100);
        Item localNew = new Item("b", 300);
        stored.put("a", localOld);
        stored.put("b", localNew);
        final List<Item> written = new ArrayList<Item>();

        LocalDataStore<List<Item>, ListConflicts<Item>> store = new LocalDataStore<List<Item>, ListConflicts<Item>>(
                new ListConflictGenerator<Item>(new ItemMatcher<Item>() {
                    @Override
                    public Item getMatching(Item item) {
                        // An id that is not stored gives null, which marks the incoming item as
                        // new.
                        return stored.get(item.id);
                    }
                }),
                new ListResolutionStrategy<Item>(new GreenDaoPairResolver<Item>()),
                new Storage<List<Item>>() {
                    @Override
                    public void store(List<Item> updates) {
                        written.addAll(updates);
                    }
                });

        Item remoteNewer = new Item("a", 200);
        Item remoteOlder = new Item("b", 250);
        Item remoteUnknown = new Item("c", 50);
        // a: incoming 200 beats stored 100; b: stored 300 beats incoming 250; c: no stored match,
        // so it is kept as is.
        store.update(Arrays.asList(remoteNewer, remoteOlder, remoteUnknown));

        assertEquals(3, written.size());
        // assertSame checks identity, so the winner of each pair is written as the same object, in
        // the order the items came in.
        assertSame(remoteNewer, written.get(0));
        assertSame(localNew, written.get(1));
        assertSame(remoteUnknown, written.get(2));
    }
}
