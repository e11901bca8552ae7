/*
 * Single-slot store that Component uses to save and restore target state.
 */
package com.sydato.android.render;

public interface StateStorage<STATE> {
    void put(STATE state);
    STATE get();
}
