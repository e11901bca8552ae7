/*
 * Shows an image with zoom and tap handling from PhotoViewAttacher and lets a stack of Overlay
 * objects draw over it and react to taps. Drawing and size changes reach overlays in attach order,
 * with the image matrix passed so overlays follow zoom and pan. Taps go in reverse order until one
 * overlay returns true. An overlay belongs to at most one view at a time through a transient back
 * reference.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class OverlayView extends ImageView {

    private final PhotoViewAttacher attacher;

    private final PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            // Newest overlay first: with A attached before B, B sees the tap first, and A is
            // skipped if B returns true.
            for (int i = overlays.size()-1; i >= 0; i--) {
                Overlay overlay = overlays.get(i);
                if (overlay.onPhotoTap(x, y)) {
                    break;
                }
            }
        }
    };

    private final PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            for (int i = overlays.size()-1; i >= 0; i--) {
                Overlay overlay = overlays.get(i);
                if (overlay.onViewTap(view, x, y)) {
                    break;
                }
            }
        }
    };
    
    public static abstract class Overlay implements Serializable {
        /**
         * Transient, so a deserialized overlay stays unattached until attach is called again.
         */
        private transient OverlayView view;

        protected boolean onPhotoTap(float x, float y) { return false; }
        protected boolean onViewTap(View view, float x, float y) { return false; }
        
        protected void onDraw(Matrix matrix, Canvas canvas){}
        
        protected void onSizeChanged(int w, int h){}
        
        protected void onAttached() {}
        
        /**
         * Sizes come from the host's drawable, so these need the overlay attached to a view that
         * has one.
         */
        protected int getWidth() { return view.getDrawable().getIntrinsicWidth(); }
        protected int getHeight() { return view.getDrawable().getIntrinsicHeight(); }
        protected void invalidate() { if (view != null) { view.invalidate(); } }
        
        protected boolean isAttached() { return view != null; }
    }
    
    private final ArrayList<Overlay> overlays = new ArrayList<>();

    public OverlayView(Context context) {
        super(context);
        attacher = initAttacher();
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = initAttacher();
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = initAttacher();
    }

    public void attach(Overlay overlay) {

        // A drawable is required because overlays read their size from it.
        if (getDrawable() == null) {
            throw new RuntimeException("View must have drawable before attaching overlays.");
        }

        // Attaching to the same view again does nothing; otherwise the overlay leaves its previous
        // view's list first, and onAttached runs only after the back reference is set.
        if (overlay.view != this) {

            // detach it from another view first
            if (overlay.view != null) {
                overlay.view.overlays.remove(overlay);
            }

            overlays.add(overlay);
            overlay.view = this;
            overlay.onAttached();
        }
    }

    protected void cleanup() {
        attacher.cleanup();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        for (Overlay overlay : overlays) {
            overlay.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (Overlay overlay : overlays) {
            // The current image matrix lets overlays map image positions to screen positions.
            overlay.onDraw(getImageMatrix(), canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attacher.cleanup();
        super.onDetachedFromWindow();
    }

    private PhotoViewAttacher initAttacher() {
        final PhotoViewAttacher attacher = new PhotoViewAttacher(this);

        attacher.setOnPhotoTapListener(photoTapListener);
        attacher.setOnViewTapListener(viewTapListener);
        // Allows zooming up to ten times the base scale.
        attacher.setMaxScale(10.0f);

        return attacher;
    }
}
