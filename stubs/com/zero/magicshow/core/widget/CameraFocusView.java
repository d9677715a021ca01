package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small working replacement for the image-effects library's focus mark (not served by the
 * registry): showFocus(x, y) shows a ring there, hideFocus() hides it.
 */
public class CameraFocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float x;
    private float y;

    public CameraFocusView(Context context) {
        this(context, null);
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 30 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 15);
        paint.setColor(Color.YELLOW);
        setVisibility(INVISIBLE);
    }

    /** Shows the mark at (x, y). */
    public void showFocus(float x, float y) {
        this.x = x;
        this.y = y;
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Hides the mark. */
    public void hideFocus() {
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
    }
}
