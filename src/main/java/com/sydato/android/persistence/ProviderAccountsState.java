/*
 * Process-wide observable with no data of its own, used as a change signal for provider accounts.
 * Its single instance is created when the class loads.
 */
package com.sydato.android.persistence;

import com.sydato.android.model.SmartObservable;

public class ProviderAccountsState extends SmartObservable {
    private static ProviderAccountsState ourInstance = new ProviderAccountsState();

    public static ProviderAccountsState getInstance() {
        return ourInstance;
    }

    private ProviderAccountsState() {
    }
}
