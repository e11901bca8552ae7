/*
 * Shows one ProviderAccountView row per account inside this LinearLayout and forwards row clicks
 * to a single Listener. setProviders rebuilds the rows, and add creates each row, records it in
 * accountMap and attaches it. Each row gets its own ClickListener, which reads the listener field
 * only when a click happens, so setListener works whether it is called before or after
 * setProviders.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sydato.android.ProviderAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProviderAccountsView extends LinearLayout {
    private final LayoutInflater inflater;
    /**
     * Keyed by account, so lookups depend on ProviderAccount's equals and hashCode. An equal
     * account added twice keeps only the later row in the map, although both rows are added to the
     * layout.
     */
    private final Map<ProviderAccount, ProviderAccountView> accountMap = new HashMap<ProviderAccount, ProviderAccountView>();
    private Listener listener;

    public ProviderAccountsView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public ProviderAccountsView(Context context, AttributeSet atts) {
        super(context, atts);
        inflater = LayoutInflater.from(context);
    }

    public void setProviders(List<ProviderAccount> accounts) {
        // Drops the rows of any earlier call before the new ones are added.
        removeAllViews();
        for(ProviderAccount account : accounts) {
            View view = add(account).getView();
            view.setOnClickListener(new ClickListener(account));
            // setOnClickListener marks the view clickable, so this call has to come after it. With
            // a single account the row ignores taps and the listener is never called.
            view.setClickable(accounts.size() > 1);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private ProviderAccountView add(ProviderAccount providerAccount) {
        ProviderAccountView view = new ProviderAccountView(providerAccount, inflater, this);
        accountMap.put(providerAccount, view);
        // Adds the row to this layout. The parent passed to the constructor only supplies layout
        // params for the inflate.
        super.addView(view.getView());
        return view;
    }

    public interface Listener {
        void onAccountClicked(ProviderAccount providerAccount);
    }

    private class ClickListener implements OnClickListener {
        private final ProviderAccount account;

        private ClickListener(ProviderAccount account) {
            this.account = account;
        }

        @Override
        public void onClick(View v) {
            // When no listener is set, clicks are dropped.
            if(listener != null) {
                listener.onAccountClicked(account);
            }
        }
    }
}
