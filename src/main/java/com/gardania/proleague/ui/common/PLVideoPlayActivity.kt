/*
 * Streams a video from a URL passed in the launch extras, using a UniversalVideoView with its
 * media controller. This activity receives the view's pause, start, buffering and scale callbacks.
 * The playback position is kept in mSeekPosition. It is captured in onPause, carried across
 * recreation by the instance-state bundle, and applied once in onBufferingEnd after onResume has
 * set the path again and started playback. Fullscreen changes arrive through onScaleChange. Back
 * presses leave fullscreen before closing the screen, and the screen closes itself when the video
 * completes.
 */
package com.gardania.proleague.ui.common

import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.OnClick
import com.universalvideoview.UniversalMediaController
import com.universalvideoview.UniversalVideoView
import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseActivity

class PLVideoPlayActivity : PLBaseActivity(),
    UniversalVideoView.VideoViewCallback {

    override fun getLayoutId(): Int {
        return R.layout.activity_fbvideo_play
    }

    override fun getIntentData() {

    }
    override fun initViews(savedInstanceState: Bundle?) {

    }

    private var VIDEO_URL: String=""

    internal var mVideoView: UniversalVideoView?=null
    internal lateinit var mMediaController: UniversalMediaController

    internal lateinit var mVideoLayout: View

    internal lateinit var mStart: TextView

    internal lateinit var mBottomLayout: View

    private var cachedHeight: Int = 0
    private var isFullscreen: Boolean = false

    /**
     * All extras reading, view lookup and player wiring happen here, so getIntentData and
     * initViews are left empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle: Bundle? = intent?.extras
        if (bundle != null) {
            // The URL comes from the same "video_url" extra key that the image viewer uses.
            VIDEO_URL = bundle.getString("video_url").toString()
        } else {
            finish()
        }
        mVideoLayout = findViewById<FrameLayout>(R.id.video_layout)

        mBottomLayout = findViewById<LinearLayout>(R.id.bottom_layout)


        mVideoView = findViewById(R.id.videoView)
        mMediaController = findViewById(R.id.media_controller) as UniversalMediaController
        mMediaController.setOnLoadingView(R.layout.pl_on_loading_layout)
        // The controller is attached before the callback is set, so its loading layout and
        // controls belong to this view from the first path that is set.
        mVideoView!!.setMediaController(mMediaController)


        setVideoAreaSize()


        mVideoView!!.setVideoViewCallback(this)

        mStart = findViewById(R.id.start) as TextView



        // Closing on completion means the screen never stays on a finished video.
        mVideoView!!.setOnCompletionListener{
            finish()
        }

    }

    @OnClick(R.id.back)
    fun onBack(){
        finish()
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause ")
        // The position is stored only when the video is playing, so pausing an already paused
        // video keeps the earlier stored position.
        if (mVideoView != null && mVideoView!!.isPlaying) {
            mSeekPosition = mVideoView!!.currentPosition
            Log.d(TAG, "onPause mSeekPosition=$mSeekPosition")
            mVideoView!!.stopPlayback()
        }
    }

    override fun onResume() {
        super.onResume()
        // Because onPause stopped playback, the path has to be set again before start can play
        // anything.
        setVideoAreaSize()
        // The seek position is kept, so onBufferingEnd seeks to it after a resume.
        mVideoView!!.start()
    }

    private fun setVideoAreaSize() {
        // Posting to the layout delays setting the path and requesting focus until after the
        // current layout pass.
        mVideoLayout.post {
            val width = mVideoLayout.width

            mVideoView!!.setVideoPath(VIDEO_URL)

            mVideoView!!.requestFocus()

        }
    }
    /**
     * This is the position to resume from, and zero means there is none. It is set by onPause or
     * onRestoreInstanceState and cleared by onBufferingEnd after a single seek.
     */
    private var mSeekPosition: Int = 0
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView!!.currentPosition)
        // The stored seek position is saved rather than the live position that is logged. For
        // example, if onPause stored 42000, a recreated activity restores 42000 and seeks there
        // once buffering ends.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition)
    }

    override fun onRestoreInstanceState(outState: Bundle) {
        super.onRestoreInstanceState(outState)
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY)
        Log.d(TAG, "onRestoreInstanceState Position=$mSeekPosition")
    }


    /**
     * Both branches give the layout MATCH_PARENT in each dimension. They differ only in whether
     * the bottom layout is shown and in the window fullscreen flag set below.
     */
    override fun onScaleChange(isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        if (isFullscreen) {
            val layoutParams = mVideoLayout.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            mVideoLayout.layoutParams = layoutParams
            mBottomLayout.visibility = View.GONE
        } else {
            val layoutParams = mVideoLayout.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            mVideoLayout.layoutParams = layoutParams
            mBottomLayout.visibility = View.VISIBLE
        }

        // For example, with isFullscreen true, show is false, so FLAG_FULLSCREEN is added and the
        // bottom layout is already gone.
        switchTitleBar(!isFullscreen)
    }

    private fun switchTitleBar(show: Boolean) {
        if (show) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * The pause, start and buffering-start callbacks only log; none of them touches mSeekPosition.
     */
    override fun onPause(mediaPlayer: MediaPlayer) { // Video pause
        Log.d(TAG, "onPause UniversalVideoView callback")
    }

    override fun onStart(mediaPlayer: MediaPlayer) { // Video start/resume to play
        Log.d(TAG, "onStart UniversalVideoView callback")
    }

    override fun onBufferingStart(mediaPlayer: MediaPlayer) {// stream start loading
        Log.d(TAG, "onBufferingStart UniversalVideoView callback")
    }

    /**
     * When buffering ends, playback jumps to a stored position above zero, once, and then starts. A
     * position of zero plays on from where it is.
     */
    override fun onBufferingEnd(mediaPlayer: MediaPlayer) {// stream end loading
        if (mSeekPosition > 0) {
            mVideoView!!.seekTo(mSeekPosition)
            mSeekPosition = 0
        }
        mVideoView!!.start()
    }

    /**
     * isFullscreen changes only in onScaleChange, so while it is true a back press only asks the
     * view to leave fullscreen.
     */
    override fun onBackPressed() {
        if (this.isFullscreen) {
            mVideoView!!.setFullscreen(false)
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        /**
         * This tag labels every log line in this activity.
         */
        private val TAG = "MainActivity"
        private val SEEK_POSITION_KEY = "SEEK_POSITION_KEY"
    }

}
