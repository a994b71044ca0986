/*
 * Shows each club's overall league standing as one row in a RecyclerView. onCreateViewHolder
 * inflates the row layout, and onBindViewHolder registers that row's expansion panel with a
 * collection set to open only one panel at a time before binding the Standing at that position.
 * Binding hides the panel, its indicator and the fixture views, loads the club image and fills the
 * eight stat columns. replaceData swaps in a new list and redraws every row.
 */
package com.gardania.proleague.adapters.standings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.expansionpanel.ExpansionLayout
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection
import com.gardania.proleague.R
import com.gardania.proleague.network.response.stats.PLAllClubRankingStatsResponse.Standing
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.invisible
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLClubOverallStandingAdapter(private val context: Context?,
			       private var standingList: List<Standing>) : RecyclerView.Adapter<PLClubOverallStandingAdapter.ViewHolder>() {

    /**
     * One collection shared by all rows, so the open-only-one rule applies across the whole list.
     */
    private val expansionsCollection = ExpansionLayoutCollection()

    init {
        expansionsCollection.openOnlyOne(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_match_standings, parent, false))
    }

    override fun getItemCount(): Int {
        return standingList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Registration happens before binding, so bindData sees a panel that already belongs to
        // the collection.
        expansionsCollection.add(holder.itemView.findViewById(R.id.expansionLayout))
        holder.bindData(standingList[position])
    }

    fun replaceData(standingList: List<Standing>) {
        this.standingList = standingList
        // Every visible row is rebound, because the adapter does no per-item change detection.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(standing: Standing?)
        {
            with(itemView)
            {
                val expansionLayout = findViewById<ExpansionLayout>(R.id.expansionLayout)

                // The panel and indicator are hidden on every bind, so a recycled view never shows
                // a panel left open by another club's row.
                expansionLayout.gone()
                val headerIndicator = findViewById<AppCompatImageView>(R.id.headerIndicator)
                headerIndicator.invisible()
                standing?.run {

                    val clubimage = findViewById<AppCompatImageView>(R.id.clubImage)
                    with(clubimage) {
                        load(image)
                    }

                    // Each null field falls back to "-". For example, a standing with no points
                    // value shows "-" in the points column.
                    PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.rank), rank ?: "-")
                    PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.club), name ?: "-")
                    PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.played), matchesPlayed ?: "-")
                    PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.win), matchesWon ?: "-")
                    PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.draw), matchesDrawn ?: "-")
                    PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.loss), matchesLost ?: "-")
                    PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.goalDifference), goalDifference ?: "-")
                    PLUtils.setValueToView(findViewById<PLNotoSansRegularTextView>(R.id.points), points ?: "-")
                    // Forcing left-to-right keeps a signed value such as "-3" reading with its
                    // sign first, even in right-to-left locales.
                    findViewById<PLNotoSansRegularTextView>(R.id.goalDifference).textDirection = View.TEXT_DIRECTION_LTR
                    // The row layout also holds fixture views, which are hidden for every standing
                    // row.
                    findViewById<View>(R.id.dividerFixture).gone()
                    findViewById<LinearLayout>(R.id.fixtureDateLayout).gone()
                    findViewById<RelativeLayout>(R.id.fixtureMatchLayout).gone()
                }
            }
        }
    }
}
