package com.sydato.android.model;

/**
 * Sign-in or sign-up result: the profile plus the session token.
 */
public class UserSignInResponse extends ServerResponseImpl {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Extends the profile payload, so sign-in carries the same user, cards and accounts, plus
     * gbst.
     */
    public static class Data extends UserProfileResponse.Data {
        private String gbst;

        public String getGbst() {
            return gbst;
        }

        public void setGbst(String gbst) {
            this.gbst = gbst;
        }
    }
}
