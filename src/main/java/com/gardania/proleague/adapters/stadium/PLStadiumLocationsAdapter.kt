/*
 * Lists stadiums with team logo, team name, stadium name and location, highlights one chosen
 * stadium and narrows the list by a text query. The constructor's list is the one displayed, and
 * filter changes it in place. A copy taken at construction is the source that every filter pass
 * rebuilds from. The selection is kept as a stadium id, so it still marks the right row after
 * filtering moves positions. Click and no-data callbacks are set through the two setter methods
 * and do nothing until set.
 */
package com.gardania.proleague.adapters.stadium

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLStadium
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansMediumTextView
import java.util.Locale

class PLStadiumLocationsAdapter(val context: Context, private val stadiumList: ArrayList<PLStadium>) :
    RecyclerView.Adapter<PLStadiumLocationsAdapter.ViewHolder>() {
    private var onItemClick: ((stadium: PLStadium) -> Unit)? = null
    private var onNoData: ((isNoData: Boolean) -> Unit)? = null
    private var selectedStadiumID: String? = null
    /**
     * Full copy of the starting list; filter never changes it, so an empty query always restores
     * every stadium.
     */
    private var searchedData: ArrayList<PLStadium>?

    init {
        searchedData = ArrayList<PLStadium>()
        searchedData!!.addAll(stadiumList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_stadiums_items, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = stadiumList.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(
        stadiumList[position], holder.adapterPosition
    )

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(stadium: PLStadium, adapterPosition: Int) {
            itemView.findViewById<LinearLayout>(R.id.itemContainer).tag = adapterPosition
            // Logo and team name are cleared first because a recycled row may still show another
            // stadium's team when this stadium has none.
            itemView.findViewById<ImageView>(R.id.teamLogo).setImageDrawable(null)
            itemView.findViewById<PLBukraRegularTextView>(R.id.teamName).text = ""
            stadium.team?.let {
                itemView.findViewById<ImageView>(R.id.teamLogo).load(context, it.image)
                PLUtils.setValueToView(itemView.findViewById<PLBukraRegularTextView>(R.id.teamName), it.name)
            }
            PLUtils.setValueToView(itemView.findViewById<PLNotoSansMediumTextView>(R.id.stadiumName), stadium.stadiumName)
            PLUtils.setValueToView(itemView.findViewById<PLNotoSansMediumTextView>(R.id.stadiumLocation), stadium.location)

            // Compared by id rather than by position: if a filter moves the chosen stadium from
            // row 5 to row 0, it stays highlighted.
            if (selectedStadiumID == stadium.id) {
                itemView.background = PLUtils.getDrawable(context, R.drawable.bg_selected)
                itemView.findViewById<PLNotoSansMediumTextView>(R.id.stadiumLocation)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_red_small, 0, 0, 0)
            } else {
                itemView.background = PLUtils.getDrawable(context, R.drawable.edit_text_bg)
                itemView.findViewById<PLNotoSansMediumTextView>(R.id.stadiumLocation)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_gray_small, 0, 0, 0)
            }

            // Stores the id and rebinds all rows so the previous highlight is dropped. It then
            // hands the stadium at the position captured during bind to the callback.
            itemView.findViewById<LinearLayout>(R.id.itemContainer).setOnClickListener {
                selectedStadiumID = stadiumList[adapterPosition].id
                notifyDataSetChanged()
                onItemClick?.let { callback -> callback(stadiumList[adapterPosition]) }
            }
        }
    }

    // Keeps stadiums whose name, location or team name contains the query.
    fun filter(charText: String, recyclerView: RecyclerView) {
        // Both sides are lowercased with the default locale, and null fields count as empty. So
        // the query "park" matches a stadium named "Central Park" or one whose team name contains
        // "Park".
        val text = charText.lowercase(Locale.getDefault())
        // This also empties the caller's list, since stadiumList is the same ArrayList that was
        // passed to the constructor.
        stadiumList.clear()
        if (text.isEmpty()) {
            stadiumList.addAll(searchedData!!)
        } else {
            for (searchedData in searchedData!!) {
                if (searchedData.stadiumName.orEmpty()
                        .lowercase(Locale.getDefault())
                        .contains(charText.lowercase(Locale.getDefault())) ||
                    searchedData.location.orEmpty()
                        .lowercase(Locale.getDefault())
                        .contains(charText.lowercase(Locale.getDefault())) ||
                    searchedData.team?.name.orEmpty()
                        .lowercase(Locale.getDefault())
                        .contains(charText.lowercase(Locale.getDefault()))
                ) {
                    stadiumList.add(searchedData)
                }
            }
        }
        // Reports true when no stadium matched and false otherwise, on every filter call.
        if (stadiumList.isEmpty()) {
            onNoData?.let {
                it(true)
            }
        } else {
            onNoData?.let {
                it(false)
            }
        }
        // The animation is set before the data change and started after it, so the new rows enter
        // from the bottom.
        recyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
        notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    fun setOnItemClickListener(callback: ((stadium: PLStadium) -> Unit)?) {
        onItemClick = callback
    }

    fun setOnNoDateListener(callback: ((isNoData: Boolean) -> Unit)?) {
        onNoData = callback
    }

    /**
     * No rebind happens here, so rows already drawn keep their highlight until they are next
     * bound.
     */
    fun clearSelection() {
        selectedStadiumID = ""
    }
}
