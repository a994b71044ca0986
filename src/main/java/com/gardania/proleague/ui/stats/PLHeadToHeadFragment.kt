/*
 * Shows a head-to-head comparison of two clubs, each picked from a club bottom sheet, within a
 * season and competition picked from a second sheet. Both sheet fragments belong to the host
 * PLHomeActivity, and this fragment registers itself as their container. `onViewModelReady`
 * requests the team list, and `processState` passes it to the club sheet. The sheet then calls
 * `setClubOne` or `setClubTwo`. Once both clubs are set, `fetchHeadToHead` sends the request, and
 * the resulting `GetHeadToHead` state is drawn by `setData` as win counts, progress bars,
 * standings, stat rows, recent matches and form guides. The sheet behaviors exist only after
 * `initViews` has run `configureBackdrop`, so the click handlers do nothing to the sheets before
 * then.
 */
package com.gardania.proleague.ui.stats

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import butterknife.Optional
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.stats.PLStatsHeadToHeadRecentMathcesAdapter
import com.gardania.proleague.adapters.stats.headtohead.PLTeamStatHeadToHeadFormGuideAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.club.PLClubCompareResponse
import com.gardania.proleague.network.response.headtohead.PLHeadToHeadResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.ui.clubprofile.PLClubProfileSeasonFilterFragment
import com.gardania.proleague.ui.clubprofile.PLCompareClubFilterFragment
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.stats.mvi.PLStatIntent
import com.gardania.proleague.ui.stats.mvi.PLStatsController
import com.gardania.proleague.ui.stats.mvi.PLStatsState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.invisible
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraBoldTextView
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import java.io.Serializable
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

/**
 * The type arguments tie this screen to the stats intent, state and controller types, and the
 * controller class is passed to the base constructor.
 */
class PLHeadToHeadFragment :
    PLPLBaseViewModelFragment<PLStatIntent, PLStatsState, PLStatsController>(PLStatsController::class.java) {
    
    /**
     * Assigned in initViews by casting the lifecycle activity, so this fragment throws a
     * ClassCastException if it is hosted by any activity other than PLHomeActivity.
     */
    private lateinit var parentActivity: PLHomeActivity
    /**
     * Behavior of the club picker sheet; it stays null until configureBackdrop finds the club
     * filter fragment's view.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Behavior of the season picker sheet; it stays null until configureBackdrop runs, and
     * null-safe calls make every expand or collapse a no-op until then.
     */
    private var mBottomSheetBehaviorCompetition: BottomSheetBehavior<View>? = null
    private var fragmentFilterCompetitons: PLClubProfileSeasonFilterFragment? = null
    private var pagesBaseUrl: String? = null
    private var clubFilterFragment: PLCompareClubFilterFragment? = null
    /**
     * The two selected clubs; fetchHeadToHead needs both to be non-null, and setClubOne and
     * setClubTwo keep their ids distinct.
     */
    private var teamOne: PLTeam? = null
    private var teamTwo: PLTeam? = null

    @OnClick(R.id.backFromMatches)
    @Optional
    fun back() {
        if (activityContext is Activity)
            activityContext.onBackPressed()
        else
            activityContext.finish()
    }

    /**
     * Each of the three lists gets a vertical layout manager and medium-margin spacing before any
     * adapter is attached by setRecentMatches or setFormGuideData.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recentMatchesList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.recentMatchesList).setVerticalItemDecoration(PLUtils.getDimen(activityContext,R.dimen.margin_medium),0)
        requireView().findViewById<RecyclerView>(R.id.formGuideListTeamOne).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.formGuideListTeamOne).setVerticalItemDecoration(PLUtils.getDimen(activityContext,R.dimen.margin_medium),0)
        requireView().findViewById<RecyclerView>(R.id.formGuideListTeamTwo).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.formGuideListTeamTwo).setVerticalItemDecoration(PLUtils.getDimen(activityContext,R.dimen.margin_medium),0)
        parentActivity = (getLifecycleActivity() as PLHomeActivity)
        fragmentFilterCompetitons = parentActivity.seasonFilterFragment
        // Registering this fragment as the container gives the season sheet a reference to this
        // fragment.
        fragmentFilterCompetitons?.containerFragment = this
        clubFilterFragment = parentActivity.fragmentClubCompareFilter
        clubFilterFragment?.containerFragment = this
        // The label is shown only when a competition is selected; with no season name it reads the
        // season word followed by a space and nothing else.
        if (selectedCompetition != null)requireView().findViewById<PLBukraRegularTextView>(R.id.headToHeadSeasonFilter).text = activityContext.resources.getString(R.string.season) + " " + (selectedSeason?.name
                ?: "")

        // Must come after the two filter references are taken, because configureBackdrop reads
        // them to find the sheets.
        configureBackdrop()
    }

    /**
     * BottomSheetBehavior.from throws if a fragment's view is not a CoordinatorLayout child that
     * has a bottom sheet behavior, and view!! throws if the fragment has no view yet. Both sheets
     * start hidden.
     */
    private fun configureBackdrop() {

        fragmentFilterCompetitons?.let { fragment ->
            BottomSheetBehavior.from(fragment.view!!)?.let { bs ->
                bs.state = BottomSheetBehavior.STATE_HIDDEN
                mBottomSheetBehaviorCompetition = bs
            }
        }

        clubFilterFragment?.let { fragment ->
            BottomSheetBehavior.from(fragment.view!!)?.let { bs ->
                bs.state = BottomSheetBehavior.STATE_HIDDEN
                mBottomSheetBehavior = bs
            }
        }
    }

    /**
     * The season sheet is checked first, then the club sheet; back is pressed only if neither is open.
     */
    fun collapsePanel() {
        // Only one sheet is collapsed per call, so a second call is needed to reach the club sheet
        // when both are expanded.
        if (mBottomSheetBehaviorCompetition?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehaviorCompetition?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else if (activityContext is Activity)
            activityContext.onBackPressed()
        else
            activityContext.finish()
    }


    /**
     * Loading the team list comes first, so the club sheet has entries before the user opens it.
     * Any season change ignores its arguments and recreates the screen.
     */
    override fun onViewModelReady() {
        invokeIntent(PLStatIntent.GetTeams())
        setSeasonChangeListeners { competition: PLAppSeasonsResponse.Competition?, session: PLAppSeasonsResponse.Seasons? -> recreate() }
    }

    override fun processState(state: PLStatsState) {
        if (state is PLStatsState.Loading) {
            requestDidStart()
        } else if (state is PLStatsState.Failure) {
            // The error is reported before the loading state is ended.
            manageError(state.errorData)
            requestDidFinish()
        } else if (state is PLStatsState.GetTeams) {
            requestDidFinish()
            // A response without data passes a null team list to the club sheet.
            clubFilterFragment?.setClubList(this,state.teamsResponse.data?.teams,false)
        } else if (state is PLStatsState.GetHeadToHead) {
            requestDidFinish()
            setHeadToHeadData(state.headToHeadResponse)
        }
    }

    private fun setHeadToHeadData(headToHeadResponse: PLHeadToHeadResponse) {
        // Any status code other than the success constant is dropped without a message, and
        // nothing on screen changes.
        if (PLAPIConstants.SUCCESS_CODE == headToHeadResponse.statusCode)
            setData(headToHeadResponse.data)
    }

    private fun setData(data: PLHeadToHeadResponse.Data?) {
        if (data != null) {
            PLUtils.setValueToView(requireView().findViewById(R.id.totalMatchPlayed),data.totalPlayed?.toString())
            // A team's total is home plus away wins, with a missing value counted as 0; for
            // example, home 3 and away 2 give 5.
            val teamOneTotal = (data.wins?.team1?.away?: 0) + (data.wins?.team1?.home?: 0)
            PLUtils.setValueToView(requireView().findViewById(R.id.teamOneWins),teamOneTotal.toString())
            val teamTwoTotal = (data.wins?.team2?.away?: 0) + (data.wins?.team2?.home?: 0)
            PLUtils.setValueToView(requireView().findViewById(R.id.teamTwoWins),teamTwoTotal.toString())
            val allWins: Int = teamOneTotal + teamTwoTotal
            // With no wins at all, the bar is set to 50 out of 100 to show an even split.
            // Otherwise its maximum is all wins and its progress is team one's share; for example,
            // 5 and 3 wins give max 8 and progress 5.
            if (allWins==0){
                requireView().findViewById<ProgressBar?>(R.id.totalWinProgress)?.max = 100
                requireView().findViewById<ProgressBar?>(R.id.totalWinProgress)?.progress = 50
            }else{
                requireView().findViewById<ProgressBar?>(R.id.totalWinProgress)?.max = allWins
                requireView().findViewById<ProgressBar?>(R.id.totalWinProgress)?.progress = teamOneTotal
            }

            // The home bar is filled in the same way as the total bar, with team one's home wins
            // out of both teams' home wins.
            val allHomeWins: Int = (data.wins?.team2?.home?: 0) + (data.wins?.team1?.home?: 0)
            if (allHomeWins==0){
                requireView().findViewById<ProgressBar?>(R.id.homeWinProgress)?.max = 100
                requireView().findViewById<ProgressBar?>(R.id.homeWinProgress)?.progress = 50
            }else{
                requireView().findViewById<ProgressBar?>(R.id.homeWinProgress)?.max = allHomeWins
                requireView().findViewById<ProgressBar?>(R.id.homeWinProgress)?.progress = data.wins?.team1?.home?:0
            }

            // The away bar uses team one's away wins out of both teams' away wins, with the same
            // 50-of-100 fallback.
            val allAwayWins : Int = (data.wins?.team2?.away?: 0) + (data.wins?.team1?.away?: 0)
            if (allAwayWins==0){
                requireView().findViewById<ProgressBar?>(R.id.awayWinProgress)?.max = 100
                requireView().findViewById<ProgressBar?>(R.id.awayWinProgress)?.progress = 50
            }else{
                requireView().findViewById<ProgressBar?>(R.id.awayWinProgress)?.max = allAwayWins
                requireView().findViewById<ProgressBar?>(R.id.awayWinProgress)?.progress = data.wins?.team1?.away?:0
            }

            PLUtils.setValueToView(requireView().findViewById(R.id.teamOneHomeWins), data.wins?.team1?.home?.toString())
            PLUtils.setValueToView(requireView().findViewById(R.id.teamToHomeWins), data.wins?.team2?.home?.toString())

            PLUtils.setValueToView(requireView().findViewById(R.id.teamOnAwayWins), data.wins?.team1?.away?.toString())
            PLUtils.setValueToView(requireView().findViewById(R.id.teamTwoAwaWins), data.wins?.team2?.away?.toString())

            // Draws are derived as total played minus all wins; for example, 10 played with 8 wins
            // gives 2. When totalPlayed is null, the expression is null and its string form is
            // passed on.
            PLUtils.setValueToView(requireView().findViewById<PLBukraBoldTextView>(R.id.totalDraws),((data.totalPlayed?.minus(allWins))).toString())
            compareTeamAdapter(data.standings, data.stats)
            setRecentMatches(data.recentMatches)
            setFormGuideData(data.formGuide)
        }
        // The list holder is made visible even when data is null.
        requireView().findViewById<LinearLayout?>(R.id.listHolder)?.visible()
    }

    /**
     * The season sheet is given the current season id, or -1 when there is none, and the
     * competition id before it expands, so it can show the current choice.
     */
    @OnClick(R.id.fakeSeasonFilterHolder)
    fun openFilter() {
        fragmentFilterCompetitons?.from = "STATS_PLAYER_COMPARE"
        fragmentFilterCompetitons?.sessionId = selectedSeason?.id ?: -1
        fragmentFilterCompetitons?.competitionId = selectedCompetition?.id
        mBottomSheetBehaviorCompetition?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    @OnClick(R.id.clubOnePlus,R.id.clubOneName,R.id.clubOneLogo)
    fun selectFirstClub(){
        // The TEAM_1 tag is set on the sheet before it opens. The other club's id, or an empty
        // string when none is chosen, lets removeOtherTeam leave that club out of the choices.
        clubFilterFragment?.from="TEAM_1"
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        clubFilterFragment?.otherTeam = teamTwo?.id ?: ""
        clubFilterFragment?.setButtonText()
        clubFilterFragment?.removeOtherTeam()

    }

    @OnClick(R.id.clubTwoPlus,R.id.clubTwoName,R.id.clubTwoLogo)
    fun selectSecondClub(){
        // Same as selectFirstClub with the two roles swapped, so the sheet leaves out team one.
        clubFilterFragment?.from="TEAM_2"
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        clubFilterFragment?.otherTeam = teamOne?.id ?: ""
        clubFilterFragment?.setButtonText()
        clubFilterFragment?.removeOtherTeam()
    }

    @OnClick(R.id.team_one_logo)
    fun showTeamOneProfileScreen(){
        // Tapping the logo does nothing when this slot has no club yet.
        showClubProfileScreen(teamOne ?: return)
    }

    @OnClick(R.id.team_two_logo)
    fun showTeamTwoProfileScreen(){
        showClubProfileScreen(teamTwo ?: return)
    }

    /**
     * Opens the club profile inside PLContainerActivity, with the screen chosen by FRAGMENT_ID.
     * The team is passed through the Serializable cast, which throws at runtime if PLTeam does not
     * implement Serializable.
     */
    private fun showClubProfileScreen(plTeam: PLTeam) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_CLUB_PROFILE)
        intent.putExtra("TEAM_DATA", plTeam as Serializable)
        intent.putExtra("IS_STATS", true)
        startActivity(intent)
    }

    /**
     * Choosing the club that is already in the other slot only shows a toast. Otherwise the header
     * is filled, the sheet closes, and a fetch starts once both slots are set.
     */
    fun setClubOne(plTeam: PLTeam) {
        if(teamTwo  == null  ||  teamTwo?.id != plTeam.id) {
            teamOne = plTeam
            requireView().findViewById<AppCompatImageView>(R.id.clubOneLogo).load(activityContext, plTeam.image)
            requireView().findViewById<RelativeLayout>(R.id.clubOneAdd).visible()
            requireView().findViewById<ImageView>(R.id.clubOnePlus).gone()
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.clubOneName).text = plTeam.name
            hideClubSheet()
            fetchHeadToHead()
        }else{
            showToast(getString(R.string.team_already_selected))
        }
    }

    /**
     * Mirrors setClubOne for the second slot, rejecting a club whose id matches team one.
     */
    fun setClubTwo(plTeam: PLTeam) {
        if(teamOne  == null  ||  teamOne?.id != plTeam.id) {
            requireView().findViewById<AppCompatImageView>(R.id.clubTwoLogo).load(activityContext, plTeam.image)
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.clubTwoName).text = plTeam.name
            requireView().findViewById<RelativeLayout>(R.id.clubTwoAdd).visible()
            requireView().findViewById<ImageView>(R.id.clubTwoPlus).gone()
            teamTwo = plTeam
            hideClubSheet()
            fetchHeadToHead()
        }else{
            showToast(getString(R.string.team_already_selected))
        }
    }

    /**
     * Called with the season and competition picked in the season sheet. Both are stored first, so
     * a recreate triggered here reads the new values.
     */
    fun collapseSessionPanel(
        selectedSeason: PLAppSeasonsResponse.Seasons?,
        selectedCompetition: PLAppSeasonsResponse.Competition?,


    ) {
        this.selectedSeason = selectedSeason
        this.selectedCompetition = selectedCompetition
        // The screen is recreated only if the season sheet was expanded, so a call made while the
        // sheet is hidden just updates the label below.
        if (mBottomSheetBehaviorCompetition != null && mBottomSheetBehaviorCompetition?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehaviorCompetition?.state = BottomSheetBehavior.STATE_COLLAPSED
            recreate()
        }
        if (this.selectedCompetition != null)requireView().findViewById<PLBukraRegularTextView>(R.id.headToHeadSeasonFilter).text = activityContext.resources.getString(R.string.season) + " " + (selectedSeason?.name
                ?: "")
    }

    private fun hideClubSheet() {
        // Collapses the club sheet only if it is expanded, so calling this while the sheet is
        // hidden leaves it as it is.
        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Sends one request carrying both ids joined by a comma, for example "12,34". The competition
     * id may be null when none is selected.
     */
    private fun fetchHeadToHead(){
        if(teamOne!=null && teamTwo!=null){
            var s = teamOne?.id.toString()+","+teamTwo?.id.toString()
            invokeIntent(PLStatIntent.GetHeadToHead(selectedCompetition?.id, s))
        }

    }

    /**
     * The header names and logos come from the selected clubs, not from the response. Standings
     * are written per team only when that team's block is present.
     */
    private fun compareTeamAdapter(standings: PLHeadToHeadResponse.Standings?, stats: PLClubCompareResponse.Stats?) {
        PLUtils.setValueToView(requireView().findViewById(R.id.standingsTeamOne),teamOne?.name)
        PLUtils.setValueToView(requireView().findViewById(R.id.standingsTeamTwo),teamTwo?.name)
        requireView().findViewById<AppCompatImageView>(R.id.standingsTeamOneLogo).load(teamOne?.image)
        requireView().findViewById<AppCompatImageView>(R.id.standingsTeamTwoLogo).load(teamTwo?.image)

        if (standings != null){
            val team1 = standings.team1
            if (team1!=null){
                PLUtils.setValueToView(requireView().findViewById(R.id.teamOnePosition),team1.rank?.toString())
                PLUtils.setValueToView(requireView().findViewById(R.id.teamOneStandingWins),team1.matchesWon?.toString())
                PLUtils.setValueToView(requireView().findViewById(R.id.teamOneStandingLosses),team1.matchesLost?.toString())
                PLUtils.setValueToView(requireView().findViewById(R.id.teamOneStandingDraws),team1.matchesDrawn?.toString())
            }
            val team2 = standings.team2
            if (team2!=null){
                PLUtils.setValueToView(requireView().findViewById(R.id.teamTwoPosition),team2.rank?.toString())
                PLUtils.setValueToView(requireView().findViewById(R.id.teamTwoStandingWins),team2.matchesWon?.toString())
                PLUtils.setValueToView(requireView().findViewById(R.id.teamTwoStandingLosses),team2.matchesLost?.toString())
                PLUtils.setValueToView(requireView().findViewById(R.id.teamTwoStandingDraws),team2.matchesDrawn?.toString())
            }
        }
        if (stats != null) {
            val team1Stats = stats.team1
            if (team1Stats!=null){
                val teamStatLayout: LinearLayout = requireView().findViewById(R.id.teamStatLayoutHeadToHead)
                // The old rows are cleared first, so repeated fetches do not stack duplicate stat
                // rows.
                teamStatLayout.removeAllViews()
                // Rows follow team one's stat list, so a stat that only team two has never
                // appears.
                for (stat in team1Stats){

                    // The row is inflated with a null parent, so the layout parameters on the
                    // row's root element are ignored when it is added.
                    val view: View = LayoutInflater.from(activityContext).inflate(R.layout.layout_team_stat_head_to_head, null)
                    PLUtils.setValueToView(view.findViewById(R.id.itemName),stat.name)

                    // A missing value for team one is shown as "0".
                    PLUtils.setValueToView(view.findViewById(R.id.itemValueTeamOne),stat.value?:"0")

                    // Team two's value for the same stat, matched by name ignoring case
                    val stats2: PLClubCompareResponse.TeamStats? = stats.team2?.firstOrNull { it.name.equals(stat.name,true) }

                    PLUtils.setValueToView(view.findViewById(R.id.itemValueTeamTwo),stats2?.value?:"0")
                    teamStatLayout.addView(view)
                }
            }
        }
    }

    private fun setRecentMatches(matches: List<PLMatch>?) {
        // The whole recent-matches section is hidden for a null or empty list; otherwise it is
        // shown and gets an adapter.
        if (matches.isNullOrEmpty())requireView().findViewById<LinearLayout?>(R.id.recentMatchLayout)?.gone() else{
            requireView().findViewById<LinearLayout?>(R.id.recentMatchLayout)?.visible()
            setRecentMatchesAdapter(matches)
        }
    }

    private fun setRecentMatchesAdapter(matches: List<PLMatch>?) {
        // The cast is reached only after the caller has ruled out null. A match tap opens its
        // details with the season id as a string, which is "null" when no season is selected; the
        // second callback ignores its argument.
        requireView().findViewById<RecyclerView>(R.id.recentMatchesList).adapter = PLStatsHeadToHeadRecentMathcesAdapter(matches as List<PLMatch>,
            { match ->
                PLUtils.showMatchDetails(context = activityContext,
                    matchId = match.id, seasonId = selectedSeason?.id.toString(),selectedCompetition = selectedCompetition?.id) },
            { data -> }
            , true
        )
    }

    /**
     * The section is hidden only when both form lists are empty. When just one list is empty, that
     * list becomes invisible, not gone, and keeps its space on screen.
     */
    private fun setFormGuideData(guide: PLHeadToHeadResponse.FormGuide?) {
        if (guide!=null){
            // These locals shadow the selected-club fields; here they hold each side's form-guide
            // entries.
            val teamOne = guide.team1
            val teamTwo = guide.team2

            if (teamOne.isNullOrEmpty() && teamTwo.isNullOrEmpty()){
                requireView().findViewById<LinearLayout?>(R.id.formGuideListLayout)?.gone()
            }else{
                requireView().findViewById<LinearLayout?>(R.id.formGuideListLayout)?.visible()
            }
            val teamOneRV = requireView().findViewById<RecyclerView>(R.id.formGuideListTeamOne)
            if (teamOne.isNullOrEmpty()){
                teamOneRV.invisible()
            }else{
                teamOneRV.visible()
                // The list must be an ArrayList at runtime for the cast to succeed. An entry tap
                // opens club details only when the entry has an id.
                teamOneRV.adapter = PLTeamStatHeadToHeadFormGuideAdapter(
                    context = activityContext,
                    teamList = teamOne as ArrayList<PLTeam>,
                    isTeamTwo = false,
                    { team: PLTeam -> team.id?.let { teamId ->
                        PLUtils.showClubDetails(
                            context = activityContext,
                            clubId = teamId
                        )
                    } })
            }
            val teamTwoRV = requireView().findViewById<RecyclerView>(R.id.formGuideListTeamTwo)

            if (teamTwo.isNullOrEmpty()){
                teamTwoRV.invisible()
            }else{
                teamTwoRV.visible()
                // Team two's list uses the same adapter with isTeamTwo set to true.
                teamTwoRV.adapter = PLTeamStatHeadToHeadFormGuideAdapter(
                    context = activityContext,
                    teamList = teamTwo as ArrayList<PLTeam>,
                    isTeamTwo = true,
                    { team: PLTeam -> team.id?.let { teamId ->
                        PLUtils.showClubDetails(
                            context = activityContext,
                            clubId = teamId
                        )
                    } })
            }

        }else requireView().findViewById<LinearLayout?>(R.id.formGuideListLayout)?.gone()
    }



    /**
     * Returns true when the press is used up, collapsing both sheets at once if either one is
     * expanded. Returns false so the caller can handle the back press itself.
     */
    fun onBackPress(): Boolean {
        if(mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED ||   mBottomSheetBehaviorCompetition?.state == BottomSheetBehavior.STATE_EXPANDED ){
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            mBottomSheetBehaviorCompetition?.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }

    /**
     * Supplies the layout that this fragment's views and bound click ids are looked up in.
     */
    override fun getLayoutId(): Int = R.layout.fragment_head_to_head
}
