/*
 * Keeps the provider accounts as one process-wide observable list mirrored in the local database.
 * Every setData deletes all stored accounts, inserts the new ones in one transaction, then hands
 * the list to the observable base; clearData empties the table.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.ProviderAccount;
import com.sydato.android.ProviderAccountDao;
import com.sydato.android.model.SmartObservable;

import java.util.List;

public class CurrentUserAccountsState extends SmartObservable<List<ProviderAccount>> {

    private static CurrentUserAccountsState ourInstance;

    /**
     * Lazily creates the single instance with the first context passed; later contexts are
     * ignored.
     */
    public static CurrentUserAccountsState getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new CurrentUserAccountsState(context);
        }
        return ourInstance;
    }

    @Override
    public void setData(List<ProviderAccount> accounts) {
        dao.deleteAll();
        dao.insertInTx(accounts);
        super.setData(accounts);
    }

    @Override
    public void clearData() {
        dao.deleteAll();
        super.clearData();
    }

    private final ProviderAccountDao dao;
    private CurrentUserAccountsState(Context c) {
        super();
        dao = new GuidebookDatabase(c).newAppSession().getProviderAccountDao();
        // Goes through the overridden setData, so at construction the stored rows are deleted and
        // reinserted once.
        setData(dao.loadAll());
    }
}
