/*
 * Coordinates a set of active view targets with a stored state and a stream of actions. Actions
 * are delivered on the main thread to every active target, or held as a single pending action
 * while none is active. Activating a target loads the stored state on the worker thread, then
 * applies that state on the main thread and replays the pending action. Deactivating reads the
 * target's state and saves it on the worker thread. The handler and the single worker thread are
 * static, so all instances queue on the same two threads.
 */
package com.sydato.android.render;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Component<VIEW extends Target<STATE, ACTION>, ACTION, STATE> {
    /**
     * Active targets are kept in a HashSet, so activating the same target twice or deactivating an
     * unknown one does nothing.
     */
    private final Set<VIEW> targets = new HashSet<>();
    /**
     * Defaults to keeping the last state in memory; loads and stores read this field only when
     * they run, so a replacement set later is used by work that runs afterwards.
     */
    private StateStorage<STATE> stateStorage = new MemoryStateStorage<>();
    /**
     * Holds only the most recent action sent while no target is active; each new one replaces the
     * previous one, and it is cleared once replayed.
     */
    private Action<VIEW> pendingAction;

    // []---------------------------
    // [] PUBLIC METHODS
    // []---------------------------

    public void execute(ACTION action) {
        // Wraps the raw action so each target receives it through onAction.
        executeCallable(new DataAction<VIEW>(action));
    }

    public void executeCallable(Action<VIEW> action) {
        // Delivery always happens on the main thread: inline if the caller is already there,
        // otherwise posted.
        executeOnUiThread(new Execute(action));
    }

    public void activate(VIEW target) {
        if (targets.add(target)) {
            executeOffUiThread(new ActivateTarget(target));
        }
    }

    public void deactivate(VIEW target) {
        if (targets.remove(target)) {
            // The state is read on the calling thread; only the write to storage moves off the
            // main thread.
            STATE state = target.getState();
            executeOffUiThread(new StoreState(state));
        }
    }

    public Component<VIEW, ACTION, STATE> setStateStorage(StateStorage<STATE> stateStorage) {
        this.stateStorage = stateStorage;
        return this;
    }

    // []---------------------------
    // [] PROTECTED METHODS
    // []---------------------------

    protected void executeOnUiThread(Runnable runnable) {
        // On a thread without a looper, myLooper() returns null, so such callers also fall through
        // to posting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    protected void executeOffUiThread(Runnable runnable) {
        // From the main thread the work goes to the single worker thread, so stores and loads run
        // in submission order: deactivate then activate on the main thread saves the state before
        // it is read back. Any other thread runs the work inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WORKER_EXECUTOR.execute(runnable);
        } else {
            runnable.run();
        }
    }

    // []---------------------------
    // [] PRIVATE METHODS
    // []---------------------------

    private void runAction(Action<VIEW> action) {
        // With targets present, the action goes to each of them and is not kept; with none, it
        // becomes the pending action.
        if (targets.size() > 0) {
            for (VIEW target : targets) {
                action.execute(target);
            }
        } else {
            this.pendingAction = action;
        }
    }

    // []---------------------------
    // [] INNER CLASSES
    // []---------------------------

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so storage reads and writes queued from the main thread never overlap.
     */
    private static final Executor WORKER_EXECUTOR = Executors.newSingleThreadExecutor();

    private class Execute implements Runnable {
        private final Action<VIEW> action;

        @Override
        public void run() {
            runAction(action);
        }

        public Execute(Action<VIEW> action) {
            this.action = action;
        }
    }

    private class DataAction<VIEW extends Target<STATE, ACTION>> implements Action<VIEW> {
        private final ACTION action;

        public DataAction(ACTION action) {
            this.action = action;
        }

        @Override
        public void execute(VIEW target) {
            target.onAction(action);
        }
    }

    private class InitializeTarget implements Runnable {

        /**
         * Held weakly so a target discarded between activation and initialization is skipped.
         */
        private final WeakReference<VIEW>targetRef;
        private final STATE state;

        @Override
        public void run() {
            VIEW target = this.targetRef.get();
            if (target != null) {
                target.setState(state);
                // The pending action goes only to the first target that finishes initialization;
                // targets initialized later do not receive it.
                if (pendingAction != null) {
                    pendingAction.execute(target);
                    pendingAction = null;
                }
            }
        }

        private InitializeTarget(WeakReference<VIEW> targetRef, STATE state) {
            this.targetRef = targetRef;
            this.state = state;
        }
    }

    private class StoreState implements Runnable {
        protected final STATE state;

        @Override
        public void run() {
            stateStorage.put(state);
        }

        private StoreState(STATE state) {
            this.state = state;
        }
    }

    private class ActivateTarget implements Runnable {
        private final WeakReference<VIEW> targetRef;

        @Override
        public void run() {
            // The loaded state may be null, as with the memory storage before any put, and is
            // handed to the main thread as is.
            STATE state = stateStorage.get();
            executeOnUiThread(new InitializeTarget(targetRef, state));
        }

        private ActivateTarget(VIEW target) {
            this.targetRef = new WeakReference<>(target);
        }
    }
}
