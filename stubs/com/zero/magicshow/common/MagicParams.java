package com.zero.magicshow.common;

import android.content.Context;

/**
 * Stand-in for the image-effects library's context holder (not served by the registry): the
 * application sets it once; the library's views read it for resources.
 */
public final class MagicParams {
    public static Context context;

    private MagicParams() {
    }
}
