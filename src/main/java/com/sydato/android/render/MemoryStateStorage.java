/*
 * Keeps only the latest state in a field; get returns null until put is called.
 */
package com.sydato.android.render;

public class MemoryStateStorage<STATE> implements StateStorage<STATE> {
    private STATE state;

    @Override
    public void put(STATE state) {
        this.state = state;
    }

    @Override
    public STATE get() {
        return this.state;
    }

}
