package com.zero.magicshow.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Small working replacement for the image-effects library's crop view (not served by the registry):
 * the picture is shown centred and fitted, with a frame over it that the user moves (drag inside)
 * and resizes (drag a corner), free or held to the ratio given by setAspectRatio(w, h) when
 * setFixedAspectRatio(true). getCroppedImage() returns the part of the picture in the frame.
 */
public class CropImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    /** the picture's place in the view */
    private final RectF image = new RectF();
    private final float touchSize;
    private Bitmap bitmap;
    private boolean fixed;
    private float ratio = 1f;
    /** the corner dragged (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right), 4 moving, -1 none */
    private int dragging = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSize = 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
        resetFrame();
    }

    /** Sets the width to height ratio the frame keeps when it is fixed. */
    public void setAspectRatio(int width, int height) {
        ratio = (float) width / height;
        resetFrame();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        float scale = image.width() / bitmap.getWidth();
        int x = Math.max(0, Math.round((frame.left - image.left) / scale));
        int y = Math.max(0, Math.round((frame.top - image.top) / scale));
        int width = Math.min(bitmap.getWidth() - x, Math.round(frame.width() / scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(frame.height() / scale));
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, width), Math.max(1, height));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /** The frame over the whole picture, or the largest one of the ratio, centred. */
    private void resetFrame() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (fixed) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frame.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = -1;
                for (int corner = 0; corner < 4; corner++) {
                    if (Math.abs(x - cornerX(corner)) < touchSize && Math.abs(y - cornerY(corner)) < touchSize) {
                        dragging = corner;
                    }
                }
                if (dragging < 0 && frame.contains(x, y)) {
                    dragging = 4;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 4) {
                    float dx = Math.max(image.left - frame.left, Math.min(image.right - frame.right, x - lastX));
                    float dy = Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (dragging >= 0) {
                    resize(Math.max(image.left, Math.min(image.right, x)), Math.max(image.top, Math.min(image.bottom, y)));
                }
                invalidate();
                break;
            default:
                dragging = -1;
                break;
        }
        lastX = x;
        lastY = y;
        return dragging >= 0;
    }

    private float cornerX(int corner) {
        return corner % 2 == 0 ? frame.left : frame.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? frame.top : frame.bottom;
    }

    /** Moves the dragged corner to (x, y); the opposite corner stays. */
    private void resize(float x, float y) {
        float anchorX = cornerX(3 - dragging);
        float anchorY = cornerY(3 - dragging);
        float w = Math.abs(x - anchorX);
        float h = Math.abs(y - anchorY);
        if (fixed) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        if (w < touchSize * 2 || h < touchSize * 2) {
            return;
        }
        float left = dragging % 2 == 0 ? anchorX - w : anchorX;
        float top = dragging < 2 ? anchorY - h : anchorY;
        frame.set(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // dims the picture outside the frame, then draws the frame
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(touchSize / 8);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }
}
