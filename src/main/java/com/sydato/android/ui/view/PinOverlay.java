/*
 * Draws pin images over an OverlayView image and reports taps on them to a PinListener. Pins come
 * in two kinds, selected and matched, and each carries a type number that picks the drawable
 * registered through setPinDrawable. Selected pins are drawn first, then matched ones. Positions
 * are stored relative to the image's intrinsic size and mapped through the image matrix at draw
 * time. The pins and their values go through Java serialization, while drawables and the listener
 * are transient and must be set again afterwards.
 */
package com.sydato.android.ui.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinOverlay<V> extends OverlayView.Overlay implements Serializable {

    public static final int SELECTED = 0;

    private static abstract class Pin<V> implements Serializable {
        private final V value;
        private transient PointF point;
        private final int type;

        /**
         * px and py act as fractions of the image's intrinsic width and height, because setBounds
         * multiplies them by those sizes.
         */
        public Pin(float px, float py, V value, int type) {
            this.point = new PointF(px, py);
            this.value = value;
            this.type = type;
        }

        protected abstract void notifyHit(Pin<V> pin, PinListener<V> listener);

        /**
         * Tests the tap, truncated to whole pixels, against a rectangle that starts at the stored
         * point and is as large as the drawable's current bounds.
         */
        private boolean isHit(float x, float y, Rect bounds) {
            final RectF pinBounds = new RectF(point.x, point.y, point.x + bounds.width(), point.y + bounds.height());
            return pinBounds.contains((int) x, (int) y);
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            // The transient point is written after the default fields, and readObject reads both
            // floats back in the same order.
            out.writeFloat(point.x);
            out.writeFloat(point.y);
        }

        private void readObject(ObjectInputStream in) throws IOException {
            try {
                in.defaultReadObject();
                // the transient point is null after default deserialization
                point = new PointF(in.readFloat(), in.readFloat());

            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class SelectedPin<V> extends Pin<V> {
        public SelectedPin(float px, float py, V value) {
            // Type 0 equals SELECTED, and 1 in MatchedPin equals MATCHED; the type is the key that
            // picks the drawable.
            super(px, py, value, 0);
        }

        @Override
        protected void notifyHit(Pin<V> pin, PinListener<V> listener) {
            listener.onSelectedHit(pin.value);
        }
    }

    public static final int MATCHED = 1;

    public static class MatchedPin<V> extends Pin<V> {
        public MatchedPin(float px, float py, V value) {
            super(px, py, value, 1);
        }

        @Override
        protected void notifyHit(Pin<V> pin, PinListener<V> listener) {
            listener.onMatchedHit(pin.value);
        }
    }

    public interface PinListener<V> {
        boolean onSelectedHit(V value);
        boolean onMatchedHit(V value);
    }

    /**
     * Keyed by pin type; a type with no entry here has no drawable to draw with.
     */
    private transient Map<Integer, Drawable> pinDrawables = new HashMap<>();

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // the transient map is null after default deserialization
        pinDrawables = new HashMap<>();
    }

    private final List<SelectedPin> selectedPins = new ArrayList<>();
    private final List<MatchedPin<V>> matchedPins = new ArrayList<>();

    /**
     * Transient, so a deserialized overlay reports no hits until setPinListener is called again.
     */
    private transient PinListener pinListener;

    public void setSelected(float x, float y, V value) {
        // Replaces any earlier selection with a single pin and redraws.
        selectedPins.clear();
        selectedPins.add(new SelectedPin(x, y, value));
        invalidate();
    }

    public void setSelected(PointF point, V value) {
        setSelected(point.x, point.y, value);
    }
    public void setSelected(List<PointF> points, V value) {
        selectedPins.clear();
        for (PointF point : points) {
            selectedPins.add(new SelectedPin(point.x, point.y, value));
        }
        invalidate();
    }

    /**
     * Adds to the existing matches without requesting a redraw.
     */
    public void addMatched(float x, float y, V value) {
        this.matchedPins.add(new MatchedPin<V>(x, y, value));
    }

    /**
     * Clears both lists; the result tells only whether any selected pins were removed.
     */
    public boolean clearPins() {
        clearMatched();
        return clearSelected();
    }

    public boolean clearSelected() {
        if (selectedPins.size() > 0) {
            selectedPins.clear();
            invalidate();

            return true;
        }

        return false;
    }
    public void clearMatched() {
        matchedPins.clear();
        invalidate();
    }

    public void setPinDrawable(int type, Drawable pin) {
        pinDrawables.put(type, pin);
        invalidate();
    }

    public void setPinListener(PinListener pinListener) {
        this.pinListener = pinListener;
    }

    @Override
    public void onDraw(Matrix matrix, Canvas canvas) {
        for (Pin pinData : selectedPins) {
            drawPin(pinData, matrix, canvas);
        }
        for (Pin pinData : matchedPins) {
            drawPin(pinData, matrix, canvas);
        }
    }

    @Override
    protected boolean onViewTap(View view, float x, float y) {
        boolean handled = false;
        // Every pin is tested, so overlapping pins each notify the listener for the same tap.
        for (Pin pinData : selectedPins) {
            handled |= checkHit(x, y, pinData);
        }
        for (Pin pinData : matchedPins) {
            handled |= checkHit(x, y, pinData);
        }
        return handled;
    }

    private void drawPin(Pin pinData, Matrix matrix, Canvas canvas) {
        final Drawable pinDrawable = getDrawable(pinData);
        // The bounds set here are what getBounds later reads for hit tests, so a pin can be hit
        // only where it was last drawn.
        setBounds(pinDrawable, pinData, matrix);
        pinDrawable.draw(canvas);
    }

    private boolean checkHit(float x, float y, Pin pin) {
        if (pin.isHit(x, y, getBounds(pin)) && pinListener != null) {
            pin.notifyHit(pin, pinListener);
        }
        return false;
    }

    private void setBounds(Drawable pinDrawable, Pin pinData, Matrix matrix) {
        final int pinWidth = pinDrawable.getIntrinsicWidth();
        final int pinHeight = pinDrawable.getIntrinsicHeight();
        // A point of (0.5, 0.25) on an 800×600 image gives (400, 150) in image space, which the
        // matrix then maps to screen coordinates.
        final float[] pxy = new float[]{pinData.point.x * getWidth(), pinData.point.y * getHeight()};
        final float[] xy = new float[2];
        matrix.mapPoints(xy, pxy);

        // The pin sits centred above its point: a 40×60 drawable at mapped point (400, 150) gets
        // left 380, top 90, right 420 and bottom 150.
        int px = (int) (xy[0] - pinWidth / 2);
        int py = (int) (xy[1] - pinHeight);
        pinDrawable.setBounds(px, py, px + pinWidth, (int) xy[1]);
    }

    private Rect getBounds(Pin pin) {
        return getDrawable(pin).getBounds();
    }

    private Drawable getDrawable(Pin pin) {
        return pinDrawables.get(pin.type);
    }
}
