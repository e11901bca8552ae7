/*
 * Overlay that hides itself once attached when the detail screen has no image or the platform is
 * older than Honeycomb. These are the cases where DetailsActivity does not request an overlaid
 * action bar. Its context must be a DetailsContext.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class BannerOverlay extends BannerOverlayBase {

    private final DetailsContext context;

    public BannerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (DetailsContext) context;
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (TextUtils.isEmpty(context.getImage())) {
            setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            setVisibility(View.GONE);
        }
    }

}
