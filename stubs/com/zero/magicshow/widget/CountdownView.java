package com.zero.magicshow.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small working replacement for the image-effects library's countdown label (not served by the
 * registry): it shows the seconds it is given; start(seconds) counts them down once a second on the
 * main thread and then tells the listener.
 */
public class CountdownView extends AppCompatTextView {
    private Runnable listener;
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left > 0) {
                setText(String.valueOf(left));
                postDelayed(this, 1000);
            } else {
                setText("");
                if (listener != null) {
                    listener.run();
                }
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSecond(String second) {
        setText(second);
    }

    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    /** Counts down from seconds, then tells the listener. */
    public void start(int seconds) {
        removeCallbacks(tick);
        left = seconds;
        setText(String.valueOf(left));
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开页面后不再倒数拍照
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
