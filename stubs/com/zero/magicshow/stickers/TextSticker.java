package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Part of the small working replacement for the image-effects library's stickers: a text sticker
 * with its typeface, colour and alpha; resizeText() fits its box to the text.
 */
public class TextSticker extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private int color = Color.WHITE;
    private int alpha = 255;
    private int width = 1;
    private int height = 1;

    public TextSticker(String text) {
        super(null);
        this.text = text;
        paint.setTextSize(64f);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public int getTextColor() {
        return color;
    }

    public void setTextAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getTextAlpha() {
        return alpha;
    }

    /** Fits the box to the text, keeping its centre in place. */
    public void resizeText() {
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
