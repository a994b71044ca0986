/*
 * Shows one image, loaded from a URL passed in the launch extras, in a pinch-zoom view. The back
 * control closes the screen.
 */
package com.gardania.proleague.ui.common

import android.os.Bundle
import butterknife.OnClick
import com.jsibbold.zoomage.ZoomageView
import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseActivity
import com.gardania.proleague.utils.load

class PLPinchZoomImageViewActivity : PLBaseActivity() {
    private var IMAGE_URL: String=""
    override fun getLayoutId(): Int {
        return R.layout.activity_pinch_zoom_image_view
    }

    override fun getIntentData() {
        val bundle: Bundle? = this@PLPinchZoomImageViewActivity.intent?.extras
        if (bundle != null) {
            // The URL is read from the "video_url" extra key. With no extras at all, the activity
            // finishes instead of keeping a URL.
            IMAGE_URL = bundle.getString("video_url").toString()
        } else {
            finish()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<ZoomageView>(R.id.myZoomageView).load(activityContext, IMAGE_URL)
    }

    @OnClick(R.id.back)
    fun back() {
        finish()
    }

}
