package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * Stand-in for QMUI arch's swipe-back activity manager (not served by the registry): d(app) is its
 * set-up; no screen here swipes back to the one below it, so there is nothing to keep.
 */
public final class e_2 {
    private e_2() {
    }

    public static void d(Application application) {
    }
}
