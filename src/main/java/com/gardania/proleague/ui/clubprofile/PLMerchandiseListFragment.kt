/*
 * Shows the current club's merchants in a two-column grid, and a tap on a merchant opens its link
 * in an external browser. The data comes from the app-wide PLApplication.clubDetails rather than
 * from this fragment's arguments or requests. The adapter is built when the news view model
 * reports ready. processState only toggles the loading callbacks and reports failures. A gallery
 * passed under "GALLERY" is read in onCreate.
 */
package com.gardania.proleague.ui.clubprofile

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.clubsprofile.PlMerchandiseListAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.models.PLMedia
import com.gardania.proleague.network.response.news.PLGalleryDetailsResponse
import com.gardania.proleague.ui.news.mvi.PLNewsController
import com.gardania.proleague.ui.news.mvi.PLNewsIntent
import com.gardania.proleague.ui.news.mvi.PLNewsState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.network.common.PLAPIConstants

class PLMerchandiseListFragment :
    PLPLBaseViewModelFragment<PLNewsIntent, PLNewsState, PLNewsController>(
        PLNewsController::class.java
    ) {

    private var gallery: PLGallery? = null
    /**
     * Filled only by setGalleryDetails on a success status code.
     */
    private var medias: ArrayList<PLMedia?>? = null
    var adapter: PlMerchandiseListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_merchandise
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Missing arguments or a missing "GALLERY" entry leave gallery null. An entry of another
        // type makes the cast throw ClassCastException.
        if (arguments != null) {
            val data = arguments?.getSerializable("GALLERY")
            if (data != null) {
                gallery = data as PLGallery
            }
        }
    }


    override fun onResume() {
        super.onResume()
        if (isAdded && isVisible) {

        }
    }


    /**
     * This is the only point where the grid gets its adapter. Because setAdapter calls
     * requireView, the view must exist before this runs.
     */
    override fun onViewModelReady() {
        setAdapter()
    }

    override fun processState(state: PLNewsState) {
        // Only Loading and Failure are handled; the statement form of when ignores every other
        // state. On Failure, the error is reported before the loading indicator is ended.
        when (state) {
            is PLNewsState.Loading -> {
                requestDidStart()
            }
            is PLNewsState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
        }
    }

    private fun setGalleryDetails(galleryDetailsResponse: PLGalleryDetailsResponse) {
        when (galleryDetailsResponse.statusCode) {
            // Responses with any other status code change nothing.
            PLAPIConstants.SUCCESS_CODE -> galleryDetailsResponse.data?.let {
                medias = it.medias as ArrayList<PLMedia?>?
                setAdapter()
            }
        }
    }

    private fun setAdapter() {
        // If clubDetails or its merchant list is null, the grid is left without an adapter.
        PLApplication.clubDetails?.team?.merchants?.let { merchants ->
            requireView().findViewById<RecyclerView>(R.id.merchandiseList).apply {
                setGridLayoutManager(2)
                setGridItemDecoration(
                    2,
                    PLUtils.getDimen(
                        activityContext,
                        R.dimen.margin_small
                    ),
                    PLUtils.getDimen(
                        activityContext,
                        R.dimen.margin_small
                    ),
                    true
                )
                // When merchants exist, clubDetails.url must not be null, or the !! throws
                // NullPointerException.
                this@PLMerchandiseListFragment.adapter = PlMerchandiseListAdapter(
                    merchants,
                    PLApplication.clubDetails?.url!!,
                    onItemClick = { merchant ->
                        if (merchant.url != null)
                            PLUtils.externalBrowserIntent(activityContext, merchant.url)
                    })

                // Inside apply, this resolves to RecyclerView.setAdapter, not to the fragment's
                // own setAdapter, so it does not recurse.
                setAdapter(this@PLMerchandiseListFragment.adapter)
            }
        }
    }

    private fun gotoGalleryScreen(position: Int) {

    }


    @OnClick(value = [(R.id.clBack)])
    fun back() {
        if (activityContext is Activity)
            activityContext.onBackPressed()
        else
            activityContext.finish()

    }
}
