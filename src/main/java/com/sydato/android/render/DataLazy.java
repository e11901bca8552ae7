package com.sydato.android.render;

/**
 * Single-slot cache keyed by the null scope; data is only used on the first get after a clear.
 */
public abstract class DataLazy<TYPE, DATA> extends ScopedDataLazy<TYPE, Void, DATA> {

    public void clear() {
        clear(null);
    }

    /**
    * Returns the cached instance, creating it on first use.
    * @return an instantiated class
    */
    public TYPE get(DATA data) {
        return get(null, data);
    }

    @Override
    protected final TYPE create(Void ignore, DATA data) {
        return create(data);
    }

    protected abstract TYPE create(DATA data);
}
