/*
 * Displays a map bitmap with two overlays: a target overlay of tappable rectangles and a pin
 * overlay that marks the current selection. Each rectangle carries a value and rectangles are
 * grouped per value, so one value can own several of them. Selecting by value, tapping a target
 * and clearing all update a single selected value and report it to the Listener as selected,
 * changed or unselected. initOverlays has to run before addTarget, setSelection or clearSelection,
 * addTarget uses the padding set by the path-based setBitmap, and display needs a bitmap; recycle
 * frees the bitmaps when the view is finished.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sydato.android.util.BitmapDecoder;
import com.sydato.android.util.BitmapUtil;
import com.sydato.android.util.Util;
import com.sydato.android.util.ViewUtils;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class MapView<V extends Serializable> extends OverlayView {

    public interface ValueComparator<V> {
        boolean areSame(V value1, V value2);
    }

    // internal

    private static <V> V get(ValueComparator<V> comparator, Iterable<V> collection, V value) {

        // Linear scan returning the first element the comparator matches, or null when none does;
        // a HashMap key set has no fixed order, so with several matches which one wins is not
        // defined.
        for(V valueInCollection : collection) {
            if(comparator.areSame(valueInCollection, value)) {
                return valueInCollection;
            }
        }

        return null;
    }

    // listener

    public interface Listener<V> {
        void onSelected(V value);
        void onSelectionChanged(V newValue);
        void onUnselected();
    }

    // regions

    public static class Region<V> extends RectF implements Serializable {

        /**
         * The value this rectangle belongs to; onHit compares it by reference with the selected
         * value.
         */
        protected final V value;

        public Region(V value, float left, float top, float right, float bottom) {
            super(left, top, right, bottom);
            this.value = value;
        }

    }

    // pins

    private PinOverlay<V> pinOverlay;

    // members

    private float imagePaddingScale;
    private float imagePadding;

    /**
     * The value of the last hit or selection; null means nothing is selected, which hasSelection
     * relies on.
     */
    private V selected;

    private Bitmap imageBitmap;

    private ValueComparator<V> comparator;

    private Listener<V> listener;

    /**
     * Each value maps to every rectangle added for it, in the order added; lookups use the value's
     * equals and hashCode unless a comparator is set.
     */
    private final Map<V, List<Region<V>>> regions = new HashMap<V, List<Region<V>>>();

    // overlays

    private TargetOverlay<Region<V>> targetOverlay;

    protected abstract Drawable getSelectedPinDrawable();

    // public api

    public MapView(Context context) {
      super(context);
      // Kept for the texture-size checks in setBitmap.
      mContext = context;
    }

    public MapView(Context context, AttributeSet attrs) {
      super(context, attrs);
      mContext = context;
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      mContext = context;
    }

    public void setSelection(List<V> selection) {

        List<Region<V>> allRegions = new ArrayList<Region<V>>();
        List<PointF> pins = new ArrayList<PointF>();

        for(V value : selection) {
            // With a comparator, the stored key that matches is used for the lookup, so values
            // need not share equals and hashCode with the keys; no match yields null and the value
            // is skipped.
            value = getRegionKey(value);

            if(value != null) {
                List<Region<V>> valueRegions = regions.get(value);
                if(valueRegions != null) {
                    allRegions.addAll(valueRegions);
                }
            }
        }

        for(Region<V> region : allRegions) {
            pins.add(new PointF(region.centerX(), region.centerY()));
        }

        // Every region of every matched value is marked as hit, and an empty list clears the
        // marks.
        targetOverlay.setHit(allRegions);

        // Only the first region gets the pin and becomes the selected value: two values with three
        // regions in total highlight all three but pin only the first region of the first matched
        // value. onSelected fires here even when something was already selected, unlike in onHit.
        if(!pins.isEmpty()) {
            selected = allRegions.get(0).value;
            pinOverlay.setSelected(pins.get(0), selected);

            if (hasListener()) {
                listener.onSelected(selected);
            }
        }


    }

    /**
     * Returns true only when a selection existed and a listener was told of its removal.
     */
    public boolean clearSelection() { return onMiss(); }

    /**
     * Call this for each target once the overlays are initialized.
     */
    public Region<V> addTarget(V value, float left, float top, float width, float height) {
        // those parameters are about the original image
        // the values in targetsOverlay, regions, and pins refer to the overlayed image,
        // which has in general a different size; therefore, we recalculate them using the scale

        left = left*imagePaddingScale + imagePadding;
        // Padding is a fraction of the image on each side, so positions are scaled by 1 -
        // 2*padding and shifted by the padding: with padding 0.1 the scale is 0.8 and a left of
        // 0.25 becomes 0.25*0.8 + 0.1 = 0.3, while width and height are only scaled. Before the
        // path-based setBitmap both values are 0, so every target collapses to the origin.
        top = top*imagePaddingScale + imagePadding;
        width = width*imagePaddingScale;
        height = height*imagePaddingScale;

        // RectF stores right and bottom edges, so the scaled width and height are added to the
        // already shifted left and top.
        Region<V> target = new Region<V>(value, left, top, left + width, top + height);

        // map overlay

        targetOverlay.addTarget(target);

        // map

        addRegion(value, target);

        return target;
    }

    public static class BitmapTooLargeException extends Exception {}

    public void setBitmap(String imagePath, int targetScreenAreaPixels, float imagePadding) throws BitmapTooLargeException{
        this.imagePaddingScale = 1.0f - 2*imagePadding;
        this.imagePadding = imagePadding;

        try {
            BitmapDecoder bitmapDecoder = new BitmapDecoder(imagePath, targetScreenAreaPixels, imagePadding);
            // When the decoder reports the size as unusable for a texture, the image is scaled to
            // the target area instead; if the result is still wider or taller than the device's
            // maximum texture size, it is recycled and the call fails with
            // BitmapTooLargeException.
            if (!bitmapDecoder.isValidTextureSize(mContext)) {
                imageBitmap = BitmapUtil.scaleFloorPlan(imagePath, targetScreenAreaPixels);

                int maxTextureSize = Util.getMaxTextureSize(mContext);
                if (imageBitmap != null && (imageBitmap.getWidth() > maxTextureSize || imageBitmap.getHeight() > maxTextureSize) )
                {
                    imageBitmap.recycle();
                    imageBitmap = null;
                    throw new BitmapTooLargeException();
                }
            } else
                imageBitmap = bitmapDecoder.decode();
        } catch (OutOfMemoryError e){
            // Running out of memory while decoding is reported as the same checked exception as an
            // oversized image.
            throw new BitmapTooLargeException();
        }
        catch (FileNotFoundException e) {
            // A missing image file becomes an unchecked exception.
            throw new RuntimeException(e);
        }


    }

    public void setBitmap(Bitmap map) throws BitmapTooLargeException{
        try {
            imageBitmap = map;
        } catch (OutOfMemoryError e) {
            throw new BitmapTooLargeException();
        }
    }

    /**
     * Call this last, once the bitmap is set.
     */
    public void display() {
        // Fails at once if neither setBitmap overload has supplied a bitmap.
        if(imageBitmap == null) {
            throw new RuntimeException("Bitmap is not set.");
        }

        setImageBitmap(imageBitmap);
        requestLayout();
        postInvalidate();

        // The fade-in starts after the new bitmap is set and a layout and redraw have been
        // requested.
        ViewUtils.fadeViewIn(this);
    }

    /**
     * You should call this outside of your MapView's constructor.
     */
    public void initOverlays() {
        // getSelectedPinDrawable is a subclass method; calling it from this class's constructor
        // would run before the subclass's fields are set, which is why overlays are built here.
        pinOverlay = makePinOverlay();
        targetOverlay = makeTargetOverlay();

        attachOverlays();

        initListeners();
    }

    /**
     * Invoke this when you are done with the view.
     */
    public void recycle() {
        cleanup();

        if(imageBitmap != null) {
            // The bitmap reference is nulled after recycling, so a second recycle skips it and
            // display then fails with its "Bitmap is not set." error.
            imageBitmap.recycle();
            imageBitmap = null;
        }

        if(targetOverlay != null) {
            targetOverlay.recycleBitmap();
        }

        System.gc();
    }

    public void setListener(Listener<V> listener) {
        this.listener = listener;
    }

    public void setComparator(ValueComparator<V> comparator) {
        this.comparator = comparator;
    }

    @Override
    public String toString() {
        return targetOverlay.toString();
    }

    // internal

    private V getRegionKey(V value) {
        return comparator != null ? get(comparator, regions.keySet(), value)
                                  : value;
    }

    private void addRegion(V value, Region<V> region) {
        // The per-value list is created on first use, so repeated values collect all their
        // regions.
        if(!regions.containsKey(value)) {
            regions.put(value, new ArrayList<Region<V>>());
        }

        List<Region<V>> regionsForValue = regions.get(value);
        regionsForValue.add(region);
    }

    private void initListeners() {
        targetOverlay.setTargetListener(targetListener);
    }

    // listener

    private final TargetOverlay.TargetListener<Region<V>> targetListener
            = new TargetOverlay.TargetListener<Region<V>>() {

          @Override
          public void onHit(Region<V> target) {
              MapView.this.onHit(target);
          }

          @Override
          public void onMultiHit(List<Region<V>> targets) {
              // When overlapping targets are hit at once, the first one in the list wins.
              MapView.this.onHit(targets.get(0));
          }

          @Override
          public void onMiss() {
              MapView.this.onMiss();
          }
    };

    private void onHit(Region<V> target) {

        // Reference comparison: tapping any region of the value already selected does nothing and
        // calls no listener.
        if(target.value == selected) {
            return;
        }

        // Read before selected changes, so the listener call below can tell a first selection from
        // a change.
        final boolean previousSelection = hasSelection();

        selected = target.value;
        pinOverlay.setSelected(target.centerX(), target.centerY(), selected);

        if (hasListener()) {
            if(previousSelection) {
                listener.onSelectionChanged(selected);
            } else {
                listener.onSelected(target.value);
            }
        }
    }

    private boolean onMiss() {
        final  boolean previousSelection = hasSelection();

        selected = null;
        // The pin is cleared even when nothing was selected, but the listener is told only when a
        // selection was removed.
        pinOverlay.clearSelected();

        if (previousSelection && hasListener()) {
            listener.onUnselected();
            return true;
        }

        return false;
    }

    // overlays: creation

    private PinOverlay makePinOverlay() {
        final PinOverlay overlay = new PinOverlay<V>();

        // Slot 0 holds the pin drawn for the selected value.
        overlay.setPinDrawable(0, getSelectedPinDrawable());

        return overlay;
    }

    private TargetOverlay<Region<V>> makeTargetOverlay() {
        return new TargetOverlay<Region<V>>();
    }

    // overlays: attachment

    private void attachOverlays() {
        attach(targetOverlay);
        attach(pinOverlay);
    }

    private boolean hasSelection() {
        return selected != null;
    }

    // helpers
    private boolean hasListener() {
        return listener != null;
    }

    private Context mContext;
}
