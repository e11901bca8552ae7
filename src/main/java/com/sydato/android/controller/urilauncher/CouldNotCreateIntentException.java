package com.sydato.android.controller.urilauncher;

/**
 * Unrecoverable failure to create an Intent from some class that implements IntentFactory.
 */
public class CouldNotCreateIntentException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public CouldNotCreateIntentException(String detailMessage) {
        super(detailMessage);
    }
}
