package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zero.magicshow.core.filter.MagicFilterType;

/**
 * Plain stand-in for the image-effects library's camera view and its camera device with the GL
 * preview (not served by the registry): there is no camera here, so the preview is a generated
 * frame (a gradient, one for each facing); the view remembers the facing, ratio and filter, tells
 * the init-filter listener once it is shown, and its engine focuses, switches the flash (back
 * camera only) and takes a picture, a frame of the preview's size handed to the listener.
 */
public class MagicCameraView2 extends View {

    /** Told of each picture taken. */
    public interface TakePhotoListener {
        void onTakePhoto(Bitmap bitmap);
    }

    /** The camera device: focus, flash and shutter. */
    public class CameraEngine2 {
        private boolean flash;

        /** Focuses at (x, y); done runs once focusing is over. */
        public void focusOnTouch(float x, float y, Runnable done) {
            handler.postDelayed(done, 500);
        }

        /** Switches the flash; a front camera has none. Returns the new state. */
        public boolean switchFlash(boolean on) {
            flash = on && isBack;
            return flash;
        }

        /** Takes a picture and hands it to the listener on the main thread. */
        public void takePicture() {
            Bitmap picture = frame(Math.max(1, getWidth()), Math.max(1, getHeight()));
            handler.post(() -> {
                if (takePhotoListener != null) {
                    takePhotoListener.onTakePhoto(picture);
                }
            });
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CameraEngine2 engine = new CameraEngine2();
    private final Rect bounds = new Rect();
    private boolean isBack = true;
    private float ratio;
    private MagicFilterType filterType = MagicFilterType.NONE;
    private Runnable initFilterListener;
    private TakePhotoListener takePhotoListener;

    public MagicCameraView2(Context context) {
        super(context);
    }

    /** There is no surface here, so the order is that of the views. */
    public void setZOrderOnTop(boolean onTop) {
    }

    /** Height over width of the preview. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setIsBackCamera(boolean back) {
        isBack = back;
    }

    /** Switches between the back and front camera; returns whether the back one was in use before. */
    public boolean switchCamera() {
        boolean wasBack = isBack;
        isBack = !isBack;
        engine.flash = false;
        invalidate();
        return wasBack;
    }

    public void setFilter(MagicFilterType type) {
        filterType = type;
        invalidate();
    }

    public void setInitFilterListener(Runnable listener) {
        initFilterListener = listener;
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
        takePhotoListener = listener;
    }

    public CameraEngine2 getCameraEngine2() {
        return engine;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the preview is ready once shown: its filter can be set now
        handler.post(() -> {
            if (initFilterListener != null) {
                initFilterListener.run();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, ratio > 0 ? Math.min(height, Math.round(width * ratio)) : height);
    }

    /** What the camera sees, w x h. */
    private Bitmap frame(int w, int h) {
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 255 * x / w;
                int g = 255 * y / h;
                pixels[y * w + x] = 0xFF000000 | (isBack ? r << 16 | g << 8 | 128 : 128 << 16 | g << 8 | r);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(frame(64, 64), null, bounds, null);
    }
}
