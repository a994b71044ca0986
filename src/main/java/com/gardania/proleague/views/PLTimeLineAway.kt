/*
 * Shows one match event on the away side of a timeline as a layout with a player image, a title
 * line and up to two subtitle lines. The init block inflates layout_away_timeline into this layout
 * and sets 15 dp padding on every side. The child views are looked up lazily on first use.
 * setPlayerData fills them and stores the player id. The click listener from setImageClickListener
 * reads that id when the image is clicked.
 */
package com.gardania.proleague.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gardania.proleague.R
import com.gardania.proleague.models.MatchEventType
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible

class PLTimeLineAway @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The lookups are lazy, so they run on first access, after init has inflated the layout;
     * playerTitle is the only view typed as required.
     */
    private val playerImage: ImageView? by lazy { findViewById(R.id.ivImage) }
    private val playerTitle: TextView by lazy { findViewById(R.id.title) }
    private val playerSubTitle: TextView? by lazy { findViewById(R.id.subTitle) }
    private val playerSubTitle2: TextView? by lazy { findViewById(R.id.subTitle2) }
    /**
     * The id is kept in a field rather than captured by the listener, so a later setPlayerData
     * call also changes what a click reports.
     */
    private var playerId: String? = null

    init {
        View.inflate(
            context,
            R.layout.layout_away_timeline,
            this
        )
        val padding = PLUtils.convertDpToPixel(15, context).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setPlayerData(
        image: String,
        playerName: String,
        time: String,
        eventType: MatchEventType,
        playerId: String?,
        player2Name: String?
    ) {
        this.playerId = playerId
        playerImage?.load(image, R.drawable.timeline_placeholder)
        playerTitle.text = createTitle(eventType, time, playerName)
        playerSubTitle?.text = playerName

        // With no second player, the second subtitle is cleared and hidden. With one, it is shown
        // as "assist by" plus the name only for a Goal and hidden for every other event. Only the
        // Goal path makes it visible again after an earlier call hid it.
        if (player2Name == null){
            playerSubTitle?.text = playerName
            playerSubTitle2?.text = ""
            playerSubTitle2?.gone()
        } else {
            playerSubTitle?.text = playerName

            if (eventType == MatchEventType.Goal){
                playerSubTitle2?.visible()
                playerSubTitle2?.text = this.context.getString(R.string.assist_by) +" " + player2Name
            } else {
                playerSubTitle2?.gone()
            }
        }
    }

    /**
     * Builds the title as the time, an apostrophe, a space and the event label. For time "45" and
     * SubstituteIn for player X, the title is "45' In X ". Yellow2Card uses the red-card string.
     */
    private fun createTitle(
        eventType: MatchEventType,
        time: String,
        playerName: String
    ): String {
        val eventTitle = when (eventType) {
            MatchEventType.YellowCard -> context?.getString(R.string.yellow_card)
            MatchEventType.RedCard -> context?.getString(R.string.red_card)
            MatchEventType.Goal -> context?.getString(R.string.goal)
            MatchEventType.Penalty -> context?.getString(R.string.penalty_taken_by)
            MatchEventType.SubstituteIn -> "In $playerName "
            MatchEventType.SubstituteOut -> "Out"
            MatchEventType.Yellow2Card -> context?.getString(R.string.red_card)
            MatchEventType.OwnGoal -> context?.getString(R.string.own_goal_by)
            MatchEventType.OwnGoal -> context?.getString(R.string.own_goal_by)
            MatchEventType.Var -> context.getString(R.string.goal_canceled)
        }

        return "$time' $eventTitle"
    }

    /**
     * The callback runs only if a player id is set when the image is clicked; with a null id, the
     * click does nothing.
     */
    fun setImageClickListener(callBack: (playerId: String) -> Unit) {
        playerImage?.setOnClickListener {
            playerId?.let { it1 -> callBack(it1) }
        }
    }
}
