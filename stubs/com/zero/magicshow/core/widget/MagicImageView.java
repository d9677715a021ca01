package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.EnumMap;
import java.util.Map;

import com.zero.magicshow.core.filter.MagicFilterType;

/**
 * Plain stand-in for the image-effects library's GL picture view (not served by the registry): it
 * shows the picture as it is, remembers the filter type and the adjust values it is given, and
 * capture() captures the picture as shown for getBitmap(); until then getBitmap() is the picture.
 */
public class MagicImageView extends View {
    private final Map<MagicFilterType, Float> adjustValues = new EnumMap<>(MagicFilterType.class);
    private final Rect bounds = new Rect();
    private MagicFilterType filterType = MagicFilterType.NONE;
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

    public void setFilter(MagicFilterType type) {
        filterType = type;
        invalidate();
    }

    public MagicFilterType getFilterType() {
        return filterType;
    }

    /** Remembers an adjust value (brightness, contrast, ...) for its type. */
    public void setAdjust(float value, MagicFilterType type) {
        adjustValues.put(type, value);
        invalidate();
    }

    /** Captures the picture as shown; getBitmap() returns it. */
    public void capture() {
        Bitmap shown = picture;
        captured = shown == null ? null : shown.copy(Bitmap.Config.ARGB_8888, false);
    }

    public Bitmap getBitmap() {
        return captured != null ? captured : picture;
    }

    /** Draws again. */
    public void requestRender() {
        invalidate();
    }

    /** Back to no filter. */
    public void resetFilter() {
        filterType = MagicFilterType.NONE;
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
