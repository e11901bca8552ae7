/*
 * Draws a three-dot loading indicator: a background drawable with three dot drawables on top,
 * where one dot at a time is visible and fades out over a repeating 1200 ms cycle. Each draw
 * computes the position in the cycle from the time since construction, picks the third of the
 * cycle that selects the dot, and turns the position within that third into an alpha along a
 * downward parabola. onDraw then requests another invalidate, so the view redraws continuously.
 * Size comes solely from the background drawable's intrinsic size.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.appcore.R;

public class ProgressDots extends View {
    /**
     * Cycle length in milliseconds, split into three equal 400 ms sections, one per dot.
     */
    private final int PERIOD_LENGTH = 1200;
    private final int SECTION_LENGTH = PERIOD_LENGTH / 3;
    private final int SECTION_END_1 = PERIOD_LENGTH / 3;
    private final int SECTION_END_2 = 2 * PERIOD_LENGTH / 3;

    private final Drawable[] DOTS = new Drawable[3];
    /**
     * Captured at construction, so the animation phase counts from when the view was created, not
     * from when it was first shown.
     */
    private final long START_TIME = System.currentTimeMillis();

    private Drawable dotsBackground;

    public ProgressDots(Context context, int dot1, int dot2, int dot3, int dotsBackground) {
        super(context);
        init(dot1, dot2, dot3, dotsBackground);
    }

    public ProgressDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public ProgressDots(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    /** Converts a proportional 'progress' to an alpha value.
     *
     * @param progress A number from 0 to 1, representing the progress along an alpha bell curve
     * @return an integer between 0 and 255 inclusive
     */
    private int progressToAlpha(float progress) {
        // Maps progress p to (1 - p²) * 255, truncated: p = 0 gives 255, p = 0.5 gives 191, p = 1
        // gives 0, so the dot starts opaque and fades faster toward the end.
        return (int) ((-progress * progress + 1) * 0xFF);
    }

    private float sectionPositionToProgress(long positionInSection) {
        // Example: 200 ms into a 400 ms section gives 0.5.
        return ((float) positionInSection) / SECTION_LENGTH;
    }

    private long periodPositionToSectionPosition(long periodPosition, int section) {
        long sectionPosition;
        // Subtracts the section's start offset; any section other than 0 or 1 is treated as the
        // last one, starting at 800.
        switch (section) {
        case 0:
            sectionPosition = periodPosition;
            break;
        case 1:
            sectionPosition = periodPosition - SECTION_END_1;
            break;
        default:
            sectionPosition = periodPosition - SECTION_END_2;
            break;
        }
        return sectionPosition;
    }

    private int periodPositionToSection(long periodPosition) {
        int section;
        // Example: position 950 is not below 400 or 800, so it falls in section 2.
        if (periodPosition < SECTION_END_1) {
            section = 0;
        } else if (periodPosition < SECTION_END_2) {
            section = 1;
        } else {
            section = 2;
        }
        return section;
    }

    /**
     * Get the current position within the period
     * @return a value between 0 and PERIOD_LENGTH
     */
    private long getPeriodPosition() {
         // Example: 2950 ms after construction, 2950 % 1200 = 550, which lies in section 1 at
         // offset 150, giving progress 0.375 and alpha 219.
         long timeSinceStart = (System.currentTimeMillis() - START_TIME);
         return timeSinceStart % PERIOD_LENGTH;
    }

    public ProgressDots setDots(Drawable dot1, Drawable dot2, Drawable dot3) {
        // Null drawables are rejected here; this is also where a missing dot attribute in XML
        // surfaces, since TypedArray.getDrawable returns null for an unset attribute.
        if (dot1 == null || dot2 == null || dot3 == null) {
            throw new IllegalStateException("dot1, dot2, and dot3 must exist and be valid drawables");
        }
        DOTS[0] = dot1;
        DOTS[1] = dot2;
        DOTS[2] = dot3;
        // Every drawable is anchored at the view's origin with its intrinsic size, so the
        // background and all dots overlap in the same top-left box and the dot artwork decides
        // where each dot appears.
        setBounds(dot1);
        setBounds(dot2);
        setBounds(dot3);
        return this;
    }

    public ProgressDots setDotsBackground(Drawable dotsBackground) {
        if (dotsBackground == null) {
            throw new IllegalStateException("dotsBackground must be a valid drawable");
        }
        this.dotsBackground = dotsBackground;
        setBounds(dotsBackground);
        return this;
    }

    /**
     * Animate the dots!
     * @return an array with alphas for each dot
     */
    private int[] getDotAlphas() {
        long periodPosition = getPeriodPosition();
        int currentSection = periodPositionToSection(periodPosition);
        long sectionPosition = periodPositionToSectionPosition(periodPosition, currentSection);
        float progress = sectionPositionToProgress(sectionPosition);
        int currentSectionAlpha = progressToAlpha(progress);
        int[] alphas = new int[3];
        // Only the dot of the current section gets a nonzero alpha; the other two are fully
        // transparent.
        alphas[0] = currentSection == 0 ? currentSectionAlpha : 0;
        alphas[1] = currentSection == 1 ? currentSectionAlpha : 0;
        alphas[2] = currentSection == 2 ? currentSectionAlpha : 0;
        return alphas;
    }

    private void setBounds(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    private void init(Drawable dot1, Drawable dot2, Drawable dot3, Drawable dotsBackground) {
        setDots(dot1, dot2, dot3);
        setDotsBackground(dotsBackground);
    }

    private void init(int dot1, int dot2, int dot3, int dotsBackground) {
        Resources r = getResources();
        Drawable dot1Res = r.getDrawable(dot1);
        Drawable dot2Res = r.getDrawable(dot2);
        Drawable dot3Res = r.getDrawable(dot3);
        Drawable dotsBackgroundRes = r.getDrawable(dotsBackground);
        init(dot1Res, dot2Res, dot3Res, dotsBackgroundRes);
    }

    private void initFromAttributes(AttributeSet attrs) {
        // Reads the four drawables from the ProgressDots styleable attributes; init then validates
        // them through setDots and setDotsBackground.
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressDots);

        Drawable dot1 = attrArray.getDrawable(R.styleable.ProgressDots_dot1);
        Drawable dot2 = attrArray.getDrawable(R.styleable.ProgressDots_dot2);
        Drawable dot3 = attrArray.getDrawable(R.styleable.ProgressDots_dot3);
        Drawable dotsBackground = attrArray.getDrawable(R.styleable.ProgressDots_dot_bg);

        init(dot1, dot2, dot3, dotsBackground);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view always asks for the background's intrinsic size.
        setMeasuredDimension(dotsBackground.getIntrinsicWidth(), dotsBackground.getIntrinsicHeight());
    }

    private void setAlphas() {
        int[] dotAlphas = getDotAlphas();
        DOTS[0].setAlpha(dotAlphas[0]);
        DOTS[1].setAlpha(dotAlphas[1]);
        DOTS[2].setAlpha(dotAlphas[2]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alphas are recomputed from the clock before each draw, so every frame reflects the
        // current time.
        setAlphas();
        dotsBackground.draw(canvas);
        DOTS[0].draw(canvas);
        DOTS[1].draw(canvas);
        DOTS[2].draw(canvas);
        // Requesting another invalidate from inside onDraw keeps the animation running frame after
        // frame for as long as the view is drawn.
        postInvalidate();
        super.onDraw(canvas);
    }
}
