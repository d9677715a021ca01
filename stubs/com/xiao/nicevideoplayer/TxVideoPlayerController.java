/*
 * Stands in for the library's controller with only a title bar and a full-screen text toggle; the
 * library's controller also has play, pause and progress controls.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/*
 * Small working replacement for the video player library com.xiao.nicevideoplayer (not served by
 * a registry): the controls over the picture, the title along the top and a full-screen toggle at
 * the bottom right.
 */
public class TxVideoPlayerController extends FrameLayout {
    NiceVideoPlayer player;
    private final TextView title;
    private final TextView fullScreen;

    public TxVideoPlayerController(Context context) {
        super(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x66000000);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullScreen = new TextView(context);
        fullScreen.setTextColor(Color.WHITE);
        fullScreen.setBackgroundColor(0x66000000);
        fullScreen.setPadding(pad, pad, pad, pad);
        addView(fullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        onFullScreenChanged(false);
        fullScreen.setOnClickListener(v -> {
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else {
                player.enterFullScreen();
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    void onFullScreenChanged(boolean full) {
        fullScreen.setText(full ? "退出全屏" : "全屏");
    }
}
