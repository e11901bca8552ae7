package com.sydato.android.render;

/**
 * Single-slot cache with no scope or data, all stored under the null key.
 */
public abstract class Lazy<TYPE> extends ScopedDataLazy<TYPE, Void, Void> {

    public void clear() {
        clear(null);
    }

    /**
    * Returns the cached instance, creating it on first use.
    * @return an instantiated class
    */
    public TYPE get() {
        return get(null, null);
    }

    @Override
    protected final TYPE create(Void ignore1, Void ignore2) {
        return create();
    }

    protected abstract TYPE create();
}
