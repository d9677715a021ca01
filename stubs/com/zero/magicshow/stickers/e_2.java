package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Part of the small working replacement for the image-effects library's stickers: a text sticker
 * with its typeface (C/w), colour (B/u) and alpha (y/s); x() fits its box to the text.
 */
public class e_2 extends c {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private int color = Color.WHITE;
    private int alpha = 255;
    private int width = 1;
    private int height = 1;

    public e_2(String text) {
        super(null);
        this.text = text;
        paint.setTextSize(64f);
    }

    public void C(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public Typeface w() {
        return paint.getTypeface();
    }

    public void B(int color) {
        this.color = color;
    }

    public int u() {
        return color;
    }

    public void y(int alpha) {
        this.alpha = alpha;
    }

    public int s() {
        return alpha;
    }

    /** Fits the box to the text, keeping its centre in place. */
    public void x() {
        int newWidth = Math.max(1, Math.round(paint.measureText(text)));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int newHeight = Math.max(1, Math.round(metrics.descent - metrics.ascent));
        matrix.preTranslate((width - newWidth) / 2f, (height - newHeight) / 2f);
        width = newWidth;
        height = newHeight;
    }

    @Override
    int getWidth() {
        return width;
    }

    @Override
    int getHeight() {
        return height;
    }

    @Override
    void drawContent(Canvas canvas) {
        paint.setColor(color);
        paint.setAlpha(alpha);
        canvas.drawText(text, 0, -paint.getFontMetrics().ascent, paint);
    }
}
