/*
 * Caches one Component per scope object and lets subclasses build it from the scope alone; the
 * data argument to get is ignored and may be null.
 */
package com.sydato.android.render;

public abstract class ComponentScope<COMPONENT extends Component, SCOPE> extends ScopedDataLazy<COMPONENT, SCOPE, Void> {

    @Override
    protected final COMPONENT create(SCOPE scope, Void data) {
        return create(scope);
    }

    protected abstract COMPONENT create(SCOPE scope);

}
