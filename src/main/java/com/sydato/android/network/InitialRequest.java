/*
 * Category request for the id in the category_id integer resource, with an empty string as the
 * second argument.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.appcore.R;

/*
 *  Initial category request.
 */
public class InitialRequest extends CategoryRequest {
    public InitialRequest(Context context) {
        super(context.getResources().getInteger(R.integer.category_id), "", context);
    }
}
