/*
 * Shows the categories the user voted for in a season, together with the date the winners will be
 * announced. When the view model is ready, it sends one request built from the `COMPETITION_ID`
 * argument. The controller then answers through `processState`, which turns the loading indicator
 * on or off, shows errors, or fills the view through `updateUi`. The close buttons leave the
 * screen.
 */
package com.gardania.proleague.ui.voting

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.voting.PLMySeasonVoteAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.manofseason.PLMyNomineesResponse
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthController
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthIntent
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.getDimen
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView

class PLThanksForSeasonVotingFragment : PLPLBaseViewModelFragment<PLManOfTheMonthIntent, PLManOfTheMonthState, PLManOfTheMonthController>(PLManOfTheMonthController::class.java) {

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val title = activityContext.resources.getString(R.string.thanks_for_voting)
        setHeader(title)

        val rvVotes = requireView().findViewById<RecyclerView>(R.id.rvVotes)
        rvVotes.setVerticalManager()
        // The list gets item spacing of `margin_normal`, with 0 passed as the second value.
        rvVotes.setVerticalItemDecoration(activityContext.getDimen(R.dimen.margin_normal), 0)
    }

    override fun onResume() {
        super.onResume()
        if (!isAdded || !isVisible) return
    }

    override fun onViewModelReady() {
        // If the `COMPETITION_ID` argument is missing, no request is sent and the screen keeps
        // waiting for data.
        arguments?.getString("COMPETITION_ID")?.let {
            invokeIntent(PLManOfTheMonthIntent.GetMySeasonNominees(it))
        }
    }

    /**
     * Only loading, failure and my-season-nominees states are handled; any other state leaves the
     * screen unchanged.
     */
    override fun processState(state: PLManOfTheMonthState) {
        if (state is PLManOfTheMonthState.Loading) requestDidStart()
        else if (state is PLManOfTheMonthState.Failure) {
            manageError(state.errorData)
            requestDidFinish()
        } else if (state is PLManOfTheMonthState.MySeasonNomineesResponse) {
            updateUi(state.response)
            requestDidFinish()
        }
    }

    private fun updateUi(response: PLMyNomineesResponse) {
        // The root scroll view is made visible only here, once a successful response has come
        // back.
        requireView().findViewById<NestedScrollView>(R.id.root).visible()
        val rvVotes = requireView().findViewById<RecyclerView>(R.id.rvVotes)
        // If the response has no categories, the adapter is set to null, which leaves the list
        // empty.
        rvVotes.adapter = response.data?.categories?.let { PLMySeasonVoteAdapter(it) }
        requireView().findViewById<PLBukraRegularTextView>(R.id.date).text = getString(
                R.string.winners_will_be_announced_on,
                "\n${PLUtils.getDate(response.data?.season?.announcementDate.toString(), "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy")}"
                                                                                      )
    }

    /**
     * ButterKnife connects both the `close` view and the `iv_close` view to this same handler.
     */
    @OnClick(R.id.close, R.id.iv_close)
    fun close() {
        // When `activityContext` is an `Activity`, a back press is simulated, so normal back
        // navigation takes place; in any other case `finish()` is called directly.
        when (val activity = activityContext) {
            is Activity -> {
                activity.onBackPressed()
            }
            else -> {
                activityContext.finish()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_pl_thank_for_season_voting

}
