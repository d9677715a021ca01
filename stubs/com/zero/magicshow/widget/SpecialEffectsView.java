package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Small working replacement for the image-effects library's effect overlay (not served by the
 * registry): an image view whose picture the finger moves; reset() puts it back where it started.
 * The move is drawn by the view itself, so a drawing of the view shows it.
 */
public class SpecialEffectsView extends AppCompatImageView {
    private float dx;
    private float dy;
    private float lastX;
    private float lastY;

    public SpecialEffectsView(Context context) {
        this(context, null);
    }

    public SpecialEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the start place. */
    public void reset() {
        dx = 0;
        dy = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dx += event.getX() - lastX;
            dy += event.getY() - lastY;
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return getDrawable() != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(dx, dy);
        super.onDraw(canvas);
        canvas.restore();
    }
}
