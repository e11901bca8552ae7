/*
 * Holds rectangular tap targets in a RectTree using coordinates normalized to the 0..1 range,
 * hit-tests photo taps against them and reports the result to a listener. When target drawing is
 * on, targets are painted into a cached bitmap sized to the overlay, and targetIndex counts those
 * already painted so only newer ones are drawn. Each draw pass then blits that bitmap and paints
 * the latest hits over it. The tree, counters and hits go through serialization; paints and canvas
 * are rebuilt in readObject, while the bitmap and listener are set up again after attach.
 */
package com.sydato.android.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sydato.android.util.RectTree;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TargetOverlay<V extends RectF> extends OverlayView.Overlay implements Serializable {

    public interface TargetListener<V> {
        void onHit(V target);

        void onMultiHit(List<V> targets);

        void onMiss();
    }

    private transient Bitmap targetBitmap;
    private transient TargetListener targetListener;

    private transient Paint targetPaint = new Paint() {{
        setColor(0x500000FF);
        setStyle(Style.FILL_AND_STROKE);
    }};

    private transient Paint hitsPaint = new Paint() {{
        setColor(0x50FF0000);
        setStyle(Style.FILL_AND_STROKE);
    }};

    // This is a stored reference to our targetBitmap's canvas in order to
    // avoid instantiating a new one every time we rebuild.
    private transient Canvas targetCanvas = new Canvas();
    /**
     * Tree bounds are the unit square, so targets are held in normalized coordinates that scale()
     * converts to pixels.
     */
    private RectTree<V> tree = new RectTree<>(0f, 0f, 1f, 1f, 10);
    /**
     * Number of tree targets already painted into targetBitmap; reset to 0 when the bitmap is
     * rebuilt.
     */
    private int targetIndex = 0;
    private boolean drawTargets = false;
    /**
     * Result of the last query or setHit; null until the first one.
     */
    private List<V> hits;

    public void setHit(final V target) {
        // Replaces any earlier hits; unlike a tap query, this does not notify the listener.
        hits = new ArrayList<V>() {{
            add(target);
        }};
        invalidate();
    }

    public void setHit(List<V> targets) {
        hits = new ArrayList<>(targets);
        invalidate();
    }

    public void addTarget(V target) {
        // Targets added while detached are painted later, when onAttached rebuilds the bitmap from
        // index 0.
        tree.add(target);

        // Don't fiddle with the bitmap if we're not attached.
        if (isAttached()) {
            drawUndrawnTargets();
            invalidate();
        }
    }

    public void setDrawTargets(boolean draw) {
        drawTargets = draw;
        // The bitmap is created only when attached and none exists yet; turning drawing off keeps
        // it until recycleBitmap is called.
        if (isAttached() && targetBitmap == null) resetBitmap();
    }

    public void setTargetListener(TargetListener<V> listener) {
        targetListener = listener;
    }

    public void recycleBitmap() {
        if (targetBitmap != null) {
            targetBitmap.recycle();
            targetBitmap = null;
        }
    }

    @Override
    public String toString() {
        int targets = tree.getTargets().size();
        int nodes = tree.getNumNodes();

        return "Targets(" + targets + ")\nNodes(" + nodes + ")";
    }

    // OVERLAY METHODS

    @Override
    protected void onAttached() {
        super.onAttached();
        // Sizes and repaints the cache now that the overlay's width and height are known.
        resetBitmap();
    }

    @Override
    protected boolean onPhotoTap(float x, float y) {
        query(x, y);
        // Consumes the tap only when at least one target contained the point.
        return hits.size() > 0;
    }

    @Override
    protected void onDraw(Matrix matrix, Canvas canvas) {
        if (drawTargets) {
            drawTargets(matrix, canvas);
            drawHits(matrix, canvas);
        }
    }

    // INTERNAL METHODS

    private void resetBitmap() {
        if (targetBitmap != null) {
            targetBitmap.recycle();
            targetBitmap = null;
        }

        if (drawTargets) {
            // The new bitmap matches the overlay's current width and height, and every target is
            // repainted into it from index 0.
            targetBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            targetCanvas.setBitmap(targetBitmap);

            targetIndex = 0;
            drawUndrawnTargets();
            invalidate();
        }
    }

    private void query(float x, float y) {
        hits = tree.query(x, y);
        invalidate();

        if (hasListener()) notifyHits();
    }

    private void query(final RectF rect) {
        hits = tree.query(rect);
        invalidate();

        if (hasListener()) notifyHits();
    }

    private void drawTargets(Matrix matrix, Canvas canvas) {
        canvas.drawBitmap(targetBitmap, matrix, new Paint());
    }

    private void drawHits(Matrix matrix, Canvas canvas) {
        if (hits != null) {
            for (V hit : hits) {
                RectF rect = scale(hit);
                // scale gives pixel coordinates in overlay space, and the matrix then maps them
                // the same way as the cached bitmap.
                matrix.mapRect(rect);
                canvas.drawRect(rect, hitsPaint);
            }
        }
    }

    private void notifyHits() {
        // Exactly one hit goes to onHit, several go to onMultiHit with the list, and none calls
        // onMiss.
        if (hits.size() == 1) {
            targetListener.onHit(hits.get(0));
        } else if (hits.size() > 1) {
            targetListener.onMultiHit(hits);
        } else {
            targetListener.onMiss();
        }
    }

    private void drawUndrawnTargets() {
        // Continues from targetIndex, so repeated calls draw each target once; the loop leaves
        // targetIndex equal to the target count.
        for (; targetIndex < tree.getTargets().size(); ++targetIndex) {
            RectF rect = tree.getTargets().get(targetIndex);
            rect = scale(rect);
            targetCanvas.drawRect(rect, targetPaint);
        }
    }

    private boolean hasListener() {
        return (targetListener != null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Transient fields are not restored by default deserialization and their initializers do
        // not run, so the paints and canvas are recreated here; targetBitmap and targetListener
        // stay null.
        in.defaultReadObject();
        targetPaint = new Paint();
        targetPaint.setColor(0x500000FF);
        targetPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        hitsPaint = new Paint();
        hitsPaint.setColor(0x50FF0000);
        hitsPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        targetCanvas = new Canvas();
    }

    private RectF scale(RectF rect) {
        // Maps normalized coordinates to pixels: on a 400x200 overlay, (0.25, 0.5, 0.5, 1) becomes
        // (100, 100, 200, 200).
        return new RectF(
                rect.left * getWidth(),
                rect.top * getHeight(),
                rect.right * getWidth(),
                rect.bottom * getHeight());
    }
}
