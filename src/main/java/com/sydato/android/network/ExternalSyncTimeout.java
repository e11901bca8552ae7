/*
 * Schedules one delayed task per guide on the main thread, which after six minutes moves the setup
 * state to SETUP_COMPLETE and broadcasts that guide's change event. Pending tasks are kept in a
 * static SparseArray keyed by guide id, so a new start unschedules any earlier one and cancel()
 * can remove it. The Handler is created lazily on the main looper and shared by all timeouts.
 */
package com.sydato.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.persistence.MysSessionState;

/**
 * A timeout for external sync.  When the timeout fires, the setup state is reset and a change event is broadcast.
 */
public class ExternalSyncTimeout implements Runnable
{
    /**
     * Holds at most one pending timeout per guide id.
     */
    private static final SparseArray<ExternalSyncTimeout> timeouts = new SparseArray<>();

    private final int guideId;
    private final Context context;

    private static Handler handler;

    // trigger a timeout of six minutes
    private static final int SYNC_TIMEOUT_SECONDS = 60 * 6;
    /**
     * 360 seconds × 1000 = 360000 ms.
     */
    private static final int SYNC_TIMEOUT_MILLISECONDS = SYNC_TIMEOUT_SECONDS * 1000;

    public static void start(int guideId, Context context)
    {
        // Cancelling first keeps at most one pending timeout per guide, so a repeated start
        // restarts the six-minute window.
        cancel(guideId);

        ExternalSyncTimeout timeout = new ExternalSyncTimeout(guideId, context);
        timeouts.put(guideId, timeout);

        // run after SYNC_TIMEOUT_SECONDS expires
        getHandler().postDelayed(timeout, SYNC_TIMEOUT_MILLISECONDS);
    }

    public static void cancel(int guideId)
    {
        ExternalSyncTimeout timeout = timeouts.get(guideId);
        if (timeout != null) {
            getHandler().removeCallbacks(timeout);
            timeouts.remove(guideId);
        }
    }

    private static Handler getHandler()
    {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        return handler;
    }

    private ExternalSyncTimeout(int guideId, Context context)
    {
        this.guideId = guideId;
        // The application context is kept so the delayed task does not hold an activity for six
        // minutes.
        this.context = context.getApplicationContext();
    }


    @Override
    public void run()
    {
        Log.e("test", "TIMEOUT");
        // The state is stored before the broadcast so that receivers read the updated value.
        new MysSessionState(context).setSetupState(MysSessionState.SETUP_COMPLETE);
        new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
    }
}
