package com.sydato.android.thread;

/**
 * A Task that is told on the main thread when task() throws.
 */
public interface ErrorTask<OBJECT, DATA> extends Task<OBJECT, DATA> {
    /**
     * Gets whatever task() threw, checked or unchecked.
     */
    void error(Exception exception);
}
