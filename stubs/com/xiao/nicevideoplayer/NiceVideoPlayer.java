package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/*
 * Small working replacement for the video player library com.xiao.nicevideoplayer (not served by
 * a registry): plays one source in an android.widget.VideoView under its controller and can fill
 * the window. Only the members the app calls.
 */
public class NiceVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private String url;
    private Map<String, String> headers;
    private TxVideoPlayerController controller;
    // where the player sat before it filled the window; null while it is not full screen
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** VideoView's media player is the only engine here, so every type plays the same way. */
    public void setPlayerType(int playerType) {
    }

    /** sets the source: an address or a content/resource uri, and the request headers (may be null) */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.player = this;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrent(this);
        Uri uri = Uri.parse(url);
        if (headers == null) {
            videoView.setVideoURI(uri);
        } else {
            videoView.setVideoURI(uri, headers);
        }
        videoView.start();
    }

    /** whether the player fills the window */
    public boolean isFullScreen() {
        return normalParent != null;
    }

    /**
     * Unlike the real player, this keeps the orientation and action bar and only moves into the
     * content view.
     */
    void enterFullScreen() {
        if (isFullScreen()) {
            return;
        }
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        moveTo(content, -1, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.onFullScreenChanged(true);
    }

    /** leaves full screen: the player goes back to its place in the layout */
    public void exitFullScreen() {
        if (!isFullScreen()) {
            return;
        }
        ViewGroup parent = normalParent;
        normalParent = null;
        moveTo(parent, normalIndex, normalParams);
        controller.onFullScreenChanged(false);
    }

    // Moving a VideoView drops its surface and with it the playback, so it goes on from the same place.
    private void moveTo(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
        int position = videoView.getCurrentPosition();
        boolean playing = videoView.isPlaying();
        ((ViewGroup) getParent()).removeView(this);
        parent.addView(this, index, params);
        videoView.seekTo(position);
        if (playing) {
            videoView.start();
        }
    }

    void release() {
        exitFullScreen();
        videoView.stopPlayback();
    }
}
