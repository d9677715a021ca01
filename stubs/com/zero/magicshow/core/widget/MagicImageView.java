package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.EnumMap;
import java.util.Map;

import g.d.a.k.b.c.b;

/**
 * Plain stand-in for the image-effects library's GL picture view (not served by the registry): it
 * shows the picture as it is, remembers the filter type and the adjust values it is given, and
 * i() captures the picture as shown for getBitmap(); until then getBitmap() is the picture.
 */
public class MagicImageView extends View {
    private final Map<b, Float> adjustValues = new EnumMap<>(b.class);
    private final Rect bounds = new Rect();
    private b filterType = b.NONE;
    private Bitmap picture;
    private Bitmap captured;

    public MagicImageView(Context context) {
        this(context, null);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no surface here, so the order is that of the views. */
    public void setZOrderOnTop(boolean onTop) {
    }

    public void setImageBitmap(Bitmap bitmap) {
        picture = bitmap;
        captured = null;
        invalidate();
    }

    public void setFilter(b type) {
        filterType = type;
        invalidate();
    }

    public b getFilterType() {
        return filterType;
    }

    /** Remembers an adjust value (brightness, contrast, ...) for its type. */
    public void h(float value, b type) {
        adjustValues.put(type, value);
        invalidate();
    }

    /** Captures the picture as shown; getBitmap() returns it. */
    public void i() {
        Bitmap shown = picture;
        captured = shown == null ? null : shown.copy(Bitmap.Config.ARGB_8888, false);
    }

    public Bitmap getBitmap() {
        return captured != null ? captured : picture;
    }

    /** Draws again. */
    public void g() {
        invalidate();
    }

    /** Back to no filter. */
    public void k() {
        filterType = b.NONE;
        adjustValues.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(picture, null, bounds, null);
        }
    }
}
