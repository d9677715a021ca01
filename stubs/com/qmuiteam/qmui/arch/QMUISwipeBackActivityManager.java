package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * Stand-in for QMUI arch's swipe-back activity manager (not served by the registry): init(app) is its
 * set-up; no screen here swipes back to the one below it, so there is nothing to keep.
 */
public final class QMUISwipeBackActivityManager {
    private QMUISwipeBackActivityManager() {
    }

    /**
     * This does nothing here, while the real manager tracks the app's activities.
     */
    public static void init(Application application) {
    }
}
