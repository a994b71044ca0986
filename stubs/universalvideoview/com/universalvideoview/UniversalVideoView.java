// Stand-in for UniversalVideoView: the framework's VideoView (which plays the URI through
// MediaPlayer) that drives a UniversalMediaController, reports start, pause and buffering to a
// callback, and switches a full-screen flag that the callback lays out.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Routes preparing, buffering info and errors to the controller's loading view and to the
 * callback. The prepared MediaPlayer is kept until a new path or stopPlayback clears it, and
 * onStart/onPause reach the callback only while it is kept. The full-screen flag only updates the
 * controller and calls onScaleChange.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private UniversalMediaController controller;
    private VideoViewCallback callback;
    private MediaPlayer player;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(mp -> {
            player = mp;
            if (controller != null) controller.showLoading(false);
            if (callback != null) callback.onBufferingEnd(mp);
        });
        super.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (controller != null) controller.showLoading(true);
                if (callback != null) callback.onBufferingStart(mp);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (controller != null) controller.showLoading(false);
                if (callback != null) callback.onBufferingEnd(mp);
            }
            return false;
        });
        super.setOnErrorListener((mp, what, extra) -> {
            if (controller != null) controller.showLoading(false);
            return false;
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setVideoPath(String path) {
        player = null;
        if (controller != null) controller.showLoading(true);
        super.setVideoPath(path);
    }

    @Override
    public void start() {
        super.start();
        if (controller != null) controller.update();
        if (player != null && callback != null) callback.onStart(player);
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) controller.update();
        if (player != null && callback != null) callback.onPause(player);
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        player = null;
        if (controller != null) controller.update();
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen == fullscreen) return;
        this.fullscreen = fullscreen;
        if (controller != null) controller.update();
        if (callback != null) callback.onScaleChange(fullscreen);
    }
}
