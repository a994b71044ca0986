/*
 * Builds a club profile's overview tab from one shared club-details snapshot: match carousels,
 * latest news, all-time player stats, merchandise, season stats, achievements, kits, club fact and
 * the standings summary. onViewModelReady copies PLApplication.clubDetails into the fragment and,
 * when it is present, runs initUi and setAtGlance, which read that copy. A season change sends a
 * GetTeamDetails intent, and processState writes the response back into PLApplication.clubDetails
 * before calling recreate(). Navigation to the matches, stats and news pages goes through the
 * parent PLClubsProfileFragment given to the secondary constructor. Match taps open
 * PLContainerActivity using the IDs read from the fragment arguments.
 */
package com.gardania.proleague.ui.clubprofile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.clubsprofile.PLAllTimePlayerStatsAdapter
import com.gardania.proleague.adapters.clubsprofile.PLClubMatchesAdapter
import com.gardania.proleague.adapters.clubsprofile.PLClubMerchandiseAdapter
import com.gardania.proleague.adapters.clubsprofile.PLClubOverviewStatsAdapter
import com.gardania.proleague.adapters.clubsprofile.PlClubAchievementAdapter
import com.gardania.proleague.adapters.player_profile.PLLatestNewsAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileController
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileIntent
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileState
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.RedirectUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.RtlViewPager
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.gardania.proleague.app.PLConstants

/**
 * Only the secondary constructor sets the lateinit season and plClubsProfileFragment, so both must
 * be set before initUi, the season listener or any click handler reads them.
 */
class PLClubsProfileOverviewFragment() :
    PLPLBaseViewModelFragment<PLClubProfileIntent, PLClubProfileState, PLClubProfileController>(
        PLClubProfileController::class.java
    ) {

    /**
     * Local copy of PLApplication.clubDetails, taken in onViewModelReady; every set* method below
     * reads this copy, not the shared field.
     */
    private var clubDetails: PLClubDetailsResponse.ClubDetails? = null
    /**
     * Filled by getExtras from the "COMPETITION_ID" argument and forwarded unchanged by
     * showMatchFixture.
     */
    private var competitionID: String? = null
    /**
     * Holds the "SEASON_ID" argument, which showMatchFixture passes on under that same key.
     */
    private var sessionID: String? = null
    /**
     * Text for the seasonYear header; the season listener replaces it with the selected season's
     * name.
     */
    private lateinit var season: String
    private lateinit var plClubsProfileFragment: PLClubsProfileFragment
    constructor(plClubsProfileFragment: PLClubsProfileFragment, season: String) : this() {
        this.plClubsProfileFragment = plClubsProfileFragment
        this.season  =season
    }
    /**
     * Adapters are kept in fields, though only allTimePlayerStatsAdapter is used again after being
     * attached.
     */
    private var upcomingMatchAdapter: PLClubMatchesAdapter? = null
    private var previousMatchAdapter: PLClubMatchesAdapter? = null
    private var latestNewsAdapter: PLLatestNewsAdapter? = null
    private var allTimePlayerStatsAdapter: PLAllTimePlayerStatsAdapter? = null
    private var clubMerchandiseAdapter: PLClubMerchandiseAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_club_profile_overview
    }

    /**
     * Left empty because the views depend on clubDetails, which is only read in onViewModelReady.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {

    }

    /**
     * getExtras runs first so the IDs exist before any match tap. The visibility block at the end
     * runs after every adapter is set, so its header toggles are the last word for those sections.
     */
    private fun initUi() {
        getExtras()
        setUpcomingMatchAdapter()
        setPreviousMatchAdapter()
        setLatestNewsAdapter()
        setAllTimePlayerStatsAdapter()
        setClubMerchandiseAdapter()
        setStatsAdapter()
        setAchievementAdapter()
        clubDetails?.team?.fact?.let {
            var fact = it
            // Each "&nbsp;" is removed rather than replaced with a space, so "Founded&nbsp;1950"
            // renders as "Founded1950".
            if (it.contains("&nbsp;")) {
                fact = fact.replace("&nbsp;", "")
            }
            PLUtils.setTextViewHTML(requireView().findViewById<PLNotoSansRegularTextView>(R.id.clubFact),
                    fact,
                    object : PLUtils.ANLinkClickCallback {
                        override fun onClick(title: String, url: String) {

                        }
                    })
        } ?: kotlin.run {
            // A null fact hides the text view here, and the block below applies the same result
            // again through isNotBlank.
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.clubFact).gone()
        }

        // Called even when the kits list is null; setKitsAdapter then hides the pager.
        setKitsAdapter(clubDetails?.team?.kits, clubDetails?.url)
        clubDetails?.let {
            // Each section's header and list are shown only when the backing collection has items;
            // for the nullable ones (kits, achievements, merchants, stats), null counts as empty
            // through the == true checks.
            requireView().findViewById<LinearLayout>(R.id.headerUpComming).visible(it.upcomingMatches.isNotEmpty())
            requireView().findViewById<RecyclerView>(R.id.upcomingMatchList).visible(it.upcomingMatches.isNotEmpty())
            requireView().findViewById<LinearLayout>(R.id.headerPrevious).visible(it.previousMatches.isNotEmpty())
            requireView().findViewById<RecyclerView>(R.id.previousMatchList).visible(it.previousMatches.isNotEmpty())
            requireView().findViewById<LinearLayout>(R.id.headerLatestNews).visible(it.latest.isNotEmpty())
            requireView().findViewById<LinearLayout>(R.id.headerKit).visible((it.team?.kits?.isNotEmpty() == true))
            requireView().findViewById<PLBukraRegularTextView>(R.id.headerClubFacts).visible(it.team.fact?.isNotBlank()==true)
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.clubFact).visible(it.team.fact?.isNotBlank()==true)
            requireView().findViewById<LinearLayout>(R.id.llAchievement).visible(it.achievements?.isNotEmpty() == true)
            requireView().findViewById<LinearLayout>(R.id.headerMerchant)
                .visible((it.team?.merchants?.isNotEmpty() == true))
            requireView().findViewById<RecyclerView>(R.id.rvStats).visible(it.stats?.isNotEmpty() == true)
            requireView().findViewById<RelativeLayout>(R.id.llStats).visible(it.stats?.isNotEmpty() == true)

        }

    }

    /**
     * A key that is absent or null leaves the field's earlier value in place instead of clearing
     * it.
     */
    private fun getExtras() {
        arguments?.let { arg ->
            arg.getString("COMPETITION_ID")?.let {
                this.competitionID = it
            }
            arg.getString("SEASON_ID")?.let {
                this.sessionID = it
            }
        }
    }

    /**
     * The seasonYear header is written here only when achievements is non-null; otherwise it keeps
     * its layout text until a season is picked.
     */
    private fun setAchievementAdapter() {
        clubDetails?.achievements?.let { list ->
            requireView().findViewById<PLBukraRegularTextView>(R.id.seasonYear).text = season
            requireView().findViewById<RecyclerView>(R.id.achievementList)?.apply {
                setVerticalManager(this)
                // Moves the list's current children down by 16 dp converted to pixels.
                offsetChildrenVertical(PLUtils.convertDpToPixel(16, context).toInt())
                addItemDecoration(SimpleDividerItemDecoration(context!!, R.color.divider_gray))
                adapter = PlClubAchievementAdapter(list)
            }
        }
    }

    private fun setStatsAdapter() {
        clubDetails?.stats?.let { list ->
            requireView().findViewById<RecyclerView>(R.id.rvStats)?.apply {
                setHorizontalManager(this)
                // The decoration is added only when none exists, so repeated setup does not stack
                // the spacing.
                if (itemDecorationCount == 0) setHorizontalItemDecoration(
                    PLUtils.getDimen(activityContext, R.dimen.margin_small), 0
                )
                adapter = PLClubOverviewStatsAdapter(list) {

                }
            }
        }
    }

    /**
     * Fills the played/won/drawn/lost counters and the rank; a null rank shows "0". Nothing is
     * written when standings is null.
     */
    private fun setAtGlance() {
        clubDetails?.standings?.let { standing ->
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvPlayed).text =
                standing.matchesPlayed.toString()
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvWin).text =
                standing.matchesWon.toString()
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvDraw).text =
                standing.matchesDrawn.toString()
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvLoose).text =
                standing.matchesLost.toString()
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.currentStanding).text =
                standing.rank?.toString() ?: "0"
        }
    }

    /**
     * The season listener is registered even when clubDetails is null, so a season change can
     * still request details.
     */
    override fun onViewModelReady() {
        clubDetails = PLApplication.clubDetails
        clubDetails?.let {
            initUi()
            setAtGlance()
        }
        // The lambda's own competition and seasons parameters go unused; the request reads
        // selectedCompetition, falling back to a fixed competition ID literal when none is
        // selected.
        setSeasonChangeListeners { competition, seasons ->
            invokeIntent(
                PLClubProfileIntent.GetTeamDetails(
                    clubDetails?.team?.id,
                    selectedCompetition?.id
                        ?: "59f93bc0-b61e-11ea-bfad-7d40f3ace1ab"
                )
            )
            // The header changes at once, before the new details arrive, so it can show the new
            // season while the older data is still on screen.
            selectedSeason?.name?.let { s->
                season = s
                requireView().findViewById<PLBukraRegularTextView>(R.id.seasonYear).text = s
            }
        }
    }

    /**
     * Loading and Failure only drive the progress and error UI; only GetTeamDetails changes the
     * data.
     */
    override fun processState(state: PLClubProfileState) {
        when (state) {
            is PLClubProfileState.Loading -> {
                requestDidStart()
            }
            is PLClubProfileState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLClubProfileState.GetTeamDetails -> {
                // Stored in the shared field that onViewModelReady reads, before recreate() is
                // called.
                PLApplication.clubDetails = state.teamDetailResponse.data
                requestDidFinish()
                recreate()
            }
        }
    }

    /**
     * The decoration is added on every call, while the adapter is built only when clubDetails is
     * non-null. The positional true marks these as upcoming matches, and a null buyTicketLink is
     * replaced before opening the browser.
     */
    private fun setUpcomingMatchAdapter() {
        requireView().findViewById<RecyclerView>(R.id.upcomingMatchList).apply {
            setHorizontalManager(this)
            setHorizontalItemDecoration(
                PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0
            )
        }
        clubDetails?.let {
            upcomingMatchAdapter = PLClubMatchesAdapter(activityContext,
                // matches whose date can't be parsed are placed last
                it.upcomingMatches.sortedBy { x ->
                    PLUtils.getDateTime(
                        x.matchDateTime.toString(),
                        "yyyy-MM-dd HH:mm:ss"
                    )?.time
                        ?: Int.MAX_VALUE.toLong()
                }
                    .toList(),
                true, {
                    PLUtils.externalBrowserIntent(activityContext, it.buyTicketLink ?: "")
                }) {
                showMatchFixture(it)
            }
            requireView().findViewById<RecyclerView>(R.id.upcomingMatchList)
                .adapter = upcomingMatchAdapter
        }
    }

    /**
     * The pager height is (device width − 15 dp in pixels) × 0.625. With a 1080 px width and 45 px
     * for 15 dp, that gives 1035 × 0.625 = 646.875, stored as 646.
     */
    private fun setKitsAdapter(gallery: List<PLClubDetailsResponse.Kits>?, galleryUrl: PLClubDetailsResponse.Url?) {
        val adapter = PLKitViewPager(activityContext, galleryUrl, gallery, {

        })
        val height =
            (PLUtils.getDeviceWidth(activityContext) - PLUtils.convertDpToPixel(
                15, activityContext
            )) * 0.625
        requireView().findViewById<RtlViewPager>(R.id.pagerKit).layoutParams.height =
            height.toInt()
        // The adapter is set before attachToPager below, so the indicator binds to a pager that
        // already has pages.
        requireView().findViewById<RtlViewPager>(R.id.pagerKit)?.adapter = adapter
        requireView().findViewById<ScrollingPagerIndicator>(R.id.kitIndiacator).attachToPager(
            requireView().findViewById<RtlViewPager>(
                R.id.pagerKit
            )
        )
        // Hidden when the kit list is null or empty, whatever the adapter holds.
        requireView().findViewById<RtlViewPager>(R.id.pagerKit)
            ?.visible(!(gallery.isNullOrEmpty()))
    }

    /**
     * Previous matches keep the order they arrived in; unlike the upcoming list, they are not
     * sorted.
     */
    private fun setPreviousMatchAdapter() {
        requireView().findViewById<RecyclerView>(R.id.previousMatchList).apply {
            setHorizontalManager(this)
            setHorizontalItemDecoration(
                PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0
            )
        }
        clubDetails?.let {
            previousMatchAdapter = PLClubMatchesAdapter(activityContext, it.previousMatches ?: kotlin.collections.ArrayList(),
                upcomingMatches = false,
                buyTicketClick = {
                    PLUtils.externalBrowserIntent(activityContext, it.buyTicketLink)
                },
                onItemClick = {
                    showMatchFixture(it)
                })
            requireView().findViewById<RecyclerView>(R.id.previousMatchList)
                .adapter = previousMatchAdapter
        }
    }

    /**
     * Built even when clubDetails is null, using an empty list; a tap opens the news-details
     * screen by the item's id.
     */
    private fun setLatestNewsAdapter() {
        requireView().findViewById<RecyclerView>(R.id.latestNewsList).apply {
            setHorizontalManager(this)
            setHorizontalItemDecoration(
                PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0
            )
        }
        latestNewsAdapter = PLLatestNewsAdapter(activityContext, clubDetails?.latest
            ?: kotlin.collections.ArrayList(), clubDetails?.url, onItemClick = {
            RedirectUtils.showNewsDetails(activityContext, it.id)
        })
        requireView().findViewById<RecyclerView>(R.id.latestNewsList).adapter = latestNewsAdapter
    }

    /**
     * The section shows if at least one playerStats entry has non-null clubStatsPlayers, yet the
     * adapter receives the whole list, including entries without it.
     */
    private fun setAllTimePlayerStatsAdapter() {
        requireView().findViewById<RecyclerView>(R.id.allTimePlayerStatsList).apply {
            setHorizontalManager(this)
            setHorizontalItemDecoration(
                PLUtils.getDimen(activityContext, R.dimen.margin_large), 0
            )
        }
        if (clubDetails?.playerStats.orEmpty()
                .filter { it.clubStatsPlayers != null }.isNotEmpty()
        ) {
            requireView().findViewById<LinearLayout>(R.id.llAllTimePlayerStats).visible()
            requireView().findViewById<RecyclerView>(R.id.allTimePlayerStatsList).visible()
            allTimePlayerStatsAdapter = PLAllTimePlayerStatsAdapter(
                activityContext,
                clubDetails?.playerStats ?: listOf(),
                clubDetails?.url)
            requireView().findViewById<RecyclerView>(R.id.allTimePlayerStatsList)
                .adapter = allTimePlayerStatsAdapter
            // Any item tap opens the parent's stats page, not a screen for that player.
            allTimePlayerStatsAdapter?.setOnItemClickListener {
                plClubsProfileFragment.openStatsPage()
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.llAllTimePlayerStats).gone()
            requireView().findViewById<RecyclerView>(R.id.allTimePlayerStatsList).gone()

        }
    }

    /**
     * Both the results and fixtures links lead to the same match page on the parent fragment.
     */
    @OnClick(
        R.id.viewResult,
        R.id.viewFixtures
    )
    fun openMatchTab() {
        plClubsProfileFragment.openMatchPage()
    }

    @OnClick(
        R.id.viewAllStats
    )
    fun openStats() {
        plClubsProfileFragment.openStatsPage()
    }

    @OnClick(
        R.id.viewAllNews
    )
    fun openNews() {
        plClubsProfileFragment.openNewsPage()
    }

    @OnClick(
        R.id.shopNow
    )
    /**
     * Opens the container activity on the club-merchandise fragment; its title extra is the
     * account_settings string.
     */
    fun showAllMerchandise() {
        startActivity(Intent(activityContext, PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", getString(R.string.account_settings))
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_CLUB_MERCHANDISE)
        })
    }

    fun openNewsTab() {
        plClubsProfileFragment.openNewsPage()
    }

    private fun showPlayerProfile() {
    }


    /**
     * Requires clubDetails and its url to be non-null, because the !! throws NullPointerException
     * otherwise. A tap opens the browser only for merchants with a non-null url.
     */
    private fun setClubMerchandiseAdapter() {
        requireView().findViewById<RecyclerView>(R.id.merchandiseList).apply {
            setHorizontalManager(this)
            setHorizontalItemDecoration(
                PLUtils.getDimen(activityContext, R.dimen.margin_large), 0
            )
        }
        clubMerchandiseAdapter = PLClubMerchandiseAdapter(
            activityContext, clubDetails?.team?.merchants ?: kotlin.collections.ArrayList(),
            clubDetails?.url!!, {
                if (it.url != null) PLUtils.externalBrowserIntent(activityContext, it.url)
            })
        requireView().findViewById<RecyclerView>(R.id.merchandiseList)
            .adapter = clubMerchandiseAdapter
    }

    /**
     * MATCH_ID may be null when match is null, and the season and competition IDs come from the
     * fragment arguments, not the season picker.
     */
    private fun showMatchFixture(match: PLMatch?) {
        startActivity(
            Intent(activityContext, PLContainerActivity::class.java)
                .apply {
                    putExtra("FRAGMENT_NAME", "")
                    putExtra("MATCH_ID", match?.id)
                    putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_MATCH_RESULT)
                    putExtra("SEASON_ID", sessionID)
                    putExtra("COMPETITION_ID", competitionID)
                })

    }

}
