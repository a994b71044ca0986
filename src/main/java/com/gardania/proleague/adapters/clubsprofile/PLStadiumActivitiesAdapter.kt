/*
 * Lists stadium activities as expandable rows. Each row shows a title, an HTML-rendered
 * description and, when needIcon is true, an icon. Binding resets the row to collapsed. A click on
 * the item container toggles the description through PLUtils.expand or collapse, swaps the arrow
 * between down and up, then calls the optional listener. The open state lives only in the view's
 * visibility, so it is not remembered per item once a row is recycled and rebound.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.content.Context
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

class PLStadiumActivitiesAdapter(
    val context: Context,
    private val faqs: ArrayList<PLStadiumActivities>,
    private val needIcon : Boolean = false
) :
    RecyclerView.Adapter<PLStadiumActivitiesAdapter.ViewHolder>() {

    /**
     * Called with no arguments after each toggle, so it learns neither which row changed nor
     * whether the row opened or closed.
     */
    private var onItemClick: (() -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_stadium_activities_items,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return faqs.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both the item and the index passed to bind come from the holder's adapter position
        // rather than the position argument.
        holder.bind(faqs[holder.adapterPosition], holder.adapterPosition)
    }

    fun setOnItemClickListener(onItemClick: (() -> Unit)?) {
        this.onItemClick = onItemClick
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: PLStadiumActivities, adapterPosition: Int) {
            itemView.findViewById<PLBukraMediumTextView>(R.id.activityTitle).text = data.title

            // Removes one trailing "<div>&nbsp;</div>" and all carriage returns before rendering
            // as HTML. A null description renders as empty text, and the link callback ignores
            // clicks.
            PLUtils.setTextViewHTML(
                itemView.findViewById<PLNotoSansRegularTextView>(
                    R.id.description
                ),
                data.description?.removeSuffix("<div>&nbsp;</div>")?.replace("\r", "")
                    ?: "",
                object : PLUtils.ANLinkClickCallback {
                    override fun onClick(title: String, url: String) {

                    }
                })

            if (needIcon){
                // A null icon passes 0 as the resource id; the icon view is shown in either case.
                itemView.findViewById<AppCompatImageView>(R.id.icon).setImageResource(data.icon ?: 0)
                itemView.findViewById<AppCompatImageView>(R.id.icon).visible()
            }else{
                // Without needIcon the icon is hidden for every row, whatever the item holds.
                itemView.findViewById<AppCompatImageView>(R.id.icon).gone()
            }

            // A bound row always starts collapsed so a recycled view never keeps the previous state
            itemView.findViewById<View>(R.id.viewDivider).gone()
            itemView.findViewById<LinearLayout>(R.id.descriptionLayout).gone()
            // The down arrow marks the collapsed state; the click handler switches it to the up
            // arrow when the row expands.
            itemView.findViewById<ImageView>(R.id.icArrow).setImageDrawable(PLUtils.getDrawable(context, R.drawable.ic_arrow_down))

            // Toggles the description section and flips the arrow icon
            itemView.findViewById<LinearLayout>(R.id.itemContainer)?.setOnClickListener {

                // The description layout's current visibility is the only record of whether the
                // row is open. The divider is shown only while the row is expanded.
                if (itemView.findViewById<LinearLayout>(R.id.descriptionLayout).visibility == View.VISIBLE) {
                    itemView.findViewById<View>(R.id.viewDivider).gone()
                    // Collapsing hides the divider first, then animates or hides the description
                    // through PLUtils.
                    PLUtils.collapse(
                        itemView.findViewById<LinearLayout>(R.id.descriptionLayout)
                    )
                    itemView.findViewById<ImageView>(R.id.icArrow).setImageDrawable(
                        PLUtils.getDrawable(
                            context,
                            R.drawable.ic_arrow_down
                        )
                    )

                } else {
                    itemView.findViewById<View>(R.id.viewDivider).visible()
                    // Expanding shows the divider before the description opens, so both appear
                    // together.
                    PLUtils.expand(
                        itemView.findViewById<LinearLayout>(R.id.descriptionLayout)
                    )
                    itemView.findViewById<ImageView>(R.id.icArrow).setImageDrawable(
                        PLUtils.getDrawable(
                            context,
                            R.drawable.ic_arrow_up
                        )
                    )
                }
                // Fires after either branch, once per click.
                onItemClick?.invoke()
            }
        }
    }
}
