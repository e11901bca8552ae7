/*
 * Inflates the provider layout, attaches it to the parent and fills in the icon, title and
 * subtitle from a Provider. add does the inflate and attach in one step, while the constructor can
 * also wrap a view that is already in place.
 */
package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;

public class ProviderView extends BaseProviderView {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subTitleView;

    public static ProviderView add(Provider provider, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_provider, parent, false);
        // Attached here because inflate was told not to attach.
        parent.addView(view);
        return new ProviderView(provider, view);
    }

    public ProviderView(Provider provider, View view) {
        super(provider, view);
        iconView = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.name);
        subTitleView = (TextView) view.findViewById(R.id.subtitle);
        // The Provider puts its icon on the view itself instead of returning a resource id.
        provider.setIcon(iconView);
        titleView.setText(provider.getTitle());
        // The description needs a Context, which is taken from the row's view.
        String description = provider.getDescriptionString(view.getContext());
        subTitleView.setText(description);
    }
}
