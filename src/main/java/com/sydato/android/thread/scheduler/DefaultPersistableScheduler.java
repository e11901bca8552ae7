/*
 * Builds a PersistableScheduler from three default parts: the wall clock for time, one
 * SharedPreferences entry per identifier for the saved item, and a main-thread Handler that runs
 * the task after a delay. The scheduler part maps each data value to its pending runnable and
 * removes the entry after the task runs. The Gson used for serialization is a replaceable static,
 * and each instance captures whichever Gson is set when it is built.
 */
package com.sydato.android.thread.scheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
class DefaultPersistableScheduler<T> extends PersistableScheduler<T> {
    private static class DefaultTimeProvider implements TimeProvider {
        @Override
        public long getTime() {
            return System.currentTimeMillis();
        }
    }

    private static class DefaultPersistence<T> implements Persistence<T> {

        private static final String KEY = "ITEM";
        private static final String FILE = "PersistableScheduler:DefaultPersistence";

        private final Gson gson;
        private final SharedPreferences preferences;
        private final Type type;

        @Override
        public void persist(PersistableScheduler.Item<T> item) {
            // type must describe Item with its data type, since Gson cannot recover T from the
            // erased runtime class.
            String json = gson.toJson(item, type);
            SharedPreferences.Editor edit = preferences.edit();
            // Each persist overwrites the single entry; apply updates memory at once and writes to
            // disk asynchronously.
            edit.putString(KEY, json);
            edit.apply();
        }

        @Override
        public PersistableScheduler.Item<T> consume() {
            // Reading leaves the entry in place, so repeated calls return the same item until it
            // is overwritten; null means nothing was ever persisted.
            String json = preferences.getString(KEY, null);
            return json != null ? gson.<PersistableScheduler.Item<T>>fromJson(json, type) : null;
        }

        private DefaultPersistence(Context context, Gson gson, String identifier, Type type) {
            this.type = type;
            // The identifier is appended to the file name so schedulers with different identifiers
            // keep separate entries.
            this.preferences = context.getSharedPreferences(FILE + identifier, Context.MODE_PRIVATE);
            this.gson = gson;
        }
    }

    private static class DefaultScheduler<T> implements Scheduler<T> {

        private final Task<T> task;
        private final Map<T, Runnable> taskWrappers = new HashMap<>();
        private static final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void schedule(T data, long delay) {
            Runnable taskWrapper = new TaskWrapper(this.task, data);
            // Scheduling the same data twice replaces its map entry, but both runnables stay
            // posted.
            this.taskWrappers.put(data, taskWrapper);
            handler.postDelayed(taskWrapper, delay);
        }

        @Override
        public void cancel() {
            // The handler is static, so this removes every pending callback posted by any
            // DefaultScheduler, not only this one's.
            handler.removeCallbacksAndMessages(null);
        }

        private class TaskWrapper implements Runnable {
            private final T data;
            private final Task<T> task;

            @Override
            public void run() {
                // Runs on the main thread once the delay in milliseconds has elapsed.
                this.task.execute(this.data);
                DefaultScheduler.this.taskWrappers.remove(this.data);
            }

            private TaskWrapper(Task<T> task, T data) {
                this.data = data;
                this.task = task;
            }
        }

        private DefaultScheduler(Task<T> task) {
            this.task = task;
        }
    }

    private static Gson gson = new Gson();

    public static void setGson(Gson gson) {
        DefaultPersistableScheduler.gson = gson;
    }

    public DefaultPersistableScheduler(Context context, Task<T> task, String identifier, Type type) {
        // The static gson is read here, so setGson only affects schedulers built afterwards.
        super(new DefaultTimeProvider(), new DefaultPersistence<T>(context, gson, identifier, type), new DefaultScheduler<>(task));
    }
}
