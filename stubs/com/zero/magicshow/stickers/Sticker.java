package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * Part of the small working replacement for the image-effects library's stickers (not served by
 * the registry): a sticker, a picture placed on the sticker view by its matrix.
 */
public class Sticker {
    final Matrix matrix = new Matrix();
    private final Drawable drawable;

    public Sticker(Drawable drawable) {
        this.drawable = drawable;
    }

    int getWidth() {
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    /** Draws the sticker at its place. */
    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** Draws the sticker in its own box, 0, 0, getWidth(), getHeight(). */
    void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    /** Whether the view point lies on the sticker. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        if (!matrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
