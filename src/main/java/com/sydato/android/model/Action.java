/*
 * Enumerates the connection actions, each tied to a string resource for its label, plus a Listener
 * callback through which a chosen action is reported.
 */
package com.sydato.android.model;

import com.sydato.android.appcore.R;

public enum Action {
    ACCEPT(R.string.ACCEPT_CONNECTION),
    REJECT(R.string.REJECT_CONNECTION),
    CANCEL(R.string.CANCEL_CONNECTION),
    CONNECT(R.string.CONNECT);

    private final int nameResource;

    public int getName() {
        return nameResource;
    }

    Action(int nameResource) {
        this.nameResource = nameResource;
    }

    public static interface Listener {

        void onAction(Action action);

    }

}
