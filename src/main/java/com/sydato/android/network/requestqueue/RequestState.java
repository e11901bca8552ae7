package com.sydato.android.network.requestqueue;

public enum RequestState {
    /**
     * States a request can be in.
     */
    INPROGRESS,
    DONE,

    /*
     * The request could not be completed and should be retried later.
     */
    NEEDS_RETRY,
}
