package com.zero.magicshow.stickers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Part of the small working replacement for the image-effects library's stickers: adding a sticker
 * from a picture resource or a drawable (addSticker) or a text (addTextSticker) to the sticker
 * view.
 */
public final class StickerUtils {
    private StickerUtils() {
    }

    public static void addSticker(StickerView view, int resId) {
        addSticker(view, ContextCompat.getDrawable(view.getContext(), resId));
    }

    public static void addSticker(StickerView view, Drawable drawable) {
        view.add(new Sticker(drawable));
    }

    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, int alpha) {
        TextSticker sticker = new TextSticker(text);
        sticker.setTypeface(typeface);
        sticker.setTextColor(color);
        sticker.setTextAlpha(alpha);
        sticker.resizeText();
        view.add(sticker);
    }
}
