/*
 * Shows one player's overview from the serialized player data in the fragment arguments: text
 * fields, season performance, all-time stats and latest news, each section hidden when it has no
 * data. initViews first attaches empty trait-card and news adapters. onViewModelReady then reads
 * the arguments into data and calls updateUi, which fills the fields and the news adapter.
 * processState reports loading and failure states from the controller. The click handlers open
 * PLContainerActivity screens or hand the news click to the parent fragment, and showAllStats
 * needs data to have been assigned first.
 */
package com.gardania.proleague.ui.player_profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.player_profile.PLLatestNewsAdapter
import com.gardania.proleague.adapters.player_profile.PLPlayerPerformanceAdapter
import com.gardania.proleague.adapters.player_profile.PLTraitCardAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.player.PLPlayerOverViewResponse
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileController
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileIntent
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileState
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.app.PLConstants

class PLPlayerProfileOverviewFragment :
    PLPLBaseViewModelFragment<PLClubProfileIntent, PLClubProfileState, PLClubProfileController>(
        PLClubProfileController::class.java
    ) {

    /**
     * Starts out with an empty list in setTraitCardAdapter, and no code here ever fills it.
     */
    private var traitCardAdapter: PLTraitCardAdapter? = null
    /**
     * Built in setLatestNewsAdapter, and updateUi fills it through ?., so those updates are
     * skipped if this is still null.
     */
    private var latestNewsAdapter: PLLatestNewsAdapter? = null
    /**
     * Assigned only in onViewModelReady; showAllStats reads it, and reading it before that
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var data: PLPlayerOverViewResponse.PlayerOverviewData

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_player_profile_overview
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        setTraitCardAdapter()
        setLatestNewsAdapter()
    }

    override fun onResume() {
        super.onResume()


        if (isAdded && isVisible) {
        }
    }

    override fun onViewModelReady() {
        arguments?.let {
            // A missing or differently typed "PLAYER_DATA" entry makes this cast throw; when
            // arguments itself is null the whole block is skipped and data stays unassigned.
            data = it.getSerializable("PLAYER_DATA") as PLPlayerOverViewResponse.PlayerOverviewData
            updateUi(data)
        }
    }

    private fun updateUi(data: PLPlayerOverViewResponse.PlayerOverviewData) {
        // Reformats the birth date from yyyy-MM-dd to dd.MM.yy, so 1995-03-07 becomes 07.03.95.
        requireView().findViewById<PLNotoSansBoldTextView>(R.id.date).text = PLUtils.getDate(
            data.player?.dob, "yyyy-MM-dd", "dd.MM.yy"
        )
        // Calling toString on a nullable value gives the text "null" when player or the field is
        // null, and the same holds for height and weight below.
        requireView().findViewById<PLNotoSansBoldTextView>(R.id.age).text = data.player?.age.toString()
        requireView().findViewById<PLNotoSansBoldTextView>(R.id.height).text = data.player?.height.toString()
        requireView().findViewById<PLNotoSansBoldTextView>(R.id.weight).text = data.player?.weight.toString()
        // Shows empty text when no season is selected.
        requireView().findViewById<PLBukraRegularTextView>(R.id.seasonYear).text = getSelectedSeason()?.name ?: ""
        setPerformanceAdapter(data.seasonPerformance)
        // The cover-image base path is passed with a "/" appended, so a path ending in "covers"
        // reaches the adapter as "covers/".
        latestNewsAdapter?.setUrl(data.url.news.coverImage + "/")
        latestNewsAdapter?.replaceData(data.latestNews)
        // The stats block is shown only when allTimeStats is non-null; otherwise the elvis branch
        // hides it.
        data.allTimeStats?.let {
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.tvMatches).text =
                it.matches.toString()
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.playTime).text =
                it.playtime.toString()
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.tvGoals).text =
                it.goals.toString()
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.yellowCard).text =
                it.yellow.toString()
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.redCard).text =
                it.red.toString()
            requireView().findViewById<LinearLayout>(R.id.llAllTimeStats).visible()
        } ?: requireView().findViewById<LinearLayout>(R.id.llAllTimeStats).gone()
        // Shows the news section only when the list is non-null and has at least one item.
        requireView().findViewById<RelativeLayout>(R.id.rlLatestNews)
            .visible(data.latestNews.isNullOrEmpty().not())
    }

    /**
     * Shows or hides the performance section. The layout manager is set on every call, but the
     * spacing and the adapter are attached only while the list has no item decoration, so the
     * adapter built from the first non-empty list stays bound on later calls.
     */
    private fun setPerformanceAdapter(seasonPerformance: List<PLPlayerOverViewResponse.SeasonPerformance>?) {
        if (seasonPerformance.isNullOrEmpty().not()) {
            requireView().findViewById<LinearLayout>(R.id.llSeasonPerformance).visible()
            requireView().findViewById<RecyclerView>(R.id.rvSeasonPerformance)?.let {
                it.setHorizontalManager()
                // The decoration count marks that setup has already run, which keeps a second
                // spacing decoration from stacking on a repeat call.
                if (it.itemDecorationCount == 0) {
                    it.setHorizontalItemDecoration(
                        PLUtils.getDimen(
                            getActivityContext(),
                            R.dimen.margin_small_xxx
                        ), 0
                    )
                    it.adapter =
                        seasonPerformance?.let {
                                it1 ->
                            PLPlayerPerformanceAdapter(it1) {
                            }
                        }
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.llSeasonPerformance).gone()
        }

    }

    /**
     * Loading starts the progress indicator, and Failure passes the error to manageError and then
     * ends it; any other state is ignored here.
     */
    override fun processState(state: PLClubProfileState) {
        if (state is PLClubProfileState.Loading) {
            requestDidStart()

        } else if (state is PLClubProfileState.Failure) {
            manageError(state.errorData)
            requestDidFinish()
        }
    }

    /**
     * Sets the trait-card list to scroll horizontally with medium spacing and binds the empty
     * adapter kept in traitCardAdapter.
     */
    private fun setTraitCardAdapter() {
        requireView().findViewById<RecyclerView>(R.id.traitCardList).setHorizontalManager()
        requireView().findViewById<RecyclerView>(R.id.traitCardList).setHorizontalItemDecoration(
            PLUtils.getDimen(
                getActivityContext(),
                R.dimen.margin_medium
            ), 0
        )
        traitCardAdapter = PLTraitCardAdapter(getActivityContext(), arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.traitCardList)
            .setAdapter(traitCardAdapter)
        traitCardAdapter?.setOnItemClickListener {

        }
    }

    /**
     * Same setup for the news list; updateUi later supplies the image path and the items.
     */
    private fun setLatestNewsAdapter() {
        requireView().findViewById<RecyclerView>(R.id.latestNewsList).setHorizontalManager()
        requireView().findViewById<RecyclerView>(R.id.latestNewsList).setHorizontalItemDecoration(
            PLUtils.getDimen(
                getActivityContext(),
                R.dimen.margin_medium
            ), 0
        )
        latestNewsAdapter = PLLatestNewsAdapter(getActivityContext(), arrayListOf(), null, null)
        requireView().findViewById<RecyclerView>(R.id.latestNewsList)
            .setAdapter(latestNewsAdapter)
    }

    /**
     * Forwards the click only when the parent is a PLPlayerProfileFragment; under any other parent
     * the click does nothing.
     */
    @OnClick(R.id.seeAllNews)
    fun seeAllNews() {
        (parentFragment as? PLPlayerProfileFragment)?.seeAllNews()
    }

    /**
     * Opens the container activity with a title, the stats-summary fragment id and the player id.
     */
    @OnClick(R.id.showAllStats)
    fun showAllStats() {
        Intent(getActivityContext(), PLContainerActivity::class.java).apply {
            putExtra(
                "FRAGMENT_NAME",
                getString(R.string.all_time_stats)
            )
            putExtra(
                "FRAGMENT_ID",
                PLConstants.FRAGMENT_PLAYER_STATS_SUMMARY
            )
            putExtra(
                "PLAYER_ID",
                this@PLPlayerProfileOverviewFragment.data.player?.id
            )
            startActivity(this)
        }
    }


    @OnClick(R.id.votePlayer)
    fun openVotingScreen() {
        // Users who are not logged in get the login dialog instead of the voting screen.
        if (PLPreferenceUtil.isUserLoggedIn(getActivityContext())) {
            Intent(getActivityContext(), PLContainerActivity::class.java).apply {
                putExtra(
                    "FRAGMENT_NAME",
                    getString(R.string.man_of_the_month)
                )
                putExtra(
                    "FRAGMENT_ID",
                    PLConstants.FRAGMENT_MAN_OF_MONTH
                )
                putExtra(
                    "IS_FROM_INITIAL",
                    false
                )
                startActivity(this)
            }
        } else {
            showLoginCommonDialog()
        }

    }

}
