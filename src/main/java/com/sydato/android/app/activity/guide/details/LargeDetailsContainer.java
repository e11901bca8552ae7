/*
 * Relative layout that shows two backdrop views only when the details item has an image. When a
 * banner bitmap loads, it tints both backdrops with the muted colour of a palette generated from
 * that bitmap. onFinishInflate finds the children and registers as the banner's observer. onLoad
 * starts palette generation, which ends in onGenerated.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.palette.Palette;

public class LargeDetailsContainer extends RelativeLayout implements BannerView.Observer, Palette.PaletteAsyncListener {

    private View backdrop1;
    private View backdrop2;
    private View content;

    @Override
    public void onGenerated(Palette palette) {
        // If the palette has no muted swatch, the backdrops keep whatever background they already
        // had.
        if(palette != null && palette.getMutedColor() != null) {
            int color = palette.getMutedColor().getRgb();

            backdrop1.setBackgroundColor(color);
            backdrop2.setBackgroundColor(color);
        }
    }

    public LargeDetailsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain these ids and a BannerView with id banner_view, or the lookups
        // and the cast fail.
        backdrop1 = findViewById(R.id.backdrop1);
        backdrop2 = findViewById(R.id.backdrop2);
        content = findViewById(R.id.content);

        BannerView bannerView = (BannerView) findViewById(R.id.banner_view);
        bannerView.setObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The view must be inflated under a DetailsContext, as DetailsLayout does.
        DetailsContext detailsContext = (DetailsContext) getContext();

        boolean hasImage = !TextUtils.isEmpty(detailsContext.getImage());

        int backdrop_visibility = hasImage ? View.VISIBLE : View.GONE;
        // Without an image the backdrops are gone, and the content gets the
        // details_large_content_margin dimension as its top margin instead of 0.
        int content_top_margin = hasImage ? 0 : getResources().getDimensionPixelSize(R.dimen.details_large_content_margin);

        backdrop1.setVisibility(backdrop_visibility);
        backdrop2.setVisibility(backdrop_visibility);

        ((LayoutParams) content.getLayoutParams()).topMargin = content_top_margin;
        // Setting the params again asks for a new layout, so the changed margin takes effect.
        content.setLayoutParams(content.getLayoutParams());
    }

    @Override
    public void onLoad(Bitmap bitmap) {
        Palette.generateAsync(bitmap, this);
    }
}
