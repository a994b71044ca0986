/*
 * Records a video with the camera view and hands the recorded file back to the calling screen as
 * the activity result. Tapping start grows the start image to its layout's height over 500 ms, and
 * recording begins only when that animation ends; tapping stop shrinks the stop image and then
 * stops recording. The camera listener runs a chronometer during recording and passes the finished
 * video to videoDone, which always finishes the activity. The isFromBack flag links a back press
 * to that final step, so a recording ended by back is deleted and reported as canceled.
 */
package com.gardania.proleague.ui.media

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.RelativeLayout
import butterknife.OnClick
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.visible
import java.io.File

class PLMediaActivity : PLBaseActivity() {

    /**
     * Set only in onBackPressed and read in videoDone, where it decides whether the finished file
     * is kept or deleted.
     */
    private var isFromBack: Boolean = false

    override fun getIntentData() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_video
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Binding the camera to this activity's lifecycle lets it open and close with the screen;
        // the listener added next drives the chronometer and the result.
        findViewById<CameraView>(R.id.camera).setLifecycleOwner(this)
        findViewById<CameraView>(R.id.camera).addCameraListener(Listener())
    }

    @OnClick(R.id.startVideo)
    fun startVideo() {
        val startImage = findViewById<ImageView>(R.id.startImage)
        val startVideo = findViewById<RelativeLayout>(R.id.startVideo)
        animate(startImage, startVideo.measuredHeight, true)
    }

    @OnClick(R.id.stopVideo)
    fun stopVideo() {
        // Only a running recording triggers the shrink animation, so a stop tap while idle does
        // nothing.
        if (findViewById<CameraView>(R.id.camera).isTakingVideo) {
            val stopImage = findViewById<ImageView>(R.id.stopImage)
            val stopVideo = findViewById<RelativeLayout>(R.id.stopVideo)
            // The target is half the stop layout's height, so a 200 px layout shrinks the image to
            // 100 px.
            animate(stopImage, stopVideo.measuredHeight / 2, false)
        }
    }

    // Resizes the button image, then starts or stops recording once the animation ends
    private fun animate(viewToAnimate: ImageView, measuredHeight: Int, isCapture: Boolean) {
        // Animates from the image's current measured height to the target, for example from 80 to
        // 200; each step writes the same value to width and height so the image stays square.
        val va = ValueAnimator.ofInt(viewToAnimate.measuredHeight, measuredHeight)
        va.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = viewToAnimate.layoutParams
            layoutParams.height = value
            layoutParams.width = value
            viewToAnimate.layoutParams = layoutParams
        }
        va.duration = 500
        va.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // The recording action waits for the resize to finish, so start and stop take effect
            // about half a second after the tap.
            override fun onAnimationEnd(animation: Animator) {
                if (isCapture) {
                    captureVideo()
                } else {
                    findViewById<CameraView>(R.id.camera).stopVideo()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        va.start()
    }

    /**
     * Returns early while recording, so a second start tap cannot begin another video. The file
     * goes in the app's internal files directory as user id, underscore, current epoch
     * milliseconds and ".mp4", for example "7_123456789.mp4".
     */
    internal fun captureVideo() {
        if (findViewById<CameraView>(R.id.camera).isTakingVideo) {
            return
        }
        findViewById<CameraView>(R.id.camera).takeVideo(
            File(
                filesDir,
                PLPreferenceUtil.getUserId(activityContext).toString() + "_" + System.currentTimeMillis() + ".mp4"
            )
        )

    }

    inner class Listener : CameraListener() {

        override fun onCameraOpened(options: CameraOptions) {}

        override fun onVideoRecordingStart() {
            super.onVideoRecordingStart()
            // Setting the base to the current elapsed time makes the chronometer count from zero
            // when recording actually starts.
            findViewById<Chronometer>(R.id.timeForVideo).base = SystemClock.elapsedRealtime()
            findViewById<Chronometer>(R.id.timeForVideo).visible()
            findViewById<Chronometer>(R.id.timeForVideo).start()
        }

        /**
         * Reached after stopVideo, whether it came from the stop button or from a back press; the
         * timer stops before the result is handled.
         */
        override fun onVideoTaken(result: VideoResult) {
            super.onVideoTaken(result)
            findViewById<Chronometer>(R.id.timeForVideo).stop()
            videoDone(result)
        }
    }

    /**
     * A back-press stop deletes the file and returns RESULT_CANCELED; otherwise the File goes into
     * the intent under "VIDEO_CAPTURE_FILE" with RESULT_OK. Both paths then close the activity.
     */
    private fun videoDone(result: VideoResult) {
        if (isFromBack) {
            result.file.delete()
            setResult(Activity.RESULT_CANCELED,intent)
        } else {
            intent.putExtra("VIDEO_CAPTURE_FILE", result.file)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    /**
     * While recording, back only stops the camera, and the activity closes later through
     * onVideoTaken and videoDone; when idle, back behaves normally.
     */
    override fun onBackPressed() {
        isFromBack = true
        val camera = findViewById<CameraView>(R.id.camera)
        if (camera != null && camera.isTakingVideo) {
            camera.stopVideo()
        } else {
            super.onBackPressed()
        }
    }
}
