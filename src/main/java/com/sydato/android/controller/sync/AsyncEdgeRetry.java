/*
 * Schedules a cloned sync task to run again. When a network is available it runs after the given
 * delay; otherwise it runs once a connectivity broadcast reports that a network is back.
 */
package com.sydato.android.controller.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.sydato.android.util.Util;

public class AsyncEdgeRetry {

    private Context context;
    private AsyncEdge.SyncTask task;
    private long delay;

    public AsyncEdgeRetry(
            Context context,
            AsyncEdge.SyncTask task,
            long delay) {
        this.context = context;
        this.task = task;
        this.delay = delay;
    }

    public void retry() {
        if (Util.isNetworkAvailable(context)) {
            runAfterDelay();
        } else {
            runOnNetworkChange();
        }
    }

    private void runAfterDelay() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                task.executeParallel();
            }
        };

        // A Handler built with no Looper argument posts to the calling thread's Looper, so retry
        // must be called from a thread that has one. The delay is in milliseconds.
        Handler handler = new Handler();
        handler.postDelayed(runnable, delay);
    }

    private void runOnNetworkChange() {
        BroadcastReceiver networkStateReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // Connectivity broadcasts that still show no network are ignored, and the receiver
                // stays registered. It unregisters itself right after starting the task, so each
                // registration runs the task at most once.
                if(Util.isNetworkAvailable(context)){
                    task.executeParallel();
                    context.unregisterReceiver(this);
                }
            }
        };

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkStateReceiver, filter);
    }
}
