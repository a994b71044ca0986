/*
 * Shows a RecyclerView list of matches that have live data, each row with its date, team crests
 * and names, qualified markers, live time, goal widget and notification bell. Callers give the
 * full match list through replaceData and a map of live JSON strings, keyed by third-party match
 * id, through updateLiveData. Either call rebuilds the shown list: it keeps only matches with a
 * map entry and parses their JSON into each match's live model. Binding then reads that parsed
 * model to fill the live section, and row and bell clicks go back through the constructor
 * callbacks.
 */
package com.gardania.proleague.adapters.home

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.gardania.proleague.R
import com.gardania.proleague.models.LiveGoalModel
import com.gardania.proleague.models.LiveMatchFirebaseModel
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.visibleInVisible
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gsonToFirebaseModel
import com.gardania.proleague.views.PLLiveGoalWidget
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansMediumTextView

class PLHomeLivetMathcesAdapter(private var matchList: MutableList<PLMatch>, private var onItemClick: ((PLMatch) -> Unit)?=null,private var onBuyTicketClick:((PLMatch)->Unit)?=null,
                                private var notificationClick:((PLMatch)->Unit)?=null):
    RecyclerView.Adapter<PLHomeLivetMathcesAdapter.ViewHolder>() {
    /**
     * Live JSON strings keyed by a match's thirdPartyId. This stays null until updateLiveData is
     * called, and while it is null no match passes the filter in notifyChanges.
     */
    private var liveData: HashMap<String, String>? = null
    private val gson = Gson()
    /**
     * Every match last given to replaceData. matchList is derived from it and holds only the
     * matches that have live data.
     */
    private var allMatches: List<PLMatch> = listOf()



    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        fun bind(match: PLMatch) {
            with(itemView) {
                findViewById<PLNotoSansMediumTextView>(R.id.date).text =
                    PLUtils.getDate(match.matchDateTime.toString(), "yyyy-MM-dd HH:mm:ss", "EEEE dd MMMM yyyy")
                findViewById<ImageView>(R.id.teamFirstImage)
                    .load(match.homeTeam?.image)
                findViewById<ImageView>(R.id.teamSecondImage)
                    .load(match.awayTeam?.image)

                findViewById<PLNotoSansMediumTextView>(R.id.firstTeamName).text =
                    match.homeTeam?.name
                findViewById<PLNotoSansMediumTextView>(R.id.secondTeamName).text =
                    match.awayTeam?.name
                findViewById<PLNotoSansMediumTextView>(R.id.firstTeamName).isSelected=true
                findViewById<PLNotoSansMediumTextView>(R.id.secondTeamName).isSelected=true

                // Each qualified marker is shown only when qualifiedTeamId equals that side's team
                // id.
                findViewById<View>(R.id.ivQualifiedHome).visibleInVisible(match.qualifiedTeamId ==match.homeTeamId)
                findViewById<View>(R.id.ivQualifiedAway).visibleInVisible(match.qualifiedTeamId ==match.awayTeamId)

                // Bind live data if available
                if (match.liveMatchFirebaseModel != null) {
                    bindLiveData(match)
                }
            }
        }

        fun bindLiveData(match: PLMatch?) {
            with(itemView) {
                val data = match?.liveMatchFirebaseModel
                val matchDetails: LiveMatchFirebaseModel.MatchDetails? = data?.liveData?.matchDetails
                // When there is no live model or getMatchTime gives null, a Normal time of 0 is
                // used, labelled with the Live string plus " 90'".
                val matchTime = match?.liveMatchFirebaseModel?.getMatchTime(context) ?: LiveMatchFirebaseModel.LiveTime.Normal(0, context.getString(R.string.Live)+" 90'")
                findViewById<PLNotoSansBoldTextView>(R.id.tvLiveTime).text = matchTime.label
                // The home side from the feed's contestant list, found by position "home"; it is
                // null if the list has no such entry.
                val homeContrastant = match?.liveMatchFirebaseModel?.matchInfo?.contestant?.firstOrNull { it.position == "home" }

                // Each feed goal becomes a LiveGoalModel marked as home when its contestantId
                // matches either the home team's optaCtstId or the home contestant id. Example:
                // with home optaCtstId "A", a goal by "A" counts as home and a goal by "B" as
                // away.
                val liveGoalModels = (match?.liveMatchFirebaseModel?.liveData?.goal ?: emptyList()).map {
                    LiveGoalModel(
                        it.timeMin.toDouble(),
                        (match?.homeTeam?.optaCtstId == it.contestantId || homeContrastant?.id == it.contestantId),
                        it.type
                    )
                }
                // Missing score totals default to 0-0, and the widget also gets the numeric time
                // from matchTime.
                findViewById<PLLiveGoalWidget>(R.id.goalView).setScore(liveGoalModels,matchDetails?.scores?.total?.home?:0,matchDetails?.scores?.total?.away?:0,matchTime.time)
                findViewById<ImageView>(R.id.ivNotification)?.let {
                    if (match != null) {
                        // Status 1 tints the bell red; any other value tints it grey.
                        if(match.notificationStatus==1)
                        {
                            it.setColorFilter(ContextCompat.getColor(it.context, R.color.bg_red_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        }
                        else {
                            it.setColorFilter(ContextCompat.getColor(it.context, R.color.grey), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        }
                        it.setOnClickListener {
                            notificationClick?.invoke(match)
                        }
                    }
                    // The bell is shown only to a logged-in user, for a non-null match that
                    // PLUtils.isPlayed does not report as played.
                    it.visible(PLPreferenceUtil.isUserLoggedIn(it.context)&&match!=null&&!PLUtils.isPlayed(match.matchDateTime))

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_home_live_matches_list, parent, false)
        )
    }
     override fun getItemCount() = matchList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(matchList[position])
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind time, so a click
            // maps to the row's current item after the list changes. Clicks at NO_POSITION are
            // dropped.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClick?.invoke(matchList[pos])
        }
    }

    fun setOnItemClickListener(onItemClick:(PLMatch)->Unit){
        this.onItemClick = onItemClick
    }

    fun replaceData(matchList:List<PLMatch>){
        allMatches = matchList
        notifyChanges()
    }

    fun updateLiveData(liveData: HashMap<String, String>){
        this.liveData = liveData
        notifyChanges()
    }

    private fun notifyChanges(){
        // If no matches have been given yet, matchList keeps its current contents and only the
        // full refresh below runs.
        if(allMatches.isNotEmpty()) {
            // Example: three matches and a live map that holds the thirdPartyId of two of them
            // give a two-row list. A null map gives no rows.
            val realMatches = allMatches.filter { liveData?.containsKey(it.thirdPartyId) ?: false }
            matchList = realMatches.map {
                val json = liveData?.get(it.thirdPartyId)
                // apply changes the PLMatch objects themselves, so allMatches holds the same
                // parsed live model.
                it.apply {
                    if(json!=null) liveMatchFirebaseModel = gsonToFirebaseModel(gson, json)
                }
            }.toMutableList()
        }
        notifyDataSetChanged()
    }

    fun indexOfMatchWeek(weeek:Int):Int?{
        matchList?.let {
           // indexOfFirst gives -1 when no match has that week_number, so callers get -1 rather
           // than null in that case.
           return it.indexOfFirst { it.week_number==weeek }

        }
        return null
    }

    fun getMatchAtIndex(index:Int):PLMatch?{
        return matchList.getOrNull(index)
    }

    fun updateNotification(enabled:Int,matchId:String){
        // Sets the new status on every item with the given id and calls notifyItemChanged for
        // every index, so each row is rebound.
        matchList?.onEachIndexed { index, plMatch ->
            if(plMatch.id==matchId)
            {
                plMatch.notificationStatus =enabled
            }
            notifyItemChanged(index)

        }
    }


}
