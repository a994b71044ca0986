/*
 * Displays a list of media in a swipeable pager that starts at a given position, with a page
 * indicator and an "N of M" title. onCreate reads the list and the start index from the arguments.
 * initViews then builds the pager through setMediaPager, which sets the adapter, attaches the
 * indicator, jumps to the start page and keeps the title in step with the selected page.
 */
package com.gardania.proleague.ui.news

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.news.PLGalleryAdapter
import com.gardania.proleague.adapters.news.PLMediaPreviewViewPager
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.models.PLMedia
import com.gardania.proleague.ui.common.PLContainerActivity
import kotlinx.android.synthetic.main.fragment_pl_media_preview.*

class PLMediaPreviewFragment : PLBaseFragment() {

    private var medias: ArrayList<PLMedia>? = null

    var adapter: PLGalleryAdapter? = null

    private var currentIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            (getSerializable("MEDIAS") as ArrayList<PLMedia>?)?.let { medias = it }
            // Bundle.getInt returns 0 when the key is missing, so the pager then opens on the
            // first page.
            currentIndex = getInt("CURRENT_POSITION")
        }
    }

    override fun initViews(
        view: View,
        savedInstanceState: Bundle?
    ) {
        setMediaPager()
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            if (isVisible) {

            }
        }
    }

    private fun setMediaPager() {
        gallery.adapter =
            PLMediaPreviewViewPager(
                getActivityContext(),
                medias
            )
        // The adapter is set before the indicator is attached and before currentItem is set, so
        // both act on the populated pager.
        galleryIndicator.attachToPager(gallery)
        gallery.currentItem = currentIndex
        // The title is 1-based: a currentIndex of 2 with 5 medias reads "3 of 5".
        titleText?.text = "${currentIndex + 1} of ${medias?.size}"
        // Of the three callbacks, only onPageSelected does any work.
        gallery.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The title only follows swipes when the host activity is a PLContainerActivity;
                // otherwise it keeps the text set above.
                if (getLifecycleActivity() is PLContainerActivity) {
                    titleText?.text = "${position + 1} of ${medias?.size}"
                }
            }

        })
    }

    @OnClick(R.id.back)
    fun back() {
        if (getActivityContext() is Activity) {
            getActivityContext().onBackPressed()
        } else {
            getActivityContext().finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_pl_media_preview
}
