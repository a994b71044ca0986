/*
 * Shows the play-off knockout standings as one image, loaded from the response that the parent
 * PLHomeStandingsPlayOffsFragment already holds once the view model is ready. The state handler
 * only drives the progress indicator and error display. A holder can set onCreatedCallback to
 * learn when the view exists.
 */
package com.gardania.proleague.ui.home

import android.os.Bundle
import android.view.View
import com.gardania.proleague.R
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.utils.load
import kotlinx.android.synthetic.main.fragment_pl_home_play_offs_knockout.view.*

class PLHomePlayOffKnockoutFragment :
    PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(PLHomeController::class.java) {

    // Run after the base view setup in onViewCreated, so the holder can act on a fully created
    // view.
    var onCreatedCallback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreatedCallback?.invoke()
    }

    override fun getLayoutId(): Int = R.layout.fragment_pl_home_play_offs_knockout

    override fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    // The PlayOffStandings state only ends the progress indicator, and the image is not loaded
    // here.
    override fun processState(state: PLHomeState) {
        if (state is PLHomeState.Loading) {
            requestDidStart()
        } else if (state is PLHomeState.Failure) {
            manageError(state.errorData)
            requestDidFinish()
        } else if (state is PLHomeState.PlayOffStandings) {
            requestDidFinish()
        }
    }

    override fun onViewModelReady() {
        // The cast throws if this fragment is not nested in a PLHomeStandingsPlayOffsFragment.
        val parent = parentFragment as PLHomeStandingsPlayOffsFragment
        // If the parent has no response yet, no image is loaded, and nothing else in this class
        // loads it later.
        parent.playOffStandingsResponse?.let {  response ->
            val knockOutStandingResponse = response
            requireView().ivStandings.load(knockOutStandingResponse.data?.standingImage)
        }
    }
}
