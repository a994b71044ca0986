/*
 * Shows home-screen matches in rows, one row per inner list. Each row has a date header and an
 * optional match-type label taken from its first match, plus a nested PLHomeMatchAdapter that
 * lists all of the row's matches. replaceData and updateLiveData store their input and then call
 * notifyChanges, which attaches parsed live models to the matches before redrawing every row. The
 * click callbacks are handed to the nested adapters, while needRefresh is invoked from here.
 */
package com.gardania.proleague.adapters.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.gardania.proleague.R
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.getReadableMatchType
import com.gardania.proleague.utils.gsonToFirebaseModel
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansMediumTextView

class PLHomeByDateMatchAdapter(
    val context: Context,
    private var matches: List<List<PLMatch>>,
    private var onItemClick: ((PLMatch) -> Unit)? = null,
    private var onBuyTicketClick: ((PLMatch) -> Unit)? = null,
    private var notificationClick: ((PLMatch) -> Unit)? = null,
    private var needRefresh: ((PLMatch) -> Unit)? = null,
) :
    RecyclerView.Adapter<PLHomeByDateMatchAdapter.ViewHolder>() {
    private var liveData: HashMap<String, String>? = null //Third-party match id as key, live match JSON as value
    private val gson = Gson()

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(matches: List<List<PLMatch>>) {
        this.matches = matches
        notifyChanges()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateLiveData(liveData: HashMap<String, String>) {
        this.liveData = liveData
        notifyChanges()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyChanges() {
        if (matches.isNotEmpty())
            matches.forEach { match ->
                match.forEach { singleMatch ->
                    val liveMatchJson = liveData?.get(singleMatch.thirdPartyId)
                    if (liveMatchJson != null) {
                        singleMatch.liveMatchFirebaseModel = gsonToFirebaseModel(gson, liveMatchJson)
                    } else {
                        if (singleMatch.liveMatchFirebaseModel != null)
                            needRefresh?.invoke(singleMatch)
                        singleMatch.liveMatchFirebaseModel = null
                    }

                }
            }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateNotification(enabled: Int, matchId: String) {
        matches.forEachIndexed { i, matchList ->
            val match = matchList.find { it.id == matchId }
            if (match != null) {
                match.notificationStatus = enabled
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Rows are compared by the week number of their first match, so empty rows never match. When
     * no row matches, indexOfFirst returns -1, not null.
     */
    fun indexOfMatchWeek(weeek: Int): Int? {
        return matches.indexOfFirst { it.firstOrNull()?.week_number == weeek }
    }

    /**
     * Throws when index is outside matches and returns null for an empty row.
     */
    fun getMatchAtIndex(index: Int): PLMatch? {
        return matches[index].firstOrNull()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.home_list_adapter, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return matches.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(matches[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(list: List<PLMatch>) {
            // For an empty row the header views are left as they are, and only the nested list
            // below is set.
            if (list.isNotEmpty()) {
                val match = list.first()
                // A matchDateTimeTbc of 0 means the time is fixed. The stored timestamp is read
                // with the first pattern and shown as weekday, day, month name and year. Any other
                // value shows the TBC string instead.
                if (match.matchDateTimeTbc == 0) {
                    itemView.findViewById<PLNotoSansMediumTextView>(R.id.date).text =
                        PLUtils.getDate(match.matchDateTime, "yyyy-MM-dd HH:mm:ss", "EEEE dd MMMM yyyy")
                } else itemView.findViewById<PLNotoSansMediumTextView>(R.id.date).text =
                    itemView.context.getString(R.string.tbc)
                // A missing match type counts as a regular match ("1")
                if (match.matchType?: "1" != "1") {

                    itemView.findViewById<PLNotoSansMediumTextView>(R.id.tvMatchType).visible()
                    itemView.findViewById<PLNotoSansMediumTextView>(R.id.tvMatchType).text = match.getReadableMatchType(itemView.context)
                }
                else{
                    itemView.findViewById<PLNotoSansMediumTextView>(R.id.tvMatchType).gone()
                }
                }

            val recyclerView = itemView.findViewById<RecyclerView>(R.id.rvMatches)
            recyclerView.setVerticalManager()
            // Holders and their nested RecyclerViews are reused, so without this check every
            // rebind would stack another divider.
            if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
                SimpleDividerItemDecoration(
                    recyclerView.context,
                    R.color.divider_gray,
                    false
                )
            )
            // A fresh nested adapter is built on each bind, so every full redraw rebuilds the
            // inner lists. needRefresh is not passed to it.
            recyclerView.adapter = PLHomeMatchAdapter(
                list,
                onItemClick = onItemClick,
                onBuyTicketClick = onBuyTicketClick,
                notificationClick = notificationClick
            )
        }

    }
}
