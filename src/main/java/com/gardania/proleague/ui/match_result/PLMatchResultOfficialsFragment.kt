/*
 * Shows the officials of the match held by the grandparent PLMatchResultFragment: once the view
 * model is ready it sends a GetMatchOfficials intent with the match id, and processState renders
 * each state the controller emits. On a successful response the official whose slug is "referee"
 * fills the header block (managerInfoLayout), and the remaining officials fill the officialsList
 * RecyclerView. initViews must configure the list's layout manager and spacing before any adapter
 * is assigned, because setData only swaps adapters.
 */
package com.gardania.proleague.ui.match_result

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_details.PLMatchOfficialsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.match_details.Official
import com.gardania.proleague.network.response.match_details.PLMatchOfficialsResponse
import com.gardania.proleague.network.response.player.Url
import com.gardania.proleague.ui.news.mvi.PLMatchResultController
import com.gardania.proleague.ui.news.mvi.PLMatchResultIntent
import com.gardania.proleague.ui.news.mvi.PLMatchResultState
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView
import com.gardania.proleague.network.common.PLAPIConstants

class PLMatchResultOfficialsFragment : PLPLBaseViewModelFragment<PLMatchResultIntent,PLMatchResultState,PLMatchResultController>(PLMatchResultController::class.java) {

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_fixture_officials
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initUi()
        setAdapter()
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            if (isVisible) {

            }
        }
    }

    /**
     * The line-up pager's parent must be a PLMatchResultFragment, or this cast throws. No request is sent while
     * the parent has no matchData.
     */
    override fun onViewModelReady() {
        (parentFragment?.parentFragment as PLMatchResultFragment).getMatchData()?.let {
            // The controller answers this intent through processState, which ends in setData.
            invokeIntent(PLMatchResultIntent.GetMatchOfficials(it.id))
        }
    }

    /**
     * Loading starts the progress state; Failure hands the error to manageError before stopping
     * it; a result stops progress before rendering so the list is drawn after the loader is
     * cleared.
     */
    override fun processState(state: PLMatchResultState) {
        when (state) {
            is PLMatchResultState.Loading -> requestDidStart()
            is PLMatchResultState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLMatchResultState.GetMatchOfficials -> {
                requestDidFinish()
                setData(state.matchOfficialsResponse)
            }
        }
    }

    /**
     * Rendering happens only when statusCode equals SUCCESS_CODE and data is non-null; any other
     * response leaves the views as they were.
     */
    private fun setData(matchOfficialsResponse: PLMatchOfficialsResponse) {
        if (matchOfficialsResponse.statusCode != null) {
            if (matchOfficialsResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
                val data = matchOfficialsResponse.data
                if (data != null) {

                    if (!data.officials.isNullOrEmpty()) {
                        // The header is made visible here, but setRefereeData hides it again when
                        // no referee is found.
                        requireView().findViewById<LinearLayout>(R.id.managerInfoLayout)?.visible()
                        val referee =
                            data.officials.orEmpty().firstOrNull() { it.slug == "referee" }
                        setRefereeData(data.url, referee)
                        // The referee is shown separately, so it is taken out of the officials list
                        setOfficialsAdapter(
                            data.url, (data.officials as ArrayList<Official>).apply {
                            remove(referee)
                        })
                    }else{
                        // With no officials the header is hidden and an empty adapter replaces any
                        // earlier one, so rows from a previous response disappear.
                        requireView().findViewById<LinearLayout>(R.id.managerInfoLayout)?.gone()
                        val adapter =
                            PLMatchOfficialsAdapter(requireContext(),ArrayList(), null){}
                        requireView().findViewById<RecyclerView>(R.id.officialsList).adapter = adapter

                    }
                }
            }
        }
    }

    private fun setOfficialsAdapter(url: Url?, officials: List<Official>?) {
        // The trailing lambda is the adapter's item callback and does nothing here.
        val  adapter =  PLMatchOfficialsAdapter(requireContext(),officials, url){}
        requireView().findViewById<RecyclerView>(R.id.officialsList).adapter = adapter
    }

    private fun setRefereeData(url: Url?, referee: Official?) {
        referee?.let { referee->
            requireView().findViewById<LinearLayout>(R.id.managerInfoLayout).visible()
            PLUtils.setValueToView(requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.refereeName), referee.nickName)
            PLUtils.setValueToView(requireView().findViewById<PLNotoSansBoldTextView>(R.id.countryName), referee.countyName)
            // Each image path is the url base plus "/" plus the official's own value, e.g. base
            // "img/flags" and flag "x.png" give "img/flags/x.png"; a null url or base leaves only
            // the official's value.
            requireView().findViewById<ImageView>(R.id.flagImage).load("${url?.flag?.let { "$it/" } ?: ""}${referee.flag}")
            requireView().findViewById<AppCompatImageView>(R.id.profile).load("${url?.smallImage?.let { "$it/" } ?: ""}${referee.smallImage}",R.drawable.account_setting_icon_new)
        }?: run {
            requireView().findViewById<LinearLayout>(R.id.managerInfoLayout).gone()
        }
    }

    private fun initUi() {
        // Set once here so that every later adapter swap in setData reuses the same manager and
        // decoration.
        requireView().findViewById<RecyclerView>(R.id.officialsList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.officialsList)
            .setVerticalItemDecoration(PLUtils.getDimen(getActivityContext(), R.dimen.margin_medium), 0)
    }

    private fun setAdapter() {

    }

}
