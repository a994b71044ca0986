/*
 * Renders a league standings list in which each row carries an expandable panel showing the team's
 * form guide, its most recent result and its next fixture. The adapter holds the current list, and
 * each bind registers the row's ExpansionLayout with one shared collection before the ViewHolder
 * fills the row from its Standing. replaceData swaps the list and rebinds every row. Taps on the
 * recent-result or fixture block pass that match's id to the supplied callback. In light mode each
 * holder also attaches, at most once, a listener that recolors the row as its panel opens or
 * closes.
 */
package com.gardania.proleague.adapters.standings

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.expansionpanel.ExpansionLayout
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection
import com.gardania.proleague.R
import com.gardania.proleague.network.response.team_standing.FormGuide
import com.gardania.proleague.network.response.team_standing.Standing
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansMediumTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView

/**
 * onMatchClickListener receives the id of the tapped recent result or next fixture; a tap on a
 * match whose id is null calls nothing.
 */
class PLHomeStandingAdapter(
    private val context: Context?, standingList: List<Standing>, private val onMatchClickListener : (String)-> Unit
) : RecyclerView.Adapter<PLHomeStandingAdapter.ViewHolder>() {
    /**
     * Kept as a var, apart from the constructor parameter of the same name, so replaceData can
     * swap in a new list after construction.
     */
    private var standingList = standingList
    /**
     * One collection is shared by every row, so with openOnlyOne set, expanding any registered
     * panel collapses whichever other registered panel was open.
     */
    private val expansionsCollection = ExpansionLayoutCollection()
    init {
        // Runs at construction, before any bind has added a layout to the collection.
        expansionsCollection.openOnlyOne(true)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_match_standings, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = standingList.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row's panel is added on every bind, including when a recycled holder is rebound to
        // another position, so the collection always sees the layout currently on screen.
        holder.itemView.findViewById<ExpansionLayout>(R.id.expansionLayout).also {
            expansionsCollection.add(it)
        }
        // List elements are non-null, but bindData accepts null and then skips all row content.
        holder.bindData(standingList[position])
    }

    /**
     * notifyDataSetChanged rebinds every visible row, with no item-level diffing or change
     * animation.
     */
    fun replaceData(standingList: List<Standing>) {
        this.standingList = standingList
        notifyDataSetChanged()
    }

     inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
         /**
          * bindData runs on every rebind, so this flag keeps the expansion listener from being
          * attached to the same holder more than once.
          */
         private var expandListenerAdded = false

         /**
          * Every section below sets both its visible and its gone state, because a recycled holder
          * keeps whatever visibility its previous binding left. A null standing changes nothing in
          * the row, but setupExpandListener still runs.
          */
         fun bindData(standing: Standing?) {
             with(itemView) {
                 standing?.let {
                     // noResult shows only when the form guide is null or empty and both
                     // recentResult and nextFixture are null. This check uses the unfiltered form
                     // guide, so a guide whose entries all lack an opponent or result still hides
                     // noResult, while the filtered list passed below hides the form guide
                     // section.
                     if (!it.formGuide.isNullOrEmpty() || it.recentResult != null || it.nextFixture != null) {
                         findViewById<PLNotoSansBoldTextView>(R.id.noResult).gone()
                         findViewById<View>(R.id.dividerTop).visible()
                     } else {
                         findViewById<PLNotoSansBoldTextView>(R.id.noResult).visible()
                         findViewById<View>(R.id.dividerTop).gone()
                     }
                     findViewById<AppCompatImageView>(R.id.clubImage).load(it.teamImage)
                     // Each missing standings value shows "-" instead.
                     PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.rank),
                         it.rank ?: "-")
                     PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.club),
                         it.name ?: "-")
                     PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.played),
                         it.matchesPlayed ?: "-")
                     PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.win),
                         it.matchesWon ?: "-")
                     PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.draw),
                         it.matchesDrawn ?: "-")
                     PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.loss),
                         it.matchesLost ?: "-")
                     PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.goalDifference),
                         it.goalDifference ?: "-")
                     PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.points),
                         it.points ?: "-")
                     // Sets the text direction so the goal difference is laid out left to right
                     // even in a right-to-left layout.
                     findViewById<PLNotoSansRegularTextView>(R.id.goalDifference).textDirection =
                         View.TEXT_DIRECTION_LTR

                     // Only entries with both an opponent and a result reach the form guide list;
                     // a null guide stays null and hides that section.
                     setFormGuideList(it.formGuide?.filter { s -> s.opponent != null && s.result != null })
                     // The let block must yield non-null for this branch to stand; a null
                     // recentResult falls to run, which hides the divider, date row and match row.
                     it.recentResult?.let { result ->
                         findViewById<View>(R.id.dividerRecent).visible()
                         findViewById<LinearLayout>(R.id.recentDateLayout).visible()
                         findViewById<RelativeLayout>(R.id.recentMatchLayout).visible()
                         // matchDateTime is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and
                         // shown as weekday, day, full month name and year.
                         PLUtils.setValueToView(findViewById<PLNotoSansMediumTextView>(R.id.recentDate),
                             PLUtils.getDate(
                                 result.matchDateTime,
                                 "yyyy-MM-dd HH:mm:ss",
                                 "EEEE dd MMMM yyyy"
                             )
                         )
                         // The listener is reassigned on each bind so it captures this binding's
                         // result rather than one from an earlier position.
                         findViewById<RelativeLayout>(R.id.recentMatchLayout).setOnClickListener {
                             result.id?.let { matchId -> onMatchClickListener(matchId) }
                         }
                         PLUtils.setValueToView(findViewById<PLNotoSansBoldTextView>(R.id.recentGoalsHome),
                             result.homeTeamGoalCount ?: "-")
                         PLUtils.setValueToView(findViewById<PLNotoSansBoldTextView>(R.id.recentGoalsAway),
                             result.awayTeamGoalCount ?: "-")
                         // When homeTeam or awayTeam is null, that side's name and image are left
                         // as the holder's previous binding set them.
                         result.homeTeam?.let { team ->
                             PLUtils.setValueToView(findViewById<PLNotoSansMediumTextView>(R.id.recentTeamHome),
                                 team.name)
                             findViewById<AppCompatImageView>(R.id.recentImageHome).load(team.image)
                         }
                         result.awayTeam?.let { team ->
                             PLUtils.setValueToView(findViewById<PLNotoSansMediumTextView>(R.id.recentTeamAway),
                                 team.name)
                             findViewById<AppCompatImageView>(R.id.recentImageAway).load(team.image)
                         }
                         // The block ends with Unit so its value is non-null with or without an
                         // away team. Otherwise the let could yield null, which would trigger the
                         // run fallback and hide the recent-result section.
                         Unit
                     } ?: run {
                         findViewById<View>(R.id.dividerRecent).gone()
                         findViewById<LinearLayout>(R.id.recentDateLayout).gone()
                         findViewById<RelativeLayout>(R.id.recentMatchLayout).gone()
                     }
                     // This mirrors the recent-result section; a null nextFixture takes the run
                     // branch and hides all three fixture views.
                     it.nextFixture?.let { fixture ->
                         findViewById<View>(R.id.dividerFixture).visible()
                         findViewById<LinearLayout>(R.id.fixtureDateLayout).visible()
                         findViewById<RelativeLayout>(R.id.fixtureMatchLayout).visible()
                         PLUtils.setValueToView(findViewById<PLNotoSansMediumTextView>(R.id.fixtureDate),
                             PLUtils.getDate(
                                 fixture.matchDateTime,
                                 "yyyy-MM-dd HH:mm:ss",
                                 "EEEE dd MMMM yyyy"
                             )
                         )
                         // The same matchDateTime is parsed a second time, this time reduced to
                         // hours and minutes for the kickoff time.
                         PLUtils.setValueToView(findViewById<PLNotoSansBoldTextView>(R.id.tvFixtureTime),
                             PLUtils.getDate(
                                 fixture.matchDateTime,
                                 "yyyy-MM-dd HH:mm:ss",
                                 "HH:mm"
                             )
                         )
                         // Fixture goal counts fall back to "-", the same as the recent result.
                         PLUtils.setValueToView(findViewById<PLNotoSansBoldTextView>(R.id.fixtureGoalHome),
                             fixture.homeTeamGoalCount ?: "-")
                         PLUtils.setValueToView(findViewById<PLNotoSansBoldTextView>(R.id.fixtureGoalAway),
                             fixture.awayTeamGoalCount ?: "-")
                         // Reassigned per bind; a null fixture id makes the tap a no-op.
                         findViewById<RelativeLayout>(R.id.fixtureMatchLayout).setOnClickListener {
                             fixture.id?.let { matchId -> onMatchClickListener(matchId) }
                         }
                         fixture.homeTeam?.let { team ->
                             PLUtils.setValueToView(findViewById<PLNotoSansMediumTextView>(R.id.fixtureTeamHome),
                                 team.name)
                             findViewById<AppCompatImageView>(R.id.fixtureImageHome).load(team.image)
                         }
                         fixture.awayTeam?.let { team ->
                             PLUtils.setValueToView(findViewById<PLNotoSansMediumTextView>(R.id.fixtureTeamAway),
                                 team.name)
                             findViewById<AppCompatImageView>(R.id.fixtureImageAway).load(team.image)
                         }
                         // The block ends with Unit so the let yields non-null with or without an
                         // away team. The run fallback below then stays untaken.
                         Unit
                     } ?: run {
                         findViewById<View>(R.id.dividerFixture).gone()
                         findViewById<LinearLayout>(R.id.fixtureDateLayout).gone()
                         findViewById<RelativeLayout>(R.id.fixtureMatchLayout).gone()
                     }
                 }
             }
             // Runs for every bind, outside the null check on standing, so the listener can be
             // attached even when no standing was given.
             setupExpandListener()
        }

         private fun setupExpandListener() {
             // The mode is read each time the flag is still false, so a holder first bound outside
             // light mode gets the listener on a later bind if the mode has become "light" by
             // then. Once attached, the listener stays for the life of the holder.
             if (!expandListenerAdded && PLPreferenceUtil.getMode(itemView.context) == "light") {
                 expandListenerAdded = true
                 itemView?.findViewById<ExpansionLayout>(R.id.expansionLayout)
                     ?.apply {
                         // The listener rewrites the row's background and the text color of the
                         // eight standings columns whenever the panel's expanded state changes.
                         addListener { expansionLayout, expanded ->
                             if (expanded) {
                                 itemView.apply {
                                     // Expanded rows take the standing_bg background and the
                                     // title_color text, both looked up from the expansion
                                     // layout's or row's context at event time.
                                     setBackgroundColor(
                                         ContextCompat.getColor(
                                             expansionLayout.context,
                                             R.color.standing_bg
                                         )
                                     )
                                     val titleColor =
                                         ContextCompat.getColor(context, R.color.title_color)
                                     findViewById<PLNotoSansRegularTextView>(R.id.rank)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.club)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.played)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.win)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.draw)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.loss)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.goalDifference)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.points)
                                         .setTextColor(titleColor)
                                 }
                             } else {
                                 itemView.apply {
                                     // Collapsed rows return to a transparent background with
                                     // white text, which resets a recycled row that was last shown
                                     // expanded.
                                     setBackgroundColor(Color.TRANSPARENT)
                                     val titleColor =
                                         ContextCompat.getColor(context, R.color.white)
                                     findViewById<PLNotoSansRegularTextView>(R.id.rank)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.club)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.played)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.win)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.draw)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.loss)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.goalDifference)
                                         .setTextColor(titleColor)
                                     findViewById<PLNotoSansRegularTextView>(R.id.points)
                                         .setTextColor(titleColor)
                                 }
                             }
                         }
                     }
             }
         }

        /**
         * Shows or hides the form guide title and list together and, when there are entries, gives
         * the list a horizontal layout and a fresh adapter over the given entries.
         */
        private fun setFormGuideList(formGuide: List<FormGuide>?) {
            with(itemView) {
                // Both null and an empty list hide the title and the list.
                if (formGuide.isNullOrEmpty()) {
                    findViewById<PLNotoSansRegularTextView>(R.id.formGuideTitle).gone()
                    findViewById<RecyclerView>(R.id.formGuideList).gone()
                } else {
                    findViewById<PLNotoSansRegularTextView>(R.id.formGuideTitle).visible()
                    findViewById<RecyclerView>(R.id.formGuideList).visible()
                    // The layout manager is set again on each bind.
                    findViewById<RecyclerView>(R.id.formGuideList).setHorizontalManager()
                    // Decorations stack, so spacing is added only when the list has none yet;
                    // otherwise each rebind would widen the gaps by another medium margin.
                    if (findViewById<RecyclerView>(R.id.formGuideList).itemDecorationCount == 0) findViewById<RecyclerView>(R.id.formGuideList).setHorizontalItemDecoration(PLUtils.getDimen(context, R.dimen.margin_medium), 0)
                    // A new PLStandingFormGuideAdapter is built on every bind, replacing the one
                    // from the holder's previous position.
                    findViewById<RecyclerView>(R.id.formGuideList).adapter = PLStandingFormGuideAdapter(itemView.context, formGuide)
                }
            }
        }

    }



}
