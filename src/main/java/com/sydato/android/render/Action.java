/*
 * Defines a unit of work that Component applies to one target at a time.
 */
package com.sydato.android.render;

public interface Action<T extends Target> {
    void execute(T target);
}
