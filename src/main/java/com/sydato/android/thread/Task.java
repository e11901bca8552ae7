package com.sydato.android.thread;

/**
 * Work for Tasks.executeTask: task() runs off the main thread, action() gets its result on the main
 * thread with the object it was started for.
 */
public interface Task<OBJECT, DATA> {
    /**
     * Any exception it throws means action() gets no data from this run.
     */
    DATA task() throws Exception;

    void action(OBJECT object, DATA data);
}
