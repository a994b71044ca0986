// Stand-in for UniversalVideoView's UniversalMediaController: a bar under the video with play /
// pause, a seek bar, the time played and a full-screen switch, and a loading view shown while
// the video buffers.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Builds a bottom bar with no hiding of its own, plus a loading view that starts hidden. update()
 * reads play state, duration and position from the linked UniversalVideoView, sets the icons, the
 * seek range and an m:ss time such as "1:05 / 3:20", and re-posts itself every 500 ms only while
 * playing. The video view calls update() and showLoading() whenever its state changes.
 */
public class UniversalMediaController extends FrameLayout {

    private final ImageButton playPause;
    private final SeekBar seekBar;
    private final TextView time;
    private final ImageButton fullscreen;
    private View loadingView;
    private UniversalVideoView videoView;

    private final Runnable ticker = this::update;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        playPause = new ImageButton(context);
        playPause.setBackground(null);
        playPause.setContentDescription("Play");
        playPause.setOnClickListener(v -> {
            if (videoView == null) return;
            if (videoView.isPlaying()) videoView.pause(); else videoView.start();
        });
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && videoView != null) videoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        time = new TextView(context);
        time.setTextColor(0xFFFFFFFF);
        fullscreen = new ImageButton(context);
        fullscreen.setBackground(null);
        fullscreen.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreen.setContentDescription("Full screen");
        fullscreen.setOnClickListener(v -> {
            if (videoView != null) videoView.setFullscreen(!videoView.isFullscreen());
        });
        bar.addView(playPause);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(time);
        bar.addView(fullscreen);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        update();
    }

    /** The layout shown over the video while it loads. */
    public void setOnLoadingView(int layoutId) {
        if (loadingView != null) removeView(loadingView);
        loadingView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView.setVisibility(GONE);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        update();
    }

    void showLoading(boolean show) {
        if (loadingView != null) loadingView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Brings the buttons, the seek bar and the time up to date with the player. */
    void update() {
        boolean playing = videoView != null && videoView.isPlaying();
        playPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playPause.setContentDescription(playing ? "Pause" : "Play");
        int duration = videoView == null ? 0 : Math.max(0, videoView.getDuration());
        int position = videoView == null ? 0 : Math.max(0, videoView.getCurrentPosition());
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        time.setText(format(position) + " / " + format(duration));
        fullscreen.setContentDescription(videoView != null && videoView.isFullscreen() ? "Exit full screen" : "Full screen");
        removeCallbacks(ticker);
        if (playing) postDelayed(ticker, 500);
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
