/*
 * Caches one instance per scope key and builds it with create on the first get for that key; clear
 * drops the key so the next get rebuilds it.
 */
package com.sydato.android.render;

import java.util.HashMap;
import java.util.Map;

public abstract class ScopedDataLazy<TYPE, SCOPE, DATA> {
    /**
     * HashMap accepts a null key, which the unscoped subclasses use as their single slot.
     */
    private final Map<SCOPE, TYPE> instances = new HashMap<>();

    protected abstract TYPE create(SCOPE scope, DATA data);

    public void clear(SCOPE scope) {
        this.instances.remove(scope);
    }

    public TYPE get(SCOPE scope, DATA data) {
        TYPE instance = this.instances.get(scope);
        // A null from create is stored but still counts as missing, so create runs again next
        // time; data only matters on the call that creates.
        if (instance == null) {
            instance = this.create(scope, data);
            this.instances.put(scope, instance);
        }
        return instance;
    }
}
