/*
 * Image view with a fixed aspect ratio that loads the detail screen's image from the guide's
 * bundle storage and hands the loaded bitmap to an Observer. setObserver and onSuccess both call
 * refreshObserver, so the observer is notified once both it and a bitmap are present, whichever
 * arrives second.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sydato.android.guide.Guide;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.view.XImageView;
import com.squareup.picasso.PicassoUtils;

import java.io.File;

public class BannerView extends XImageView {

    /**
     * Height is 0.375 of width; for example, 800 px wide gives 300 px tall.
     */
    private static final float ASPECT_RATIO = .375f;

    private Observer observer;

    private Bitmap bitmap;

    public void setObserver(Observer observer) {
        this.observer = observer;
        refreshObserver();
    }

    public BannerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void onSuccess() {
        final Drawable drawable = getDrawable();
        bitmap = PicassoUtils.getPicassoBitmap(drawable);
        refreshObserver();
    }

    /**
     * The height spec is ignored, so the banner's height always follows its width.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * ASPECT_RATIO);
        setMeasuredDimension(width, height);
    }

    @Override protected File getImageFile() {
        final DetailsContext context = (DetailsContext) getContext();
        final String image = context.getImage();
        // Returns null when the context has no image, so there is no file to load.
        return (image == null) ? null : getOriginalImageFile();
    }

    private File getOriginalImageFile() {
        final DetailsContext context = (DetailsContext) getContext();
        final Guide guide = context.guide;
        final String image = context.getImage();
        return Persistence.BUNDLE_PERSISTENCE.get(guide.getId()).getImageAsFile(guide.getProductIdentifier(), image);
    }

    private void refreshObserver() {
        if (observer != null && bitmap != null) {
            observer.onLoad(bitmap);
        }
    }

    public interface Observer {
        void onLoad(Bitmap bitmap);
    }

}
