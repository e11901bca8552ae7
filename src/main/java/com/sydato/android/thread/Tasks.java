/*
 * Runs background work and hands its outcome back on the main thread. executeTask runs the task's
 * work off the main thread, catches any Exception, and posts the result or failure to the main
 * thread. The owner object is held weakly throughout, so if it has been garbage collected the
 * delivery does nothing.
 */
package com.sydato.android.thread;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Tasks {
    /**
     * A cached pool, so concurrent tasks get their own threads instead of queueing behind each
     * other.
     */
    private static Executor WORKER_EXECUTOR = Executors.newCachedThreadPool();
    private static Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    // []---------------------------
    // [] PUBLIC METHODS
    // []---------------------------

    public static void runOnWorkerThread(Runnable runnable) {
        WORKER_EXECUTOR.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs on a later message.
        UI_HANDLER.post(runnable);
    }

    /**
     * First argument is an object reference needed to avoid memory leaks. Anything can be passed in, and things will be no-op if the object
     * is garbage collected.
     */
    public static <OBJECT, DATA> void executeTask(OBJECT object, Task<OBJECT, DATA> task) {
        Runnable executeTask = new ExecuteTask<>(object, task);
        // From the main thread the work moves to the pool; from any other thread it runs inline
        // and blocks the caller until the task finishes, though the result is still posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runOnWorkerThread(executeTask);
        } else {
            executeTask.run();
        }
    }

    // []---------------------------
    // [] STATIC CLASSES
    // []---------------------------

    private static class ExecuteTask <OBJECT, DATA> implements Runnable {
        private final WeakReference<OBJECT> objectRef;
        private final Task<OBJECT, DATA> task;

        @Override
        public void run() {
            // On failure data stays null and the exception is kept; only Exception is caught, so
            // an Error propagates out of this thread.
            DATA data = null;
            Exception exception = null;
            try {
                data = task.task();
            } catch (Exception e) {
                exception = e;
            }
            Runnable executeAction = new ExecuteAction<>(objectRef, task, data, exception);
            Tasks.runOnUiThread(executeAction);
        }

        private ExecuteTask(OBJECT object, Task<OBJECT, DATA> task) {
            this.objectRef = new WeakReference<>(object);
            this.task = task;
        }
    }

    private static class ExecuteAction<OBJECT, DATA> implements Runnable {
        private final WeakReference<OBJECT> objectRef;
        private final Task<OBJECT, DATA> task;
        private final DATA data;
        private final Exception exception;


        @Override
        public void run() {
            OBJECT object = this.objectRef.get();
            if (object != null) {
                // Success goes to action; a failure reaches error only if the task is an
                // ErrorTask, otherwise it is dropped.
                if (exception == null) {
                    task.action(object, data);
                } else if (task instanceof ErrorTask) {
                    ((ErrorTask<OBJECT, DATA>) task).error(exception);
                }
            }
        }

        private ExecuteAction(WeakReference<OBJECT> objectRef, Task<OBJECT, DATA> task, DATA data, Exception exception) {
            this.objectRef = objectRef;
            this.task = task;
            this.data = data;
            this.exception = exception;
        }
    }
}
