package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for QMUI arch's swipe-back wrapper (not served by the registry): a FrameLayout that
 * only keeps whether swiping back is on; no gesture closes the screen here.
 */
public class SwipeBackLayout extends FrameLayout {
    private boolean enableSwipeBack = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /**
     * The flag is only stored here, while the real layout turns the gesture on or off.
     */
    public void setEnableSwipeBack(boolean enable) {
        enableSwipeBack = enable;
    }
}
