/*
 * Per-scope lazy cache whose create needs only the scope; get(scope) passes null as data, which is
 * ignored.
 */
package com.sydato.android.render;

public abstract class ScopedLazy<TYPE, SCOPE> extends ScopedDataLazy<TYPE, SCOPE, Void> {

    public TYPE get(SCOPE scope) {
        return get(scope, null);
    }

    @Override
    protected final TYPE create(SCOPE scope, Void data) {
        return create(scope);
    }

    protected abstract TYPE create(SCOPE scope);

}
