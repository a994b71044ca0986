/*
 * Plays one YouTube video whose URL arrives in the "video_url" intent extra. onCreate reads the
 * extra and hands it to initYouTubePlayerView only when it contains "youtube" in any letter case.
 * Once the player reports ready, the listener stores the player, pulls the video ID out of the URL
 * with extractYTId, and then loads or cues the video depending on the lifecycle state. It also
 * registers a fullscreen listener that switches the screen orientation. The player view must come
 * from the layout before any of this runs, because the init path dereferences it with !!.
 */
package com.gardania.proleague.ui.common

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Lifecycle
import butterknife.OnClick
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseActivity
import java.util.regex.Pattern

class PLYotubeVideoPlayerActivity : PLBaseActivity() {

    private val videoIds = arrayOf("6JYIGclVQdw", "LvetJ9U_tVY") // 2 video IDs
    var data: String? =null

    var youTubePlayerView: YouTubePlayerView? = null
    var player: YouTubePlayer? = null
    private var fullScreenListener: FullscreenListener? = null


    override fun getIntentData() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        youTubePlayerView = findViewById(R.id.youtube_player_view)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        data = intent.getStringExtra("video_url")
        // A null extra, or a URL without "youtube" in it, leaves the view uninitialized, so
        // nothing plays and player stays null.
        if (data?.contains("youtube",true) == true) {
            initYouTubePlayerView(data!!)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vidieo_playbac
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow finishes the activity and still falls through to super, which returns its
        // own result.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfiguration: Configuration) {
        super.onConfigurationChanged(newConfiguration)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    @OnClick(R.id.cv_back)
    fun back() {
        finish()
    }



    private fun initYouTubePlayerView(videoUrl: String){
        initPlayerMenu()
        // Registering the view as a lifecycle observer lets the library tie the player to the
        // activity lifecycle; it relies on the view being found in onCreate.
        lifecycle.addObserver(youTubePlayerView!!)
        youTubePlayerView?.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                super.onReady(youTubePlayer)
                // Kept for use outside this listener; it is null until the player reports ready.
                player = youTubePlayer
                // extractYTId returns "error" rather than null when nothing matches, so that
                // value is skipped here.
                extractYTId(videoUrl)?.takeIf { it != "error" }?.let { loadVideo(youTubePlayer, it) }
                addFullScreenListenerToPlayer(youTubePlayer)
                setPlayNextVideoButtonClickListener(youTubePlayer)
            }
        })
    }

    // Plays right away when the activity is resumed, otherwise only cues the video
    private fun loadVideo(youTubePlayer: YouTubePlayer, it: String) {
        // For example, if the player becomes ready while the activity is only STARTED, the video
        // is cued and waits for a tap instead of autoplaying.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            youTubePlayer.loadVideo(it, 0f)
        } else {
            youTubePlayer.cueVideo(it, 0f)
        }
    }

    private fun setPlayNextVideoButtonClickListener(youTubePlayer: YouTubePlayer) {
    }

    private fun addFullScreenListenerToPlayer(youTubePlayer: YouTubePlayer) {
        youTubePlayerView!!.addFullscreenListener(object : FullscreenListener {

            override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
                // Entering fullscreen forces landscape and leaving it forces portrait rather than
                // returning to the sensor orientation.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                addCustomActionToPlayer(youTubePlayer)
            }

            override fun onExitFullscreen() {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        })
    }

    fun extractYTId(ytUrl: String): String? {
        // The return type is nullable, but the function returns "error" instead of null when no
        // match is found.
        var vId = "error"
        val pattern = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*")
        val matcher = pattern.matcher(ytUrl)
        if (matcher.find()) {
            vId = matcher.group()
        }
        return vId
    }

    private fun addCustomActionToPlayer(youTubePlayer: YouTubePlayer) {
    }

    private fun initPlayerMenu() {
    }

}
