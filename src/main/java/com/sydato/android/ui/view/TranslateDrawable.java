/*
 * Bitmap drawable that paints itself shifted by an adjustable pixel offset without changing its
 * bounds; each setter invalidates so the host redraws with the new offset.
 */
package com.sydato.android.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class TranslateDrawable extends BitmapDrawable {

    private int translateX = 0;
    private int translateY = 0;

    public TranslateDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setTranslateX(int x) {
        translateX = x;
        invalidateSelf();
    }

    public void setTranslateY(int y) {
        translateY = y;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(translateX, translateY);
        super.draw(canvas);
        canvas.restore();
    }
}
