/*
 * Tracks sessions by id on a background thread and reports each one to a callback when it ends.
 * startSession and endSession only post messages, which SessionHandler handles in order on its own
 * HandlerThread, so the session list and current session are touched only from that thread.
 * Starting a session first drops expired sessions, then reuses a listed session with the same id
 * or adds a new one. Ending a session stamps its end time, passes it to the callback and clears
 * the current session. Ended sessions stay listed until a later start removes them as expired.
 */
package com.sydato.android.persistence;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrackedSessionManager {

    /**
     * The two message codes only need to differ, since handleMessage switches on them.
     */
    private static final int MESSAGE_START_SESSION = 10;
    private static final int MESSAGE_END_SESSION = 20;

    private static TrackedSessionManager instance = null;

    // handler
    private SessionHandler sessionHandler;

    // object properties
    private List<TrackedSession> sessions = new ArrayList<>();
    private TrackedSession curSession;
    private final SessionCompleteCallback sessionCompleteCallback;

    /**
     * The handler thread is started here and never stopped, so it lives as long as the singleton.
     */
    private TrackedSessionManager(SessionCompleteCallback sessionCompleteCallback) {
        // set the session complete callback
        this.sessionCompleteCallback = sessionCompleteCallback;

        // create and start the handler thread
        HandlerThread handlerThread = new HandlerThread(getClass().getCanonicalName());
        handlerThread.start();

        this.sessionHandler = new SessionHandler(this, handlerThread.getLooper());
    }

    /**
     * The callback is only used when the instance is created by the first call.
     */
    public static synchronized TrackedSessionManager getInstance(SessionCompleteCallback sessionCompleteCallback) {
        if (instance == null) {
            instance = new TrackedSessionManager(sessionCompleteCallback);
        }

        return instance;
    }

    /**
     * Returns at once; the session is created later on the handler thread, in posting order with
     * other start and end calls.
     */
    public void startSession(String uuid) {
        Message message = new Message();
        message.what = MESSAGE_START_SESSION;
        message.obj = uuid;

        this.sessionHandler.sendMessage(message);
    }

    public void endSession(String uuid) {
        Message message = new Message();
        message.what = MESSAGE_END_SESSION;
        message.obj = uuid;

        this.sessionHandler.sendMessage(message);
    }

    private void startingSession(String uuid) {
        // drop all expired sessions
        this.completeExpiredSessions();

        // When the id already matches the current session nothing changes, so repeated starts for
        // the same id do not reset its start time.
        if (this.curSession == null || !this.curSession.getUuid().equals(uuid)) {
            this.curSession = this.getSession(uuid);

            if (this.curSession == null) {
                this.curSession = new TrackedSession(uuid);
                this.sessions.add(this.curSession);
            }
        }
    }

    private void endingSession(String uuid) {
        // If no listed session has the id, nothing is ended or reported, but the current session
        // is still cleared.
        if (this.curSession == null || !this.curSession.getUuid().equals(uuid)) {
            this.curSession = this.getSession(uuid);
        }

        if (this.curSession != null) {
            // end the session
            this.curSession.end();

            // notify delegate
            if (this.sessionCompleteCallback != null) {
                // The callback runs on the handler thread, not on the thread that called
                // endSession.
                this.sessionCompleteCallback.onSessionComplete(this.curSession);
            }
        }

        // current session is now ended
        this.curSession = null;
    }

    /**
     * @return Null if no session is found by this UUID. Otherwise the TrackedSession.
     */
    private TrackedSession getSession(String uuid) {
        TrackedSession session = null;

        for (TrackedSession curSession : this.sessions) {
            if (curSession.getUuid().equals(uuid)) {
                session = curSession;
                break;
            }
        }

        return session;
    }

    private void completeExpiredSessions() {
        Iterator<TrackedSession> iterator = this.sessions.iterator();

        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being scanned.
        while (iterator.hasNext()) {
            TrackedSession curSession = iterator.next();
            if (curSession.isExpired()) {
                // remove it from session listing
                iterator.remove();
            }
        }
    }

    // HANDLER
    private class SessionHandler extends Handler {
        private TrackedSessionManager sessionManager = null;

        public SessionHandler(TrackedSessionManager sessionManager, Looper looper) {
            super(looper);
            this.sessionManager = sessionManager;
        }

        @Override
        public void handleMessage(Message message) {
            // get the UUID for the session
            String uuid = (String) message.obj;

            // An unknown message code falls through the switch and is ignored.
            switch (message.what) {
                case MESSAGE_START_SESSION:
                    this.sessionManager.startingSession(uuid);
                    break;
                case MESSAGE_END_SESSION:
                    this.sessionManager.endingSession(uuid);
                    break;
            }
        }
    }

    /**
     * Callback that will be triggered when a session ends.
     */
    public interface SessionCompleteCallback {
        /**
         * @param session that was just completed
         */
        void onSessionComplete(TrackedSession session);
    }

}
