/*
 * Shows a gallery's media as a two-column grid and opens a full-screen preview when an item is
 * tapped. onCreate reads the gallery from the fragment arguments. Once the view model is ready,
 * the gallery id is sent as a GetGalleryDetails intent. processState then receives the resulting
 * states, toggles the request indicator and, on a details state, passes the response to
 * setGalleryDetails. That method stores the media list in medias, which setAdapter binds to the
 * grid and gotoGalleryScreen later forwards to a container activity along with the tapped
 * position.
 */
package com.gardania.proleague.ui.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.news.PLGalleryAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.models.PLMedia
import com.gardania.proleague.network.response.news.PLGalleryDetailsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.news.mvi.PLNewsController
import com.gardania.proleague.ui.news.mvi.PLNewsIntent
import com.gardania.proleague.ui.news.mvi.PLNewsState
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.fragment_pl_gallery_details.*
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

class PLGalleryDetailsFragment :
    PLPLBaseViewModelFragment<PLNewsIntent, PLNewsState, PLNewsController>(PLNewsController::class.java) {

    var adapter: PLGalleryAdapter? = null

    private var gallery: PLGallery? = null

    private var medias: ArrayList<PLMedia>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The gallery is read under the key "GALLERY"; if it is absent, gallery stays null.
        arguments?.apply {
            (getSerializable("GALLERY") as PLGallery?)?.let { gallery = it }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            if (isVisible) {

            }
        }
    }

    override fun initViews(
        view: View,
        savedInstanceState: Bundle?
    ) {
    }

    override fun onViewModelReady() {
        // gallery?.id is null when no gallery argument was supplied, and the intent is still built
        // and sent with that null id.
        invokeIntent(PLNewsIntent.GetGalleryDetails(gallery?.id))
    }

    override fun processState(state: PLNewsState) {
        when (state) {
            is PLNewsState.Loading -> {
                // Loading starts the request indicator, and both Failure and GetGalleryDetails
                // stop it, so each outcome closes what Loading opened.
                requestDidStart()
            }
            is PLNewsState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLNewsState.GetGalleryDetails -> {
                // The indicator is stopped before binding, whatever status code the response
                // carries.
                requestDidFinish()
                setGalleryDetails(state.galleryDetailsResponse)
            }
        }
    }

    private fun setGalleryDetails(galleryDetailsResponse: PLGalleryDetailsResponse) {
        // The status is converted to Int and matched against SUCCESS_CODE; any other code, or a
        // null status, matches no branch and leaves the grid unbound.
        when (galleryDetailsResponse.statusCode?.toInt()) {
            PLAPIConstants.SUCCESS_CODE -> {
                // A null data payload also skips binding.
                galleryDetailsResponse.data?.let {
                    // Keeping medias as an ArrayList matches the putExtra call in
                    // gotoGalleryScreen.
                    medias = it.medias as ArrayList<PLMedia>?
                    setAdapter()
                }
            }
        }

    }

    private fun setAdapter() {
        galleryList.setGridLayoutManager(2)
        // The span count of 2 matches the grid layout manager above, and margin_small is used for
        // both spacings.
        galleryList.setGridItemDecoration(
            2,
            PLUtils.getDimen(getActivityContext(), R.dimen.margin_small),
            PLUtils.getDimen(getActivityContext(), R.dimen.margin_small),
            false
        )
        adapter = PLGalleryAdapter(getActivityContext(), medias)
        galleryList.adapter = adapter
        // The clicked item is ignored; only its position is forwarded and becomes the preview's
        // starting page.
        adapter?.setOnItemClickListener { item, position ->
            gotoGalleryScreen(position)
        }
    }

    @OnClick(R.id.back)
    fun back() {
        if (getActivityContext() is Activity) {
            getActivityContext().onBackPressed()
        } else {
            getActivityContext().finish()
        }
    }

    @OnClick(R.id.share)
    fun share() {
        PLUtils.shareIntent(
            getActivityContext(),
            "Share"
        )
    }

    private fun gotoGalleryScreen(currentPosition: Int) {
        val intent = Intent(getActivityContext(), PLContainerActivity::class.java)
        // These extra keys include "MEDIAS" and "CURRENT_POSITION", the same keys
        // PLMediaPreviewFragment reads from its arguments.
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra(
            "FRAGMENT_ID", PLConstants.FRAGMENT_MEDIA_PREVIEW
        )
        // medias is the list last stored by setGalleryDetails.
        intent.putExtra("MEDIAS", medias)
        intent.putExtra("CURRENT_POSITION", currentPosition)
        startActivity(intent)
    }

    override fun getLayoutId(): Int = R.layout.fragment_pl_gallery_details
}
