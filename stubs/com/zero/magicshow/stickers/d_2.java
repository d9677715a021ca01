package com.zero.magicshow.stickers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Part of the small working replacement for the image-effects library's stickers: adding a
 * sticker from a picture resource (a), a drawable (b) or a text (c) to the sticker view.
 */
public final class d_2 {
    private d_2() {
    }

    public static void a(StickerView view, int resId) {
        b(view, ContextCompat.getDrawable(view.getContext(), resId));
    }

    public static void b(StickerView view, Drawable drawable) {
        view.add(new c(drawable));
    }

    public static void c(StickerView view, String text, int color, Typeface typeface, int alpha) {
        e_2 sticker = new e_2(text);
        sticker.C(typeface);
        sticker.B(color);
        sticker.y(alpha);
        sticker.x();
        view.add(sticker);
    }
}
