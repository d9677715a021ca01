package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Small working replacement for the image-effects library's slider (not served by the registry):
 * a grey line over the whole range, a coloured line from the default value to the value, and a
 * thumb. Dragging moves the value in steps and reports it to onSeekChanged(); release and setValue()
 * report it to onSeekStopped().
 */
public class TwoLineSeekBar extends View {

    /** Told of the value and its percent of the range. */
    public interface OnSeekChangeListener {
        /** while the value is being dragged */
        void onSeekChanged(float value, float percent);

        /** when the value has been set */
        void onSeekStopped(float value, float percent);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float min = 0f;
    private float max = 100f;
    private float defaultValue = 0f;
    private float step = 1f;
    private float value = 0f;
    private OnSeekChangeListener listener;

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    /** Back to the default value. */
    public void reset() {
        value = defaultValue;
        invalidate();
    }

    /** Sets the range, the default value (also the value) and the step. */
    public void setSeekLength(int min, int max, int defaultValue, float step) {
        this.min = min;
        this.max = max;
        this.defaultValue = defaultValue;
        this.step = step;
        reset();
    }

    public void setValue(float value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onSeekStopped(this.value, percent());
        }
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private float percent() {
        return (value - min) * 100f / (max - min);
    }

    private float xOf(float v) {
        return radius + (getWidth() - 2 * radius) * (v - min) / (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float part = (event.getX() - radius) / (getWidth() - 2 * radius);
            float v = min + Math.round(part * (max - min) / step) * step;
            v = Math.max(min, Math.min(max, v));
            if (v != value) {
                value = v;
                invalidate();
                if (listener != null) {
                    listener.onSeekChanged(value, percent());
                }
            }
        } else if (action == MotionEvent.ACTION_UP && listener != null) {
            listener.onSeekStopped(value, percent());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xFFFF7A00);
        canvas.drawLine(xOf(defaultValue), y, xOf(value), y, paint);
        canvas.drawCircle(xOf(value), y, radius, paint);
    }
}
