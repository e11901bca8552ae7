/*
 * Stores provider accounts through the app database DAO. Each change signals the shared
 * ProviderAccountsState so observers can reload, while reads go straight to the DAO without any
 * signal.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.ProviderAccount;
import com.sydato.android.ProviderAccountDao;

import java.util.List;

public class ProviderAccountsPersistence {
    private final ProviderAccountDao dao;
    private final ProviderAccountsState state;

    public List<ProviderAccount> getAccounts() {
        return dao.loadAll();
    }

    public void insert(ProviderAccount account) {
        dao.insert(account);
        state.notifyObservers();
    }

    public void insertOrReplace(ProviderAccount account) {
        dao.insertOrReplace(account);
        state.notifyObservers();
    }

    public void delete(ProviderAccount account) {
        dao.delete(account);
        state.notifyObservers();
    }

    /**
     * Replaces the whole table: existing rows are removed first, then the list is inserted in one
     * transaction, with a single notification for both steps.
     */
    public void updateProviders(List<ProviderAccount> providers) {
        dao.deleteAll();
        dao.insertInTx(providers);
        state.notifyObservers();
    }

    public void clearProviders() {
        dao.deleteAll();
        state.notifyObservers();
    }

    public ProviderAccountsPersistence(Context context) {
        // Each instance opens its own database helper and session, but state is the one
        // process-wide instance shared by all of them.
        dao = new GuidebookDatabase(context).newAppSession().getProviderAccountDao();
        state = ProviderAccountsState.getInstance();
    }
}
