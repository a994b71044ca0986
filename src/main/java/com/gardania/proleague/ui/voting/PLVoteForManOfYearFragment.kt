/*
 * Runs a season-award vote screen. Once the view model is ready it asks for the active poll, uses
 * that poll's season id to fetch the nominees, and fills a category list, a user-type spinner and
 * a voting countdown from the reply. Tapping a category shows that category's nominees in a bottom
 * sheet, and collapsePanel stores the pick under a type-and-position key and draws it on the
 * tapped vote view. Submitting checks for a chosen user type and enough picks, then sends them. A
 * password is asked for first when the user type is not an open vote, and success opens a thanks
 * screen.
 */
package com.gardania.proleague.ui.voting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gardania.proleague.R
import com.gardania.proleague.adapters.voting.PLAwardCategoryAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLOkayDialog
import com.gardania.proleague.network.request.manofyear.SeasonNominee
import com.gardania.proleague.network.request.manofyear.VoteManOfTheYearRequest
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse
import com.gardania.proleague.network.response.manofseason.Category
import com.gardania.proleague.network.response.manofseason.PLManOfSeasonResponse
import com.gardania.proleague.network.response.manofseason.PLSeasonNomineesResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthController
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthIntent
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraBoldTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.PLPasswordEditText
import com.gardania.proleague.views.PlVoteView
import java.util.ArrayList
import java.util.HashMap
import com.gardania.proleague.app.PLConstants

/**
 * Uses the man-of-the-month intents, states and controller, and each view-model reply arrives in
 * processState.
 */
class PLVoteForManOfYearFragment :
    PLPLBaseViewModelFragment<PLManOfTheMonthIntent, PLManOfTheMonthState, PLManOfTheMonthController>(
        PLManOfTheMonthController::class.java
    ) {

    /**
     * Kept from the nominees reply so that submit can total each category's options and map the
     * spinner position to a user type.
     */
    private var nomineeResponse: PLSeasonNomineesResponse? = null
    /**
     * Season id from the active poll, empty until updateUi finds one, and passed on to the thanks
     * screen.
     */
    private var competitionId: String = ""

    /**
     * Null when no nominees fragment is found, and in that case collapsePanel leaves the screen
     * instead of collapsing the sheet.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    // Keyed by "<category type>:<category position>", value is the chosen nominee id
    private val selectedNominees = HashMap<String, String?>()
    private var categoryAdapter: PLAwardCategoryAdapter? = null
    /**
     * Position of the last tapped category, -1 until a tap. collapsePanel uses it as the part
     * after the colon: tapping position 2 and then picking with type "Player" stores the key
     * "Player:2".
     */
    private var selectedPos = -1
    /**
     * Vote view of the last tapped category, which setData draws the pick into.
     */
    private var selectedVoteView: PlVoteView? = null

    private var fragmentNominees: PLSessionNomineesFragment? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_vote_for_man_of_year
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setHeader(getString(R.string.vote_for_best_of_the_year))
        requireView().findViewById<ImageView>(R.id.backIcon)
            .setImageResource(R.drawable.close)

        // The nominees fragment is a child declared in the layout, and the nullable cast gives
        // null when it is absent.
        fragmentNominees =
            childFragmentManager.findFragmentById(R.id.fragmentCountry) as PLSessionNomineesFragment?

        configureBackdrop()

        categoryAdapter = PLAwardCategoryAdapter(activityContext)
        requireView().findViewById<RecyclerView>(R.id.rvAwardCategory)
            .setLayoutManager(LinearLayoutManager(activityContext))
        requireView().findViewById<RecyclerView>(R.id.rvAwardCategory).adapter = categoryAdapter
        // Each tap records which category and view the next pick belongs to, then refreshes and
        // expands the nominee sheet.
        categoryAdapter?.setOnItemClickListener { category: Category, pos: Int, voteView: PlVoteView ->
            selectedPos = pos
            selectedVoteView = voteView
            val list = ArrayList<PLNomineesResponse.Nominee>()
            category.nominees?.let { nominees ->
                for (nominee in nominees) {
                    // A nominee is flagged when its id was picked under any key, not only under
                    // this category's key.
                    if (selectedNominees.containsValue(nominee.id)) {
                        nominee.selected = true
                    } else {
                        nominee.selected = false
                    }
                    list.add(nominee)
                }
            }

            // The list is passed only when the category has nominees, and the sheet's type is set
            // only when the category has a name.
            category.nominees?.let { fragmentNominees?.setNomineeList(list) }
            category.name?.let { name ->
                fragmentNominees?.type = name
            }
            mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }

    }

    private fun configureBackdrop() {
        fragmentNominees?.let {
            // The sheet comes from the nominees fragment's root view and starts hidden, so it
            // appears only after a category tap.
            val behavior = BottomSheetBehavior.from<View>(it.requireView())
            if (behavior != null) {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
                mBottomSheetBehavior = behavior
            }
        }
        fragmentNominees?.container = this

    }

    override fun onResume() {
        super.onResume()
        if (isAdded && isVisible) {
        }
    }

    override fun onViewModelReady() {
        // First request of the chain; its reply reaches updateUi, which then requests the
        // nominees.
        invokeIntent(PLManOfTheMonthIntent.GetManOfSeason)
    }

    override fun processState(state: PLManOfTheMonthState) {
        // Loading starts the progress state and every other branch ends it; a failure also hands
        // its error data to manageError.
        when (state) {
            is PLManOfTheMonthState.Loading -> {
                requestDidStart()
            }
            is PLManOfTheMonthState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }

            is PLManOfTheMonthState.ManOfSeasonResponse -> {
                updateUi(state.response)
                requestDidFinish()
            }

            is PLManOfTheMonthState.SeasonNomineesResponse -> {
                nomineeResponse = state.response
                state.response.data?.categories?.let { categoryAdapter?.setCategoryList(it) }
                val users = ArrayList<String>()
                // Index 0 is a placeholder, so spinner position n stands for userTypes[n - 1].
                users.add(getString(R.string.select))
                state.response.data?.userTypes?.forEach {
                    it.name?.let {
                        users.add(it)
                    }
                }

                requireView().findViewById<AppCompatSpinner>(R.id.selectUserType)
                    .setAdapter(
                        ArrayAdapter<String>(
                            activityContext,
                            R.layout.usertype_spinner_item, users
                        )
                    )
                // Time left until the season's voting end date, parsed with this pattern; the
                // shown code sets the days, hours and minutes once per nominees reply.
                val countDown = PLUtils.getCountDown(
                    nomineeResponse?.data?.season?.votingEndDt,
                    "yyyy-MM-dd HH:mm:ss"
                )
                requireView().findViewById<PLBukraBoldTextView>(R.id.days)
                    .setText(countDown.days.toString())
                requireView().findViewById<PLBukraBoldTextView>(R.id.hours)
                    .setText(countDown.hours.toString())
                requireView().findViewById<PLBukraBoldTextView>(R.id.minutes)
                    .setText(countDown.minutes.toString())
                requestDidFinish()
            }

            is PLManOfTheMonthState.VoteManOfYearResponse -> {
                requestDidFinish()
                if (state.response.isSuccess) {
                    // The container activity opens the thanks screen by fragment id with the
                    // season id, and this screen is left behind.
                    val intent = Intent(activityContext, PLContainerActivity::class.java)
                    intent.putExtra("FRAGMENT_NAME", "")
                    intent.putExtra("COMPETITION_ID", competitionId)
                    intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_SEASON_VOTE_THANKS)
                    activityContext.startActivity(intent)
                    (activityContext as? Activity?)?.onBackPressed() ?: activityContext.finish()
                } else {
                    // A refused vote (a wrong password) shows why and keeps the picks on screen.
                    showValidationDialog(state.response.message)
                }

            }
        }
    }

    private fun updateUi(response: PLManOfSeasonResponse) {
        requireView().findViewById<NestedScrollView>(R.id.root).visible()
        // No nominees request is made if the poll, season or id is null, though the root is shown
        // either way.
        response.data?.activePoll?.season?.id?.let {
            competitionId = it
            invokeIntent(PLManOfTheMonthIntent.GetSeasonNominees(it))
        }
    }

    @OnClick(R.id.back)
    fun back() {
        (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
    }

    /**
     * Gets the chosen nominee and category type; picking again in the same category replaces the
     * earlier entry, so the pick count does not grow.
     */
    fun collapsePanel(nominee: PLNomineesResponse.Nominee, type: String) {
        setData(nominee)
        selectedNominees.put(type + ":" + selectedPos, nominee.id)


        // While the nominee sheet exists, a pick only collapses it; otherwise the pick leaves
        // this screen.
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            (activityContext as? Activity?)?.onBackPressed() ?: activityContext.finish()
        }
    }

    private fun setData(plNominee: PLNomineesResponse.Nominee) {
        selectedVoteView?.setPlayerData(plNominee)
    }

    @OnClick(R.id.getPassword)
    fun onSubmitClicked() {
        // Position -1 means no selection and 0 is the placeholder, so both stop submission.
        if (requireView().findViewById<AppCompatSpinner>(R.id.selectUserType)
                .selectedItemPosition == -1 ||
            requireView().findViewById<AppCompatSpinner>(R.id.selectUserType)
                .selectedItemPosition == 0
        ) {
            val errorMsg = getString(R.string.please_select_all_choice)
            val msg = PLOkayDialog(this.activityContext)
            msg.setTitle(errorMsg)
            msg.setOkayClickListener {
                msg.dismissDialog()
            }
            msg.create().show()
            return
        }
        // Sums each category's optionCount, with null counting as 0: counts 2, 1 and 1 need at
        // least four stored keys. With no categories the total stays null and the check passes
        // with 0.
        var totalOption: Int? = null
        val categories = nomineeResponse?.data?.categories
        if (categories != null) {
            var sum = 0
            for (category in categories) {
                sum += category.optionCount ?: 0
            }
            totalOption = sum
        }

        if (selectedNominees.size < (totalOption ?: 0)) {
            val errorMsg = getString(R.string.please_select_all_choice)
            val msg = PLOkayDialog(this.activityContext)
            msg.setTitle(errorMsg)
            msg.setOkayClickListener {
                msg.dismissDialog()
            }
            msg.create().show()
            return
        }
        val data = ArrayList<SeasonNominee>()
        for (entry in selectedNominees.entries) {
            // The number after the colon becomes the SeasonNominee's position, and the map value
            // supplies the nominee id.
            data.add(SeasonNominee(entry.value, entry.key.split(":")[1].toInt()))
        }

        // The password stays empty when the user type is an open vote.
        var userType = ""
        var password = ""
        // Subtracting one skips the placeholder, and nothing is sent when the user type at that
        // index is null.
        nomineeResponse?.data?.userTypes?.get(
            requireView().findViewById<AppCompatSpinner>(R.id.selectUserType)
                .selectedItemPosition - 1
        )?.let {
            userType = (it.id ?: "")
            // Votes that are not open need the user's password first
            if (it.isOpenVote ?: 0 != 1) {
                val dialog = BottomSheetDialog(activityContext)
                val view = layoutInflater.inflate(R.layout.dialog_enter_password, null)
                dialog.setContentView(view)

                // The okay button reads the password; an empty one shows a message and leaves the
                // dialog open for another try.
                dialog.findViewById<PLNotoSansRegularTextView>(R.id.dialogOkay)!!
                    .setOnClickListener {
                        password =
                            dialog.findViewById<PLPasswordEditText>(R.id.password)!!.text.toString()
                        if (password.isEmpty()) {
                            val msg = PLOkayDialog(this.activityContext)
                            msg.setTitle(getString(R.string.enter_user_password))
                            msg.setOkayClickListener {
                                msg.dismissDialog()
                            }
                            msg.create().show()
                            return@setOnClickListener
                        } else {
                            dialog.dismiss()
                            // The dialog closes before sending, and the reply arrives in
                            // processState as VoteManOfYearResponse.
                            invokeIntent(
                                PLManOfTheMonthIntent.VoteManOfTheYear(
                                    VoteManOfTheYearRequest(
                                        nominees = data,
                                        password = password, userTypeId = userType
                                    )
                                )
                            )
                        }
                    }
                dialog.findViewById<PLNotoSansRegularTextView>(R.id.dialogCancel)!!
                    .setOnClickListener {
                        dialog.dismiss()
                    }
                dialog.show()
            } else {
                // An open vote is sent at once with the empty password.
                invokeIntent(
                    PLManOfTheMonthIntent.VoteManOfTheYear(
                        VoteManOfTheYearRequest(
                            nominees = data,
                            password = password, userTypeId = userType
                        )
                    )

                )
            }
        }

    }
}
