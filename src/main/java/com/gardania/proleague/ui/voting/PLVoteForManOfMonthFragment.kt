/*
 * Runs a vote screen where the user picks coach, player and goalkeeper nominees for three ranked
 * slots each and submits them. Once the view model is ready it asks for winners; an active poll in
 * that reply supplies the competition id and triggers the nominees request, whose reply fills a
 * countdown and is handed to a child nominees fragment shown as a bottom sheet. Tapping a slot
 * tells that sheet the category, the slot position and the ids already picked, then expands it;
 * collapsePanel takes the chosen nominee, fills the slot view and records the pick in one of three
 * maps keyed by position. Submit turns those maps into a request, requires three picks per
 * category, and a successful vote opens the thank-you screen in the container activity.
 */
package com.gardania.proleague.ui.voting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.widget.NestedScrollView

import butterknife.OnClick

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLOkayDialog
import com.gardania.proleague.network.request.manofmonth.VoteManOfTheMonthRequest
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse
import com.gardania.proleague.network.response.manofmonth.PLWinnerListResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthController
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthIntent
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraBoldTextView
import com.gardania.proleague.views.PlVoteView
import com.gardania.proleague.app.PLConstants

class PLVoteForManOfMonthFragment :
    PLPLBaseViewModelFragment<PLManOfTheMonthIntent, PLManOfTheMonthState, PLManOfTheMonthController>(
        PLManOfTheMonthController::class.java
    ) {
    /**
     * Picks per category keyed by slot position from the tapped view's tag, so picking the same
     * slot again overwrites the earlier nominee rather than adding one.
     */
    private val selectedPlayerNominee =
        hashMapOf<Int, PLNomineesResponse.Nominee>()
    private val selectedCoachNominee = hashMapOf<Int, PLNomineesResponse.Nominee>()
    private val selectedGoalKeeperNominee =
        hashMapOf<Int, PLNomineesResponse.Nominee>()
    /**
     * Last nominee reply, kept so its end date can be read for the countdown.
     */
    private var nomineeResponse: PLNomineesResponse? = null

    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var fragmentNominees: PLNomineesFragment? = null
    /**
     * Empty until a winner reply carries an active poll; sent as COMPETITION_ID when a vote
     * succeeds, so it stays empty if no active poll arrived.
     */
    private var competitionId = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_vote_for_man_of_month
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val title = activityContext.resources.getString(R.string.vote_for_man_of_the_month)
        setHeader(title)
        // The header's back icon is shown as a close icon; back() is bound to the same id.
        requireView().findViewById<ImageView>(R.id.backIcon).setImageResource(R.drawable.close)
        // The nominees fragment is declared in this layout; the nullable cast gives null when it
        // is absent, and configureBackdrop then creates no bottom sheet behavior.
        fragmentNominees =
            childFragmentManager.findFragmentById(R.id.fragmentCountry) as PLNomineesFragment?
        configureBackdrop()
    }

    /**
     * Sets up the nominees fragment as a bottom sheet, hidden at first.
     */
    private fun configureBackdrop() {
        if (fragmentNominees != null) {
            // BottomSheetBehavior.from needs the child's root view to sit in a CoordinatorLayout
            // with a bottom sheet behavior, and throws otherwise.
            mBottomSheetBehavior = BottomSheetBehavior.from(fragmentNominees!!.view!!)
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
        // Gives the nominees fragment a reference back to this screen.
        fragmentNominees?.container = this
    }

    override fun onResume() {
        super.onResume()
        if (isAdded && isVisible) {
        }
    }

    /**
     * Only the winners request starts here; nominees are requested later from updateUi, once the
     * active poll's id is known.
     */
    override fun onViewModelReady() {
        invokeIntent(PLManOfTheMonthIntent.GetWinners)
    }

    /**
     * Every branch except Loading calls requestDidFinish, closing the requestDidStart from
     * Loading; states not listed are ignored.
     */
    override fun processState(state: PLManOfTheMonthState) {
        when (state) {
            is PLManOfTheMonthState.Loading -> {
                requestDidStart()
            }
            is PLManOfTheMonthState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLManOfTheMonthState.WinnerResponse -> {
                updateUi(state.response)
                requestDidFinish()
            }
            is PLManOfTheMonthState.NomineeResponse -> {
                nomineeResponse = state.response
                fragmentNominees?.nomineeResponse = state.response
                // A missing nominees data or end date passes null on to getCountDown; the three
                // labels are written once per nominee reply and nothing here refreshes them.
                val endDate = nomineeResponse?.nomineesData?.endDate
                val countDown = PLUtils.getCountDown(endDate, "yyyy-MM-dd HH:mm:ss")
                requireView().findViewById<PLBukraBoldTextView>(R.id.days)
                    .setText("${countDown.days}")
                requireView().findViewById<PLBukraBoldTextView>(R.id.hours)
                    .setText("${countDown.hours}")
                requireView().findViewById<PLBukraBoldTextView>(R.id.minutes)
                    .setText("${countDown.minutes}")
                requestDidFinish()
            }
            is PLManOfTheMonthState.VoteCompleteResponse -> {
                // The loading state is cleared before any navigation. Only a success opens the
                // container screen with the stored competition id and closes this one; a refused
                // vote shows why and keeps the picks on screen.
                requestDidFinish()
                if (state.response.isSuccess) {
                    val intent = Intent(activityContext, PLContainerActivity::class.java)
                    // The empty fragment name, the competition id and the thank-you fragment id
                    // tell the container activity which screen to open.
                    intent.putExtra("FRAGMENT_NAME", "")
                    intent.putExtra("COMPETITION_ID", competitionId)
                    intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_VOTE_THANKS)
                    activityContext.startActivity(intent)
                    (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
                } else {
                    // The server's message is shown and the current picks stay in the maps, so the
                    // user can change them and submit again.
                    showValidationDialog(state.response.message)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Reveals the scroll root in every case, but stores the competition id and requests nominees
     * only when an active poll is present.
     */
    private fun updateUi(response: PLWinnerListResponse) {
        val root = requireView().findViewById<NestedScrollView>(R.id.root)
        root.visible()
        val activePoll = response.winnerListData.activePoll
        activePoll?.apply {
            // The qualified this is needed because inside apply a bare competitionId would refer
            // to the poll's own property.
            this@PLVoteForManOfMonthFragment.competitionId = this.competitionId
            invokeIntent(
                PLManOfTheMonthIntent.GetNominees(
                    momCompetitionId = this.competitionId
                )
            )
        }
    }

    @OnClick(R.id.backIcon)
    fun back() {
        (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
    }

    /**
     * Each coach slot carries its position as a String tag; a tag that is not a String or not
     * numeric throws here.
     */
    @OnClick(R.id.fcCoachLayout, R.id.scCoachLayout, R.id.tcCoachLayout)
    fun onCoachOptionCLick(view: View) {
        // Hands the sheet the ids of every coach already picked, in any slot, before telling it
        // which slot is being filled.
        fragmentNominees?.selectedNominee = selectedCoachNominee.toList().map { it.second.id }
        fragmentNominees?.type = PLNomineesFragment.NomineeType.Coach(
                (view.tag as String).toInt()
            )
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    @OnClick(R.id.fcPlayerLayout, R.id.scPlayerLayout, R.id.tcPlayerLayout)
    fun onPlayerOptionCLick(view: View) {
        // Same flow as the coach slots, using the player picks.
        fragmentNominees?.selectedNominee = selectedPlayerNominee.toList().map { it.second.id }
        fragmentNominees?.type = PLNomineesFragment.NomineeType.Player(
                (view.tag as String).toInt()
            )
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    @OnClick(R.id.fcKeeperLayout, R.id.scKeeperLayout, R.id.tcKeeperLayout)
    fun onKeeperOptionCLick(view: View) {
        // Same flow as the coach slots, using the goalkeeper picks.
        fragmentNominees?.selectedNominee = selectedGoalKeeperNominee.toList().map { it.second.id }
        fragmentNominees?.type = PLNomineesFragment.NomineeType.GoalKeeper(
                (view.tag as String).toInt()
            )
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Finds the slot view for the category and position; a position outside 1 to 3 maps to the
     * third coach slot, or to the first player or goalkeeper slot.
     */
    fun collapsePanel(
        nominee: PLNomineesResponse.Nominee,
        type: PLNomineesFragment.NomineeType
    ) {
        val voteLayout: PlVoteView = requireView().let {
            when (type) {
                is PLNomineesFragment.NomineeType.Coach -> {
                    when (type.position) {
                        1 -> it.findViewById(R.id.fcCoachLayout)
                        2 -> it.findViewById(R.id.scCoachLayout)
                        3 -> it.findViewById(R.id.tcCoachLayout)
                        else -> {
                            it.findViewById(R.id.tcCoachLayout)
                        }
                    }
                }
                is PLNomineesFragment.NomineeType.Player -> {
                    when (type.position) {
                        1 -> it.findViewById(R.id.fcPlayerLayout)
                        2 -> it.findViewById(R.id.scPlayerLayout)
                        3 -> it.findViewById(R.id.tcPlayerLayout)
                        else -> {
                            it.findViewById(R.id.fcPlayerLayout)
                        }
                    }
                }
                is PLNomineesFragment.NomineeType.GoalKeeper -> {
                    when (type.position) {
                        1 -> it.findViewById(R.id.fcKeeperLayout)
                        2 -> it.findViewById(R.id.scKeeperLayout)
                        3 -> it.findViewById(R.id.tcKeeperLayout)
                        else -> {
                            it.findViewById(R.id.fcKeeperLayout)
                        }
                    }
                }
            }
        }
        setData(nominee, voteLayout, type)
        // While the nominee sheet exists, a pick only collapses it; otherwise the pick leaves this screen.
        if (mBottomSheetBehavior != null)
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        else {
            (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
        }
    }

    /**
     * Shows the nominee on the slot view and stores it under the type's position, replacing any
     * earlier pick for that slot.
     */
    private fun setData(
        nominee: PLNomineesResponse.Nominee,
        voteView: PlVoteView,
        type: PLNomineesFragment.NomineeType
    ) {
        voteView.setPlayerData(nominee)
        when (type) {
            is PLNomineesFragment.NomineeType.Coach -> {
                selectedCoachNominee[type.position] = nominee
            }
            is PLNomineesFragment.NomineeType.Player -> {
                selectedPlayerNominee[type.position] = nominee
            }
            is PLNomineesFragment.NomineeType.GoalKeeper -> {
                selectedGoalKeeperNominee[type.position] = nominee
            }
        }
    }


    /**
     * Categories are checked in the order coach, player, goalkeeper, so the dialog names the first
     * gap: with three coaches and one player the title is "Please select Second Player".
     */
    @OnClick(R.id.submitNow)
    fun onSubmitClicked() {
        var title = ""
        var invalidData = false
        val request = buildRequest()
        // Three picks are required in each category before the vote is sent
        if (request.coach.isEmpty()) {
            invalidData = true
            title = "First Coach"
        } else if (request.coach.size == 1) {
            invalidData = true
            title = "Second Coach"
        } else if (request.coach.size == 2) {
            invalidData = true
            title = "Third Coach"
        } else if (request.player.isEmpty()) {
            invalidData = true
            title = "First Player"
        } else if (request.player.size == 1) {
            invalidData = true
            title = "Second Player"
        } else if (request.player.size == 2) {
            invalidData = true
            title = "Third Player"
        } else if (request.goalkeeper.isEmpty()) {
            invalidData = true
            title = "First Goalkeeper"
        } else if (request.goalkeeper.size == 1) {
            invalidData = true
            title = "Second Goalkeeper"
        } else if (request.goalkeeper.size == 2) {
            invalidData = true
            title = "Third Goalkeeper"
        }
        // A failed check only shows a dialog whose button dismisses it; no vote intent is sent.
        if (invalidData) {
            val dialog = PLOkayDialog(activityContext)
            dialog.setTitle("Please select $title")
            dialog.setOkayClickListener {
                dialog.dismissDialog()
            }
            dialog.create().show()
        } else {
            invokeIntent(
                PLManOfTheMonthIntent.VoteManOfTheMonth(
                    request
                )
            )
        }
    }

    /**
     * Each category is sorted by slot position and renumbered from 1, so coach picks stored at
     * positions 3 and 1 become Choice(1, id from slot 1) and Choice(2, id from slot 3).
     */
    private fun buildRequest(): VoteManOfTheMonthRequest {
        val coach = selectedCoachNominee.toList().sortedBy { it.first }.mapIndexed { index, pair ->
            VoteManOfTheMonthRequest.Choice(index + 1, pair.second.id)
        }
        val goalkeeper =
            selectedGoalKeeperNominee.toList().sortedBy { it.first }.mapIndexed { index, pair ->
                VoteManOfTheMonthRequest.Choice(index + 1, pair.second.id)
            }
        val player = selectedPlayerNominee.toList().sortedBy { it.first }.mapIndexed { index, pair ->
            VoteManOfTheMonthRequest.Choice(index + 1, pair.second.id)
        }
        // Arguments go in the order coach, goalkeeper, player.
        return VoteManOfTheMonthRequest(coach, goalkeeper, player)
    }
}
