package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Small working replacement for the image-effects library's mosaic view (not served by the
 * registry): the picture is shown centred and fitted; each finger stroke turns the blocks it
 * passes over (three blocks wide, a block is the mosaic size on screen) into one colour each.
 * undo() undoes a stroke, redo() redoes it.
 */
public class MosaicView extends AppCompatImageView {

    private static final class Stroke {
        final int block;
        final Set<Point> cells = new LinkedHashSet<>();

        Stroke(int block) {
            this.block = block;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private float mosaicSize = 10f;
    private Bitmap source;
    private Bitmap painted;
    private Stroke current;
    private float lastX;
    private float lastY;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMosaicSize(float size) {
        mosaicSize = size;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        painted = bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, true);
        strokes.clear();
        undone.clear();
        current = null;
        super.setImageBitmap(painted);
    }

    /** Undo: takes back the last stroke. */
    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        undone.add(strokes.remove(strokes.size() - 1));
        current = null;
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        painted.setPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        for (Stroke stroke : strokes) {
            paint(stroke);
        }
        invalidate();
    }

    /** Redo: puts back the last stroke taken back. */
    public void redo() {
        if (undone.isEmpty()) {
            return;
        }
        Stroke stroke = undone.remove(undone.size() - 1);
        strokes.add(stroke);
        paint(stroke);
        invalidate();
    }

    /** Whether anything is painted. */
    public boolean isPainted() {
        return !strokes.isEmpty();
    }

    public Bitmap getImageBitmap() {
        return painted;
    }

    /** view pixels per picture pixel (the picture is fitted and centred) */
    private float scale() {
        return Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return false;
        }
        float scale = scale();
        // picture coordinates of the touch
        float x = (event.getX() - (getWidth() - source.getWidth() * scale) / 2) / scale;
        float y = (event.getY() - (getHeight() - source.getHeight() * scale) / 2) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(Math.max(1, Math.round(mosaicSize / scale)));
                strokes.add(current);
                undone.clear();
                lastX = x;
                lastY = y;
                // fall through: the first point is painted too
            case MotionEvent.ACTION_MOVE:
                Stroke stroke = current;
                if (stroke == null) {
                    return true;
                }
                // every half block along the way from the last point
                int steps = (int) (Math.hypot(x - lastX, y - lastY) * 2 / stroke.block) + 1;
                for (int i = 1; i <= steps; i++) {
                    float px = lastX + (x - lastX) * i / steps;
                    float py = lastY + (y - lastY) * i / steps;
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dy = -1; dy <= 1; dy++) {
                            int cx = (int) Math.floor(px / stroke.block) + dx;
                            int cy = (int) Math.floor(py / stroke.block) + dy;
                            if (cx >= 0 && cy >= 0 && cx * stroke.block < source.getWidth()
                                    && cy * stroke.block < source.getHeight()) {
                                stroke.cells.add(new Point(cx, cy));
                            }
                        }
                    }
                }
                lastX = x;
                lastY = y;
                paint(stroke);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // a stroke that missed the picture is no stroke
                if (current != null && current.cells.isEmpty()) {
                    strokes.remove(current);
                }
                current = null;
                return true;
            default:
                return true;
        }
    }

    /** Fills each block of the stroke with the source colour at the block's centre. */
    private void paint(Stroke stroke) {
        int[] pixels = new int[stroke.block * stroke.block];
        for (Point cell : stroke.cells) {
            int left = cell.x * stroke.block;
            int top = cell.y * stroke.block;
            int width = Math.min(stroke.block, source.getWidth() - left);
            int height = Math.min(stroke.block, source.getHeight() - top);
            Arrays.fill(pixels, source.getPixel(left + width / 2, top + height / 2));
            painted.setPixels(pixels, 0, width, left, top, width, height);
        }
    }
}
