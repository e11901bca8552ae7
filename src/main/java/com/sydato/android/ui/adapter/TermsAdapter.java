/*
 * Fills a list with the strings of the terms_options array resource, one row each in the
 * platform's single-line layout.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sydato.android.appcore.R;

public class TermsAdapter extends ArrayAdapter<String> {

    public TermsAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.terms_options));
    }
}
