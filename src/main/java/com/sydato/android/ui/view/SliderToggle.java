/*
 * A RelativeLayout whose child slider the user drags vertically. Releasing it above the threshold
 * line animates it to the top padding and calls onTargetHit; otherwise it animates back to where
 * the drag began. Touch handling is a three-state machine: IDLE waits for a press inside the
 * slider, DRAGGING moves the slider on each move event, and SETTLING absorbs touches while a
 * release animation runs. While idle, a repeating hint draws a faded bitmap copy of the slider
 * travelling upward. The hint starts at layout, stops when a drag begins or the view detaches, and
 * restarts once the slider is back home.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.sydato.android.appcore.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class SliderToggle extends RelativeLayout {
    
    private final int sliderId;
    /**
     * Default Integer.MAX_VALUE: every release position is then below it, so any drag counts as
     * passing.
     */
    private final int threshold;
    private View sliderView;
    private Listener listener;
    private Shadow shadow;
    private ShadowAnimation shadowAnimation;
    /**
     * Gives the slider's current y for the drag base and the threshold test.
     */
    private Proxy proxy;
    /**
     * Slider y when the drag began, and also the home position animateToHome returns to.
     */
    private float basePosition;
    private float dragStart;
    private STATE state = STATE.IDLE;

    private static enum STATE {
        IDLE, DRAGGING, SETTLING
    }

    public SliderToggle(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SliderToggle);
        this.sliderId = a.getResourceId(R.styleable.SliderToggle_slider, 0);
        this.threshold = a.getDimensionPixelSize(R.styleable.SliderToggle_threshold, Integer.MAX_VALUE);
    }
    
    public View getSlider() {
        return sliderView;
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sliderView = findViewById(sliderId);
        sliderView.setClickable(false);
        // Built here so Shadow can copy the slider's drawing cache.
        sliderView.buildDrawingCache();

        shadow = new Shadow(sliderView);
        proxy = Proxy.wrap(sliderView);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (state) {
            case IDLE:
                return idleTouch(event);
                
            case DRAGGING:
                return dragTouch(event);

            case SETTLING:
                return settlingTouch(event);

            default:
                return super.onTouchEvent(event);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass; animateShadow does nothing while a hint is already running.
        animateShadow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // The hint starts again on the next layout pass after the view is attached again.
        stopAnimateShadow();
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the shadow copy lies over them.
        shadow.draw(canvas);
    }
    
    private boolean idleTouch(final MotionEvent event) {
        final boolean r;
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(event);
                
                final Rect hitRect = new Rect();
                sliderView.getHitRect(hitRect);
                
                // Both the touch point and the hit rect are in this layout's coordinates, so they
                // can be compared directly.
                if (hitRect.contains((int)event.getX(), (int)event.getY())) {
                    basePosition = proxy.getY();
                    // Example: slider y 300 and touch y 320. A move to 250 places the slider at
                    // 300 + 250 - 320 = 230.
                    dragStart = event.getY();
                    state = STATE.DRAGGING;
                    final Drawable background = sliderView.getBackground();
                    
                    if (background != null) {
                        background.setState(new int[] {
                            android.R.attr.state_pressed
                        });
                    }

                    stopAnimateShadow();
                    r = true;
                } else {
                    // Returning false for a press outside the slider means this view receives no
                    // further events for that gesture.
                    r = false;
                }
                
                break;

            default:
                r = super.onTouchEvent(event);
                break;
        }
        
        return r;
    }

    private boolean dragTouch(final MotionEvent event) {
        final boolean r;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A zero-duration animator sets y at once, so the slider follows the finger
                // exactly.
                ObjectAnimator drag = ObjectAnimator.ofFloat(sliderView, "y", basePosition + event.getY()
                        - dragStart);

                drag.setDuration(0).start();

                r = true;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                release();
                super.onTouchEvent(event);
                r = true;
                break;

            default:
                r = super.onTouchEvent(event);
                break;
        }

        return r;
    }
    
    @SuppressWarnings("unused")
    private boolean settlingTouch(final MotionEvent event) {
        // Every touch is absorbed until the release animation ends and the state returns to IDLE.
        return true;
    }

    private void release() {
        final Drawable background = sliderView.getBackground();

        if (background != null) {
            // An empty state array clears the pressed look set in idleTouch.
            background.setState(new int[] {});
        }

        if (passedThreshold()) {
            animateToTarget();
        } else {
            animateToHome();
        }
    }

    private boolean passedThreshold() {
        // A smaller y is higher on screen. With threshold 100, a release at y 80 goes to the
        // target and a release at 150 goes home.
        return proxy.getY() < threshold;
    }
    
    private class ShadowAnimation implements Animator.AnimatorListener {
        
        private final AnimatorSet shadowAnimatorSet;
        private boolean running;
        
        public ShadowAnimation() {
            this.running = true;
            this.shadowAnimatorSet = new AnimatorSet();
            
            // start equals end, so the first animator only holds the shadow at the slider's top
            // for 2000 ms before it rises to 0 and fades.
            float end = sliderView.getTop();
            float start = end;

            ObjectAnimator wait = ObjectAnimator.ofFloat(shadow, "top", start, end);
            wait.setDuration(2000);

            ObjectAnimator downUp = ObjectAnimator.ofFloat(shadow, "top", end, 0);
            downUp.setDuration(600);
            downUp.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator fade = ObjectAnimator.ofInt(shadow, "alpha", 100, 0);

            shadowAnimatorSet.playSequentially(wait, downUp, fade);
            shadowAnimatorSet.addListener(this);
        }
        
        public void start() {
            shadowAnimatorSet.start();
        }
        
        public void stop() {
            // running is cleared before cancel, because cancelling ends the set and onAnimationEnd
            // would otherwise start it again.
            this.running = false;
            shadowAnimatorSet.cancel();
            shadow.setAlpha(0);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Takes a fresh snapshot each cycle and restores the alpha the previous fade lowered
            // to 0.
            shadow.buildShadow();
            shadow.setAlpha(100);
        }
        
        @Override
        public void onAnimationEnd(Animator animation) {
            // Restarts the set to loop the hint until stop is called.
            if (running) {
                shadowAnimatorSet.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }
    
    private boolean stopAnimateShadow() {
        if (shadowAnimation != null) {
            shadowAnimation.stop();
            shadowAnimation = null;
        }
        return true;
    }
    
    
    private boolean animateShadow() {
        if (shadowAnimation == null) {
            // Each new hint reads the slider's top at that moment as its starting point.
            shadowAnimation = new ShadowAnimation();
            shadowAnimation.start();
        }
        
        return true;
    }
    
    /**
     * Puts touches into SETTLING for the length of a release animation, then returns them to IDLE.
     */
    private class SettlingListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            state = STATE.SETTLING;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            state = STATE.IDLE;
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }
       
    private class HomeListener extends SettlingListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The hint resumes only after the slider has settled back home.
            animateShadow();
        }
    }
    
    private class TargetListener extends SettlingListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            if (listener != null) {
                // Called after the state is back to IDLE, so the listener can accept touches
                // again.
                listener.onTargetHit();
            }
        }
    }
   
    private boolean animateToHome() {
        final ObjectAnimator releaseAnim = ObjectAnimator.ofFloat(sliderView, "y", basePosition);
        releaseAnim.setDuration(250);
        releaseAnim.setInterpolator(new DecelerateInterpolator());
        releaseAnim.addListener(new HomeListener());
        releaseAnim.start();
        return true;
    }
    
    private boolean animateToTarget() {
        // The target is the top padding, reached in 100 ms, faster than the 250 ms return home.
        final ObjectAnimator releaseAnim = ObjectAnimator.ofFloat(sliderView, "y", getPaddingTop());
        releaseAnim.setDuration(100);
        releaseAnim.setInterpolator(new DecelerateInterpolator());
        releaseAnim.addListener(new TargetListener());
        releaseAnim.start();
        return true;
    }
    
    private class Shadow {
        
        /**
         * Starts at alpha 100, matching the value onAnimationStart sets.
         */
        private final Paint paint = new Paint() {{
            setAlpha(100);
        }};
        
        private final View view;
        private Bitmap shadow;
        private float top = 0;
        
        private Shadow(View view) {
            this.view = view;
        }
        
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidate();
        }
        
        public void setTop(float top) {
            // ObjectAnimator calls this through the "top" property. It redraws only when the value
            // changes.
            if (this.top != top) {
                invalidate();
            }
            
            this.top = top;
        }
        
        public void buildShadow() {
            // Destroying first makes buildDrawingCache capture the slider's current look. copy
            // keeps a separate bitmap that later cache rebuilds do not change.
            view.destroyDrawingCache();
            view.buildDrawingCache();
            final Bitmap drawingCache = view.getDrawingCache();
            shadow = drawingCache.copy(Bitmap.Config.ARGB_8888, false);
        }
        
        public void draw(Canvas canvas) {
            if (shadow == null) {
                buildShadow();
            }

            // Drawn at the left edge, moved down by the animated top offset.
            canvas.drawBitmap(shadow, 0, top, paint);
        }
    }
    
    public static interface Listener {
        public void onTargetHit();
    }
}
