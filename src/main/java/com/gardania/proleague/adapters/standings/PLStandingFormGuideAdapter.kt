/*
 * Shows a team's recent results as a row of badges in a RecyclerView. Each FormGuide entry becomes
 * one item: its result code picks a coloured round background and a letter, and the opponent's
 * name fills the team label. A null list shows no items.
 */
package com.gardania.proleague.adapters.standings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.team_standing.FormGuide
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.adapter_match_stading_formguide.view.*

class PLStandingFormGuideAdapter(private val context: Context, private val results: List<FormGuide>?) : RecyclerView.Adapter<PLStandingFormGuideAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_match_stading_formguide, parent, false)
        return ViewHolder(view)

    }

    override fun getItemCount(): Int {
        // A null list counts as zero items, so RecyclerView never calls onBindViewHolder and the
        // !! there is reached only when the list exists.
        return results?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(results!![position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(formGuide: FormGuide?) {
            with(itemView) {
                formGuide?.run {
                    with(this.result) {
                        // Only "W", "L" and "D" are matched; any other code, or a null one, sets
                        // neither background nor text on the result view.
                        when (this) {
                            "W" -> {
                                itemView.result.background = PLUtils.getDrawable(itemView.context, R.drawable.round_blue)
                                PLUtils.setValueToView(itemView.result, itemView.context.getString(R.string.w))
                            }
                            "L" -> {
                                itemView.result.background = PLUtils.getDrawable(itemView.context, R.drawable.round_yellow)
                                PLUtils.setValueToView(itemView.result, itemView.context.getString(R.string.l))
                            }
                            "D" -> {
                                itemView.result.background = PLUtils.getDrawable(itemView.context, R.drawable.round_grey)
                                PLUtils.setValueToView(itemView.result, itemView.context.getString(R.string.d))
                            }
                        }
                    }
                    // The team label is set only when an opponent is present.
                    opponent?.run {
                        PLUtils.setValueToView(itemView.team, name!!)
                    }
                }
            }

        }
    }
}
