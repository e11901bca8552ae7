/*
 * Base holder for a View and the Context taken from it once at construction; subclasses reach both
 * through protected fields.
 */
package com.sydato.android.core.ui.view;

import android.content.Context;
import android.view.View;

public class ViewWrapper {

    protected final View view;
    protected final Context context;

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public ViewWrapper(View view) {
        this.view = view;
        this.context = view.getContext();
    }

}
