package com.sydato.android.ui.view;

import android.view.View;

/**
 * A sign-in provider's button: a click on the view reports its provider to the listener.
 */
public class BaseProviderView {
    private final Provider provider;
    private final View view;

    public BaseProviderView(Provider provider, View view) {
        this.provider = provider;
        this.view = view;
    }

    public void setListener(final Listener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(provider);
                }
            }
        });
    }

    public interface Listener {
        void onClick(Provider provider);
    }
}
