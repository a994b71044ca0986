/*
 * Shows the votes the user cast in a man-of-the-month competition. Once the view model is ready,
 * it sends a GetMyVote intent with the competition id from the arguments, and the controller's
 * states come back through processState. A loading state starts the request indicator. A vote
 * response fills three vertical lists for coach, player and goalkeeper, plus an announcement-date
 * line, while a failure goes to manageError. The lists are set up in initViews before any adapter
 * is attached, and both the continue button and the cross leave the screen.
 */
package com.gardania.proleague.ui.voting

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.voting.PLMyVoteAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.manofmonth.PLMyVoteResponse
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthController
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthIntent
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthState
import com.gardania.proleague.utils.getDimen
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraRegularTextView

class PLThanksForVotingFragment :
    PLPLBaseViewModelFragment<PLManOfTheMonthIntent, PLManOfTheMonthState, PLManOfTheMonthController>(
        PLManOfTheMonthController::class.java
    ) {


    override fun getLayoutId(): Int = R.layout.fragment_pl_thank_for_voting

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        setHeader(activityContext.resources.getString(R.string.thanks_for_voting))

        val rvCoach = requireView().findViewById<RecyclerView>(R.id.rvCoach)
        rvCoach.setVerticalManager()

        // Every list gets the same vertical spacing from margin_normal; adapters are attached only
        // later, in updateUi.
        rvCoach.setVerticalItemDecoration(
            getDimen(activityContext, R.dimen.margin_normal),
            0
        )
        val rvPlayer = requireView().findViewById<RecyclerView>(R.id.rvPlayer)
        rvPlayer.setVerticalManager()

        rvPlayer.setVerticalItemDecoration(
            getDimen(activityContext, R.dimen.margin_normal),
            0
        )
        val rvKeeper = requireView().findViewById<RecyclerView>(R.id.rvKeeper)
        rvKeeper.setVerticalManager()

        rvKeeper.setVerticalItemDecoration(
            getDimen(activityContext, R.dimen.margin_normal),
            0
        )
    }

    override fun onResume() {
        super.onResume()

        if (isAdded && isVisible) {//user sees the fragment
        }
    }

    override fun onViewModelReady() {
        // Without a COMPETITION_ID argument no intent is sent, so no state arrives and the lists
        // are never filled.
        arguments?.getString("COMPETITION_ID")?.let {
            invokeIntent(PLManOfTheMonthIntent.GetMyVote(it))
        }
    }

    override fun processState(state: PLManOfTheMonthState) {
        // Success and failure both end with requestDidFinish, so the indicator started on Loading
        // is stopped either way.
        when (state) {
            is PLManOfTheMonthState.Loading -> {
                requestDidStart()
            }
            is PLManOfTheMonthState.MyVoteResponse -> {

                updateUi(state.response.myVotes)
                requestDidFinish()
            }
            is PLManOfTheMonthState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
        }
    }

    private fun updateUi(response: PLMyVoteResponse.PLMyVoteData) {
        // The root scroll view is made visible only here, once vote data has arrived.
        requireView().findViewById<NestedScrollView>(R.id.root).visible()

        val rvCoach = requireView().findViewById<RecyclerView>(R.id.rvCoach)
        // Duplicates by id are dropped keeping the first occurrence, then at most three remain;
        // ids 5, 5, 7, 9, 2 give 5, 7, 9.
        val coachWinners = response.bestCoach.distinctBy { it.id }.take(3)
        rvCoach.adapter = PLMyVoteAdapter(coachWinners)

        val rvPlayer = requireView().findViewById<RecyclerView>(R.id.rvPlayer)
        val playerWinners = response.bestPlayer.distinctBy { it.id }.take(3)
        rvPlayer.adapter = PLMyVoteAdapter(playerWinners)

        val rvKeeper = requireView().findViewById<RecyclerView>(R.id.rvKeeper)
        val keeperWinners = response.bestGoalkeeper.distinctBy { it.id }.take(3)
        rvKeeper.adapter = PLMyVoteAdapter(keeperWinners)

        // The announcement date is passed with its stored pattern and the display pattern, and a
        // newline is put before it so it sits on its own line in the message.
        requireView().findViewById<PLBukraRegularTextView>(R.id.date).text = getString(
            R.string.winners_will_be_announced_on,
            "\n" + PLUtils.getDate(
                response.announcementDate.toString(),
                "yyyy-MM-dd HH:mm:ss",
                "dd MMMM yyyy"
            )
        )
    }

    @OnClick(R.id.btnContinue, R.id.cross)
    fun close() {
        // When the context is an Activity, closing goes through onBackPressed, the same path as
        // the system back action.
        activityContext.let {
            if (it is Activity) {
                it.onBackPressed()
            } else {
                it.finish()
            }
        }
    }
}
