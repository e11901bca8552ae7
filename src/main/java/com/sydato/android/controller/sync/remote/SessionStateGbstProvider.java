/*
 * Supplies the gbst by reading the session state's data on every call instead of caching it, so
 * each caller gets whatever the session state returns at that moment.
 */
package com.sydato.android.controller.sync.remote;

import com.sydato.android.persistence.SessionState;

/**
 * Pulls the gbst from the session state.
 */
public class SessionStateGbstProvider implements GbstProvider {

    private final SessionState sessionState;

    @Override
    public String getGbst() {
        return sessionState.getData();
    }

    public SessionStateGbstProvider(SessionState sessionState) {
        this.sessionState = sessionState;
    }
}
