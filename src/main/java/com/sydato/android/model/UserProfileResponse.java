/*
 * Models the response for the signed-in user's profile: the inherited server time plus a nested
 * Data object holding the user, their cards and their linked provider accounts.
 */
package com.sydato.android.model;

import com.sydato.android.Card;
import com.sydato.android.CurrentUser;
import com.sydato.android.ProviderAccount;

import java.util.List;

/**
 * The signed-in user's profile: the user, their cards and their linked provider accounts.
 */
public class UserProfileResponse extends ServerResponseImpl {

    /**
     * data has no setter here, unlike the fields of Data, and getData can return null, so callers
     * should check it before reading the user or the lists.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static, so a Data can exist without an outer response instance; its lists are stored as
     * given, not copied.
     */
    public static class Data {
        private CurrentUser user;
        private List<Card> cards;
        private List<ProviderAccount> accounts;

        public CurrentUser getUser() {
            return user;
        }

        public void setUser(CurrentUser user) {
            this.user = user;
        }

        public List<Card> getCards() {
            return cards;
        }

        public void setCards(List<Card> cards) {
            this.cards = cards;
        }

        public List<ProviderAccount> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<ProviderAccount> accounts) {
            this.accounts = accounts;
        }
    }
}
