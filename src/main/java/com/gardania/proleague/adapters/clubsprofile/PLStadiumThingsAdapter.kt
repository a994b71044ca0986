/*
 * Shows a list of PLStadiumActivities as collapsible rows, each with a title, an HTML description
 * drawn by PLUtils.setTextViewHTML, and an icon only when needIcon is true. Each bind resets the
 * row to collapsed. A tap on the row container expands or collapses the description through
 * PLUtils.expand and PLUtils.collapse, and swaps the arrow drawable. After each toggle the one
 * no-argument listener from setOnItemClickListener is called, so callers learn that some row
 * changed but not which one.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.models.PLStadiumActivities
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView

import java.util.ArrayList

class PLStadiumThingsAdapter(
    val context: Context,
    private val faqs: ArrayList<PLStadiumActivities>,
    private val needIcon: Boolean = false,
) : RecyclerView.Adapter<PLStadiumThingsAdapter.ViewHolder>() {
    /**
     * Set only through setOnItemClickListener and null until then; toggling still works while it
     * is null, but nobody is told.
     */
    private var onItemClick: (() -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.adapter_stadium_activities_items, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return faqs.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Indexes faqs by holder.adapterPosition rather than by the position argument; bind
        // receives the index but does not read it.
        holder.bind(faqs[holder.adapterPosition], holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: PLStadiumActivities, adapterPosition: Int) {
            itemView.findViewById<PLBukraMediumTextView>(R.id.activityTitle).text = data.title
            itemView.findViewById<LinearLayout>(R.id.root).setBackgroundColor(Color.TRANSPARENT)
            // The description must not be null here, or binding throws. One trailing
            // "<div>&nbsp;</div>" and every "\r" are removed, so "<p>a</p>\r\n<div>&nbsp;</div>"
            // becomes "<p>a</p>\n".
            PLUtils.setTextViewHTML(
                itemView.findViewById<PLNotoSansRegularTextView>(R.id.description),
                data.description!!.removeSuffix("<div>&nbsp;</div>").replace("\r", ""),
                object : PLUtils.ANLinkClickCallback {
                    // The body is empty, so link clicks reported through this callback cause no
                    // action in this adapter.
                    override fun onClick(title: String, url: String) {

                    }
                })
            if (needIcon) {
                itemView.findViewById<AppCompatImageView>(R.id.icon)
                    .setImageResource(data.icon ?: 0)
                itemView.findViewById<AppCompatImageView>(R.id.icon).visible()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.icon).gone()
            }
            // A bound row always starts collapsed so a recycled view never keeps the previous state
            itemView.findViewById<View>(R.id.viewDivider).gone()
            itemView.findViewById<LinearLayout>(R.id.descriptionLayout).gone()
            itemView.findViewById<ImageView>(R.id.icArrow).setImageDrawable(PLUtils.getDrawable(context, R.drawable.ic_arrow_down))
            // Toggles the description between expanded and collapsed
            itemView.findViewById<LinearLayout>(R.id.itemContainer)?.setOnClickListener {
                // The visibility of descriptionLayout is the only record of whether a row is
                // expanded; nothing is stored per item, so the state lives in the view and is
                // reset whenever the row is rebound.
                if (itemView.findViewById<LinearLayout>(R.id.descriptionLayout).visibility == View.VISIBLE) {
                    itemView.findViewById<View>(R.id.viewDivider).gone()
                    PLUtils.collapse(itemView.findViewById<LinearLayout>(R.id.descriptionLayout))
                    itemView.findViewById<ImageView>(R.id.icArrow)
                        .setImageDrawable(
                            PLUtils.getDrawable(
                                context, R.drawable.ic_arrow_down
                            )
                        )
                } else {
                    itemView.findViewById<View>(R.id.viewDivider).visible()
                    PLUtils.expand(itemView.findViewById<LinearLayout>(R.id.descriptionLayout))
                    itemView.findViewById<ImageView>(R.id.icArrow)
                        .setImageDrawable(PLUtils.getDrawable(context, R.drawable.ic_arrow_up))
                }
                // Fires after both expanding and collapsing, and passes neither the position nor
                // the item.
                onItemClick?.invoke()
            }

        }
    }

    /**
     * Replaces any earlier listener; rows that are already bound use the new one too, because
     * their click handler reads onItemClick only when tapped.
     */
    fun setOnItemClickListener(onItemClick: () -> Unit) {
        this.onItemClick = onItemClick
    }
}
