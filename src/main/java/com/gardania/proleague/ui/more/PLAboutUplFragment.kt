/*
 * Shows the league's about screen by asking the shared More controller for about data and
 * rendering the states it emits. Loading and Failure drive the base class's progress and error
 * handling. GetAbout fills three counters, two HTML text blocks and a three-column partners grid,
 * then makes the top layout visible. The content is bound only when the status code equals the
 * success constant and the data is non-null.
 */
package com.gardania.proleague.ui.more

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.more.PLPartnersAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.about.PLAboutUPLResponse
import com.gardania.proleague.ui.more.mvi.PLMoreController
import com.gardania.proleague.ui.more.mvi.PLMoreIntent
import com.gardania.proleague.ui.more.mvi.PLMoreState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.network.common.PLAPIConstants

class PLAboutUplFragment : PLPLBaseViewModelFragment<PLMoreIntent, PLMoreState, PLMoreController>(
    PLMoreController::class.java
) {

    /**
     * The partners grid gets its three columns and spacing before any data arrives, so the adapter
     * set later only has to supply items.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setHeader(activityContext.resources.getString(R.string.about_uae_pro_league))
        requireView().findViewById<RecyclerView>(R.id.partnersList).setGridLayoutManager(3)
        requireView().findViewById<RecyclerView>(R.id.partnersList).setGridItemDecoration(
            3,
            PLUtils.getDimen(activityContext, R.dimen.margin_large_xxx),
            PLUtils.getDimen(activityContext, R.dimen.margin_small),
            false
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_about
    }

    /**
     * Goes back through the activity's onBackPressed when the context is an Activity, and calls
     * finish otherwise.
     */
    @OnClick(R.id.imageBack)
    fun back() {
        val activity = activityContext
        if (activity is Activity)
            activity.onBackPressed()
        else
            activityContext.finish()
    }

    /**
     * The request is sent only once the view model is ready, so every state it produces reaches
     * processState.
     */
    override fun onViewModelReady() {
        invokeIntent(PLMoreIntent.GetAbout)
    }

    /**
     * Loading starts the progress indicator, and Failure reports the error before ending it.
     * GetAbout ends progress before binding data. Any other state, such as GetContactUs, is
     * ignored here.
     */
    override fun processState(state: PLMoreState) {
        when (state) {
            is PLMoreState.Loading -> requestDidStart()
            is PLMoreState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLMoreState.GetAbout -> {
                requestDidFinish()
                setAboutData(state.aboutResponse)
            }
        }
    }

    private fun setAboutData(aboutResponse: PLAboutUPLResponse) {
        // Only the success code is handled, so any other status code leaves the screen unchanged
        // and shows no error.
        when (aboutResponse.statusCode) {
            PLAPIConstants.SUCCESS_CODE -> {
                // A null data block skips all binding, including the step that shows topLayout.
                aboutResponse.data?.let { aboutData ->
                    PLUtils.setValueToView(
                        requireView().findViewById<PLNotoSansBoldTextView>(R.id.matchesPerYear),
                        aboutData.matchesPerYear.toString()
                    )
                    PLUtils.setValueToView(
                        requireView().findViewById<PLNotoSansBoldTextView>(R.id.playerAssociated),
                        aboutData.playersAssociated.toString()
                    )
                    PLUtils.setValueToView(
                        requireView().findViewById<PLNotoSansBoldTextView>(R.id.totalClubs),
                        aboutData.clubs.toString()
                    )
                    // The about and mission texts are rendered as HTML, with a link callback that
                    // takes no action on clicks.
                    PLUtils.setTextViewHTML(
                        requireView().findViewById<PLNotoSansRegularTextView>(R.id.aboutText),
                        aboutData.aboutText.toString(),
                        object : PLUtils.ANLinkClickCallback {
                            override fun onClick(title: String, url: String) {}
                        })
                    PLUtils.setTextViewHTML(
                        requireView().findViewById<PLNotoSansRegularTextView>(R.id.ourMission),
                        aboutData.ourMission.toString(),
                        object : PLUtils.ANLinkClickCallback {
                            override fun onClick(title: String, url: String) {}
                        })
                    // The partners list may be null, and setPartnersAdapter handles that case
                    // itself.
                    setPartnersAdapter(aboutData.partners)
                    requireView().findViewById<ConstraintLayout>(R.id.topLayout).visible()
                }
            }
        }
    }

    private fun setPartnersAdapter(partners: List<String>?) {
        // The sponsors heading and the grid are shown only when there is at least one partner, but
        // the adapter is attached even for a null or empty list.
        requireView().findViewById<PLBukraMediumTextView>(R.id.tvOurSponers).visible(!partners.isNullOrEmpty())
        requireView().findViewById<RecyclerView>(R.id.partnersList).visible(!partners.isNullOrEmpty())
        val adapter = PLPartnersAdapter(activityContext, partners)
        requireView().findViewById<RecyclerView>(R.id.partnersList).adapter = adapter
        adapter.setOnItemClickListener {

        }
    }

}
