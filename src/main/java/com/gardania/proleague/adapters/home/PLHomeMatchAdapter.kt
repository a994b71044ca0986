/*
 * Feeds a RecyclerView with a list of matches, choosing one of two row layouts for each position:
 * a live row when the match's live model reports it is being played, and a regular row otherwise.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the match to that holder's bind. Both row kinds share the notification
 * icon logic and report taps through the nullable callbacks held by the adapter. replaceData swaps
 * the whole list and redraws every row. The attach and detach hooks forward to the live holder's
 * own methods.
 */
package com.gardania.proleague.adapters.home

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.LiveGoalModel
import com.gardania.proleague.models.LiveMatchFirebaseModel
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.visibleInVisible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLLiveGoalWidget
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansMediumTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

/**
 * The three callbacks are optional; a null callback makes the matching tap do nothing.
 */
class PLHomeMatchAdapter(
    private var matchList: List<PLMatch>,
    private var onItemClick: ((PLMatch) -> Unit)? = null,
    private var onBuyTicketClick: ((PLMatch) -> Unit)? = null,
    private var notificationClick: ((PLMatch) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val selectedPositions: ArrayList<Int> = arrayListOf<Int>()

    /**
     * Type 0 inflates the regular row, and every other value inflates the live row;
     * getItemViewType only ever returns 0 or 1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_home_match_item, parent, false)
            ViewHolderMatch(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_home_livematch_item, parent, false)
            ViewHolderLiveMatch(view)
        }
    }

    override fun getItemCount(): Int {
        return matchList.size
    }

    /**
     * The row click listener is set again on every bind. It reads adapterPosition when the tap
     * happens rather than using the bound position, so a tap after inserts or removals still
     * reaches the right item. NO_POSITION, which means the row's item is gone, is ignored.
     */
    override fun onBindViewHolder(holderMatch: RecyclerView.ViewHolder, position: Int) {
        if (holderMatch is ViewHolderMatch) {
            holderMatch.bind(matchList[position])
        } else if (holderMatch is ViewHolderLiveMatch) {
            holderMatch.bind(matchList[position])
        }
        holderMatch.itemView.setOnClickListener {
            val clickedPosition = holderMatch.adapterPosition
            if (clickedPosition != RecyclerView.NO_POSITION) {
                onItemClick?.invoke(matchList[clickedPosition])
            }
        }
    }

    /**
     * A live row gets setFirebaseCallBack each time it enters the window, and
     * removeFirebaseCallBack each time it leaves, so the two calls stay paired per attach.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ViewHolderLiveMatch) {
            holder.setFirebaseCallBack()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ViewHolderLiveMatch) {
            holder.removeFirebaseCallBack()
        }
    }


    inner class ViewHolderLiveMatch(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(match: PLMatch) {
            itemView.apply {
                findViewById<ImageView>(R.id.teamFirstImage)
                    .load(match.homeTeam?.image)
                findViewById<ImageView>(R.id.teamSecondImage)
                    .load(match.awayTeam?.image)
                findViewById<PLNotoSansMediumTextView>(R.id.firstTeamName)
                    .text = match.homeTeam?.name
                findViewById<PLNotoSansMediumTextView>(R.id.secondTeamName)
                    .text = match.awayTeam?.name
                findViewById<View>(R.id.ivQualifiedHome)
                    .visibleInVisible(match.qualifiedTeamId == match.homeTeamId)
                findViewById<View>(R.id.ivQualifiedAway)
                    .visibleInVisible(match.qualifiedTeamId == match.awayTeamId)
                // The clock, score and notification views are only written when both the live
                // model and its liveData are non-null; otherwise they keep what a previously bound
                // match left in them.
                match.liveMatchFirebaseModel?.apply {
                    liveData?.apply {
                        // This finds the contestant marked "home" in the match info. It is the
                        // second way of recognising a home goal when the team's optaCtstId does
                        // not match.
                        val homeTeam =
                            match.liveMatchFirebaseModel?.matchInfo?.contestant?.firstOrNull { contestant -> contestant.position == "home" }
                        // If getMatchTime gives null, the row falls back to time 0 and a label
                        // made of the Live string followed by " 90'".
                        val time = match.liveMatchFirebaseModel?.getMatchTime(
                            itemView.context
                        ) ?: LiveMatchFirebaseModel.LiveTime.Normal(
                            0,
                            itemView.context.getString(R.string.Live) + " 90'"
                        )
                        findViewById<PLNotoSansBoldTextView>(R.id.tvLiveTime)
                            .text = time.label
                        // Each goal becomes a LiveGoalModel with its minute as a Double and a home
                        // flag, which is true when contestantId equals either the home team's
                        // optaCtstId or the home contestant's id. A missing goal list is sent as
                        // empty, and a missing score as 0, so the widget always receives a
                        // complete value set.
                        findViewById<PLLiveGoalWidget>(R.id.goalView).setScore(
                            goal?.map {
                                LiveGoalModel(
                                    it.timeMin.toDouble(),
                                    match.homeTeam?.optaCtstId == it.contestantId || homeTeam?.id == it.contestantId,
                                    it.type
                                )
                            } ?: emptyList(),
                            matchDetails?.scores?.total?.home ?: 0,
                            matchDetails?.scores?.total?.away ?: 0,
                            time.time
                        )
                        findViewById<ImageView>(R.id.ivNotification)?.apply {
                            val notificationStatus = match.notificationStatus
                            // Only status 1 tints the bell bg_red_color; null and every other
                            // value tint it grey.
                            if (notificationStatus != null && notificationStatus == 1) {
                                this.setColorFilter(
                                    ContextCompat.getColor(context, R.color.bg_red_color),
                                    PorterDuff.Mode.SRC_ATOP
                                )
                            } else {
                                this.setColorFilter(
                                    ContextCompat.getColor(context, R.color.grey),
                                    PorterDuff.Mode.SRC_ATOP
                                )
                            }

                            setOnClickListener {
                                notificationClick?.invoke(match)
                            }
                            // The bell shows only for a logged-in user when PLUtils.isPlayed is
                            // false for the match date.
                            visible(
                                PLPreferenceUtil.isUserLoggedIn(context) && !PLUtils.isPlayed(match.matchDateTime)
                            )
                        }
                    }
                }

            }
        }

        fun setFirebaseCallBack() {

        }

        fun removeFirebaseCallBack() {

        }
    }

    /**
     * This replaces the item callback. Row listeners read the field at tap time, so rows that are
     * already bound use the new callback without a rebind.
     */
    fun setOnItemClickListener(onItemClick: ((PLMatch) -> Unit)) {
        this.onItemClick = onItemClick
    }

    /**
     * Swapping the list reference and calling notifyDataSetChanged rebinds every row and
     * recomputes every view type. Nothing is diffed, so each call costs a full redraw.
     */
    fun replaceData(matchList: List<PLMatch>) {
        this.matchList = matchList
        notifyDataSetChanged()
    }

    inner class ViewHolderMatch(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(match: PLMatch) {

            with(itemView) {
                // The stadium name gets a trailing comma only when it is present, then the city
                // follows. For example, name "Arena" with city "Town" gives "Arena,Town", name
                // "Arena" with no city gives "Arena,", and no name gives the city alone.
                PLUtils.setValueToView(
                    findViewById<PLNotoSansRegularTextView>(R.id.stadiumName),
                    "${match.stadium?.stadiumName?.let { "$it," } ?: ""}${match.stadium?.city?.name ?: ""}"
                )
                findViewById<ImageView>(R.id.imageFirst).load(
                    context,
                    match.homeTeam?.image ?: ""
                )
                findViewById<PLNotoSansMediumTextView>(R.id.club1).text =
                    match.homeTeam?.name ?: ""
                findViewById<PLNotoSansMediumTextView>(R.id.club1).isSelected = true
                findViewById<PLNotoSansMediumTextView>(R.id.club2).isSelected = true
                findViewById<ImageView>(R.id.imageSecond).load(
                    context,
                    match.awayTeam?.image
                )
                findViewById<PLNotoSansMediumTextView>(R.id.club2).text =
                    match.awayTeam?.name ?: ""
                findViewById<PLNotoSansBoldTextView>(R.id.goal1).text =
                    match.homeTeamGoalCount.toString()
                findViewById<PLNotoSansBoldTextView>(R.id.goal2).text =
                    match.awayTeamGoalCount.toString()

                // A null isCancelled counts as 0, so the cancelled label shows only for an
                // explicit 1.
                findViewById<PLBukraRegularTextView>(R.id.tvCanceled).visible((match.isCancelled ?: 0) == 1)
                findViewById<View>(R.id.ivQualifiedHome).visibleInVisible(match.qualifiedTeamId == match.homeTeamId)
                findViewById<View>(R.id.ivQualifiedAway).visibleInVisible(match.qualifiedTeamId == match.awayTeamId)
              // matchDateTime is parsed as "yyyy-MM-dd HH:mm:ss" and reformatted to "HH:mm", so a
              // value ending in 18:30:00 shows as "18:30"; a null date gives a blank text.
              val time =   match.matchDateTime?.let { dateTime ->
                  PLUtils.getDate(dateTime.toString(), "yyyy-MM-dd HH:mm:ss", "HH:mm")
                } ?: ""
                findViewById<PLNotoSansBoldTextView>(R.id.dateTime).text = time

                // When the kickoff is to be confirmed, only the tbc label stays visible: the time,
                // date, action button, score block and stadium are all hidden.
                if(match.matchDateTimeTbc == 1){
                    itemView.findViewById<PLNotoSansMediumTextView>(R.id.time).visible()
                    itemView.findViewById<PLNotoSansMediumTextView>(R.id.time).gone()
                    itemView.findViewById<PLNotoSansMediumTextView>(R.id.tbc).visible()
                    itemView.findViewById<PLNotoSansBoldTextView>(R.id.dateTime).gone()
                    itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.highlights).gone()
                    itemView.findViewById<RelativeLayout>(R.id.llGoals).gone()
                    findViewById<PLNotoSansRegularTextView>(R.id.stadiumName).gone()
                }
                else{
                    itemView.findViewById<PLNotoSansMediumTextView>(R.id.tbc).gone()
                    // A played match shows the score block and time, and the action button is
                    // labelled highlight. The button is shown only when highlightsLink is
                    // non-null.
                    if (match.matchPlayed == 1) {
                        findViewById<PLNotoSansRegularTextView>(R.id.stadiumName).gone()
                        PLUtils.setValueToView(itemView.findViewById(R.id.highlights), R.string.highlight)
                        itemView.findViewById<PLNotoSansMediumTextView>(R.id.time).visible()
                        itemView.findViewById<PLNotoSansBoldTextView>(R.id.dateTime).gone()
                        itemView.findViewById<RelativeLayout>(R.id.llGoals).visible()
                        match.highlightsLink?.let {
                            itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.highlights).visible()
                        } ?: itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.highlights).gone()
                    } else {
                        // An unplayed match shows the stadium and kickoff time instead, and the
                        // same button is labelled buy_tickets. It is shown only when buyTicketLink
                        // is non-null.
                        findViewById<PLNotoSansRegularTextView>(R.id.stadiumName).visible()
                        itemView.findViewById<RelativeLayout>(R.id.llGoals).gone()
                        itemView.findViewById<PLNotoSansMediumTextView>(R.id.time).gone()
                        itemView.findViewById<PLNotoSansBoldTextView>(R.id.dateTime).visible()
                        PLUtils.setValueToView(itemView.findViewById(R.id.highlights), R.string.buy_tickets)
                        match.buyTicketLink?.let {
                            itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.highlights).visible()
                        } ?: itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.highlights).gone()
                    }
                    // Whichever label the button carries, a tap goes to onBuyTicketClick with the
                    // match, so the callback has to tell highlights from tickets from the match's
                    // own state.
                    findViewById<PLNotoSansSemiBoldTextView>(R.id.highlights)?.setOnClickListener {
                        onBuyTicketClick?.invoke(match)
                    }
                }

                // The notification bell follows the same rules as in the live row: tinted red for
                // status 1, grey otherwise, and visible only for a logged-in user and a match not
                // yet played.
                itemView.findViewById<ImageView>(R.id.ivNotification)?.apply {
                    val notificationStatus = match.notificationStatus
                    if (notificationStatus != null && notificationStatus == 1) {
                        this.setColorFilter(
                            ContextCompat.getColor(context, R.color.bg_red_color),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    } else {
                        this.setColorFilter(
                            ContextCompat.getColor(context, R.color.grey),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }

                    setOnClickListener {
                        notificationClick?.invoke(match)
                    }
                    visible(
                        PLPreferenceUtil.isUserLoggedIn(context) && !PLUtils.isPlayed(match.matchDateTime)
                    )
                }
            }
        }
    }

    // 1 selects the live layout for a match that is being played, 0 the regular one
    override fun getItemViewType(position: Int): Int {
        val match = matchList[position].liveMatchFirebaseModel
        // Without a live model the row is regular, even if the match itself is under way.
        return if (match == null)
            0
        else {
            if (match.isPlaying) 1
            else 0
        }
    }
}
