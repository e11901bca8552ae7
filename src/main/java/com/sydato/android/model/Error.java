/*
 * Runtime exceptions that carry failures between layers without checked exceptions. Unrecoverable
 * carries a not-authorized flag that starts false, Network carries no data, and AlreadyExists
 * carries the ConnectionSync involved. None of them sets a message or a cause. Within this
 * package, the name Error hides java.lang.Error.
 */
package com.sydato.android.model;

/**
 * Represents an in-memory error propagated to any controller.
 */
public class Error extends RuntimeException {
    public static class Unrecoverable extends Error {

        private boolean isNotAuthorizedError = false;

        public boolean isNotAuthorizedError() {
            return this.isNotAuthorizedError;
        }

        /**
         * The flag can only be set after construction, so a thrower that needs it true must call
         * this before throwing.
         */
        public void setNotAuthorizedError(boolean isNotAuthorizedError) {
            this.isNotAuthorizedError = isNotAuthorizedError;
        }
    }

    public static class Network extends Error {

    }

    public static class AlreadyExists extends Error {

        public ConnectionSync getSync() {
            return sync;
        }

        private final ConnectionSync sync;

        public AlreadyExists(ConnectionSync sync) {
            this.sync = sync;
        }
    }
}
