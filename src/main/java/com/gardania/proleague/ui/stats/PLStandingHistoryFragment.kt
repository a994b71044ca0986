/*
 * Draws a line chart of each selected club's weekly league rank and offers a bottom-sheet filter
 * for season, competition and teams. When the view model is ready the fragment asks for the team
 * list; setTeams fills selectedTeams and colorMap and then sends the first standing-history
 * request for the chosen competition and those clubs. processState routes each state: loading
 * shows progress, a failure with FAILURE_CODE empties the chart, and a history response is drawn
 * by initChart. The filter fragment is borrowed from the host PLHomeActivity, and
 * collapseSessionPanel takes its new selection, resets the chart and reloads the history.
 */
package com.gardania.proleague.ui.stats

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import butterknife.OnClick

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.request.standinghistory.PLStandingHistoryRequest
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.network.response.standinghistory.PLStandingHistoryResponse
import com.gardania.proleague.ui.clubprofile.PLSeasonCompetitionTeamFilterFragment
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.stats.mvi.PLStatIntent
import com.gardania.proleague.ui.stats.mvi.PLStatsController
import com.gardania.proleague.ui.stats.mvi.PLStatsState
import com.gardania.proleague.utils.invisible
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansBoldTextView

import java.util.Random

import kotlin.math.floor
import com.gardania.proleague.network.common.PLAPIConstants

class PLStandingHistoryFragment : PLPLBaseViewModelFragment<PLStatIntent, PLStatsState, PLStatsController>(PLStatsController::class.java) {

    /**
     * Behaviour of the filter fragment's view, stored by configureBackdrop; it stays null if that
     * fragment is missing, and then openFilter, onBackPress and collapseSessionPanel cannot open
     * or close the sheet.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var seasonTeamFilterFragment: PLSeasonCompetitionTeamFilterFragment? = null
    /**
     * Clubs whose ids getHistory sends; setTeams fills it with every team, and
     * collapseSessionPanel replaces it with the filter's list.
     */
    private var selectedTeams = ArrayList<PLTeam>()
    /**
     * Line colour per team id, used by initChart only when a club in the history response has no
     * colour of its own; teams without an id share the "" key, so the last one wins.
     */
    private var colorMap = HashMap<String, Int>()

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the host activity is not a PLHomeActivity.
        seasonTeamFilterFragment = (activityContext as PLHomeActivity).seasonTeamFilterFragment
        seasonTeamFilterFragment?.containerFragment = this@PLStandingHistoryFragment
        setSeasonText()
        configureBackdrop()
        requireView().findViewById<LinearLayout>(R.id.standingLayout)?.visible()
    }

    private fun setSeasonText() {
        // When no season is selected, the label keeps whatever text the layout gives it.
        getSelectedSeason()?.let {
            requireView().findViewById<PLBukraRegularTextView>(R.id.seasonFilter).text =
                "${activityContext.resources.getString(R.string.season)} ${it.name}"
        }
    }

    private fun configureBackdrop() {
        seasonTeamFilterFragment?.let {
            val view = it.view
            // view!! throws if the filter fragment has no view yet, so this must run after that
            // fragment's view has been created.
            val behavior = BottomSheetBehavior.from(view!!)
            behavior?.let {
                // The sheet starts hidden and only appears when openFilter expands it.
                it.state = BottomSheetBehavior.STATE_HIDDEN
                this@PLStandingHistoryFragment.mBottomSheetBehavior = it
            }
        }
    }

    @OnClick(R.id.openFilter)
    fun openFilter() {
        seasonTeamFilterFragment?.from = "STATS_PLAYER_COMPARE"
        // -1 stands in when no season is selected.
        seasonTeamFilterFragment?.sessionId = getSelectedSeason()?.id ?: -1
        seasonTeamFilterFragment?.competitionId = getSelectedCompetition()?.id
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewModelReady() {

        // Teams load first; the first history request is sent from setTeams once selectedTeams and
        // colorMap are filled.
        invokeIntent(
            PLStatIntent.GetTeams()
        )

        // Reload the history whenever the season or competition changes
        setSeasonChangeListeners { _, _ ->
            setSeasonText()
            getHistory()
        }

    }

    override fun processState(state: PLStatsState) {
        // Only the loading state starts progress; every other state handled here ends it before
        // acting.
        if (state is PLStatsState.Loading)
            requestDidStart()
        else if (state is PLStatsState.Failure) {
            manageError(state.errorData)
            requestDidFinish()
            setEmptyData(state.errorData)
        } else if (state is PLStatsState.GetTeams) {
            requestDidFinish()
            setTeams(state.teamsResponse)
        } else if (state is PLStatsState.GetStandingHistory) {
            requestDidFinish()
            setHistory(state.historyResponse)
        }
    }

    private fun setEmptyData(errorData: PLAPIErrorData) {
        // Only this error code clears the chart and hides the two header labels; other failures
        // leave the last chart on screen after manageError.
        if (errorData.errorCode == PLAPIConstants.FAILURE_CODE) {
            resetChart()
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.position).invisible()
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.matches_played).invisible()


        }
    }

    private fun setHistory(historyResponse: PLStandingHistoryResponse) {
        // A non-success status shows the server message and leaves the chart as it was.
        if (historyResponse.statusCode != PLAPIConstants.SUCCESS_CODE) {
            showToast(historyResponse.message)
        } else {
            initChart(historyResponse.data)
        }
    }

    private fun setTeams(teamsResponse: PLTeamsResponse) {
        if (teamsResponse.statusCode != PLAPIConstants.SUCCESS_CODE) {
            showToast(teamsResponse.message)
        } else {
            selectedTeams.clear()
            teamsResponse.data?.teams?.forEach {
                // Color.parseColor throws IllegalArgumentException on a malformed colour string; a
                // team with no colour gets a random opaque colour, so its line colour can change
                // between loads.
                val color = it?.color?.let {
                    Color.parseColor(it)
                } ?: kotlin.run {
                    val rnd = Random()
                    Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256))
                }

                colorMap[it?.id ?: ""] = color
                it?.colorRes = color
                selectedTeams.add(it)
            }
            // The filter receives the full team list as its starting selection, so at first every
            // team is selected.
            seasonTeamFilterFragment?.setTeams(teamsResponse, selectedTeams)


            getHistory()
        }
    }

    private fun initChart(historyData: PLStandingHistoryResponse.StandingHistoryData?) {
        // Shows the header labels again in case setEmptyData hid them.
        requireView().findViewById<PLNotoSansBoldTextView>(R.id.position).visible()
        requireView().findViewById<PLNotoSansBoldTextView>(R.id.matches_played).visible()

        historyData?.clubs?.let { clubList ->
            val lineDataSets = java.util.ArrayList<LineDataSet>()
            val labels = java.util.ArrayList<String>()

            // Labels come only from the first club's standings, sorted by week. Other clubs
            // are assumed to cover the same weeks.
            if (!clubList.isNullOrEmpty()) {
                // Labels come from the first club's weeks in sorted order, for example weeks 3, 1,
                // 2 give labels "1", "2", "3"; a null week gives an empty label.
                clubList[0].standing?.sortedBy {
                    it?.week
                }?.forEach {
                    labels.add(it?.week?.toString() ?: "")
                }
            }

            // Each club becomes one LineDataSet with x as the week and y as the rank, sorted by
            // week; a null week or rank is plotted as 0.
            clubList.forEachIndexed { index, clubItem ->
                val lineEntry = java.util.ArrayList<Entry>()
                clubItem?.standing?.sortedBy {
                    it?.week
                }?.forEach {
                    lineEntry.add(
                        Entry(
                            it?.week?.toFloat() ?: 0F,
                            (it?.rank?.toFloat() ?: 0F),
                        )
                    )

                }
                // The data set label is empty because the legend is switched off below.
                val lineDataSet = LineDataSet(
                    lineEntry,
                    ""
                )

                // A colour sent with the club wins; otherwise the colour from setTeams is used,
                // and black if the club id is not in colorMap.
                clubItem?.color?.let {
                    lineDataSet.color = Color.parseColor(it)
                    lineDataSet.circleColor = Color.parseColor(it)
                } ?: kotlin.run {
                    lineDataSet.color = colorMap[clubItem?.clubId.orEmpty()] ?: Color.BLACK
                    lineDataSet.circleColor = colorMap[clubItem?.clubId.orEmpty()] ?: Color.BLACK
                }

                lineDataSets.add(lineDataSet)
            }

            //set on chart view
            val data = LineData(lineDataSets)

            requireView().findViewById<LineChart>(R.id.standingChart).data = data
            requireView().findViewById<LineChart>(R.id.standingChart)?.xAxis?.position =
                XAxis.XAxisPosition.BOTTOM
            requireView().findViewById<LineChart>(R.id.standingChart).axisLeft.textColor =
                PLUtils.getColor(activityContext, R.color.text_color)
            requireView().findViewById<LineChart>(R.id.standingChart)?.xAxis?.textColor =
                PLUtils.getColor(activityContext, R.color.text_color)
            requireView().findViewById<LineChart>(R.id.standingChart).axisLeft?.setDrawGridLines(
                false
            )
            requireView().findViewById<LineChart>(R.id.standingChart)?.xAxis?.setDrawGridLines(false)
            requireView().findViewById<LineChart>(R.id.standingChart)?.legend?.isEnabled = false
            requireView().findViewById<LineChart>(R.id.standingChart).description.text = ""
            requireView().findViewById<LineChart>(R.id.standingChart)?.xAxis?.labelCount =
                labels.size

            // Hides the number drawn next to each point.
            data.setDrawValues(false)

            requireView().findViewById<LineChart>(R.id.standingChart)?.axisRight?.let {
                it.isEnabled = false
            }


            // format values on y axis
            requireView().findViewById<LineChart>(R.id.standingChart).axisLeft.valueFormatter =
                object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // Rounds ticks down so the rank axis shows whole numbers, for example 2.5
                        // shows as "2".
                        return floor(value).toInt().toString()
                    }
                }
            // The axis starts at 1 because rank 1 is the top position.
            requireView().findViewById<LineChart>(R.id.standingChart).axisLeft.axisMinimum = 1F

            // format values on x axis
            requireView().findViewById<LineChart>(R.id.standingChart).xAxis.valueFormatter =
                object : IndexAxisValueFormatter() {
                    // Looks a label up by position rather than by week value: with labels "1",
                    // "2", "3", x of 1 or less gives "1", x 2.0 gives labels[1] = "2", and x 3.0
                    // is not below the size 3, so the last label "3" is used.
                    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                        return if (labels.isEmpty()) {
                            ""
                        } else if (value <= 1F || value.toInt() == 1) {
                            labels[0]
                        } else {
                            (if (value.toInt() < labels.size) labels[value.toInt() - 1]
                            else labels[labels.size - 1])
                        }
                    }
                }

            // Redraws the chart with the new data and axis settings.
            requireView().findViewById<LineChart>(R.id.standingChart).invalidate()


        }
    }

    private fun resetChart() {
        (requireView().findViewById<LineChart>(R.id.standingChart)).fitScreen()
        requireView().findViewById<LineChart>(R.id.standingChart)?.data?.clearValues()
        requireView().findViewById<LineChart>(R.id.standingChart)?.xAxis?.valueFormatter = null
        requireView().findViewById<LineChart>(R.id.standingChart).notifyDataSetChanged();
        requireView().findViewById<LineChart>(R.id.standingChart).clear();
        requireView().findViewById<LineChart>(R.id.standingChart).invalidate();
    }

    override fun getLayoutId() = R.layout.fragment_pl_stading_history

    /**
     * Stores the filter's season, competition and team choice and updates the season label. If the
     * sheet is expanded it collapses it, clears the chart and requests history for the new choice;
     * otherwise the call is treated as leaving the screen.
     */
    fun collapseSessionPanel(
        selectedSeason: PLAppSeasonsResponse.Seasons?,
        selectedCompetition: PLAppSeasonsResponse.Competition?,
        selectedTeams: ArrayList<PLTeam>
    ) {
        setSelectedSeason(selectedSeason)
        setSelectedCompetition(selectedCompetition)
        this@PLStandingHistoryFragment.selectedTeams = selectedTeams
        setSeasonText()

        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.let {
                it.state = BottomSheetBehavior.STATE_COLLAPSED

            }
            resetChart()
            getHistory()
        } else {
            if (activityContext is Activity)
                activityContext.onBackPressed()
            else
                activityContext.finish()
        }

    }

    /**
     * Sends the selected competition id and the ids of selectedTeams; an empty selection sends an
     * empty club list, and a missing competition leaves the id null.
     */
    private fun getHistory() {
        val request = PLStandingHistoryRequest()
        request.seasonCompetitionId = getSelectedCompetition()?.id
        request.clubIds = arrayListOf<String?>().apply {
            selectedTeams.forEach {
                add(it.id)
            }
        }
        invokeIntent(
            PLStatIntent.GetStandingHistory(request)
        )
    }

    /**
     * Returns true when the back press was used to collapse an expanded filter sheet, and false so
     * the caller handles it otherwise.
     */
    fun onBackPress(): Boolean {
        return if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.let {
                it.state = BottomSheetBehavior.STATE_COLLAPSED

            }
            true
        } else {
            false

        }
    }

}
