/*
 * Shows one match event in a timeline row: the player's photo, a title made of the minute and the
 * event, the player's name, and an assist line only for goals with a second player. init inflates
 * the layout and pads the row. Each setPlayerData call fills the views and stores playerId. The
 * click listener from setImageClickListener reads that stored id when the image is tapped, so it
 * reports the most recently set player, whichever of the two calls came first.
 */
package com.gardania.proleague.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gardania.proleague.R
import com.gardania.proleague.models.MatchEventType
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible

class PLTimeLineHome @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up on first use, which comes after init has inflated the layout, so the lookups find
     * their children.
     */
    private val playerImage by lazy { findViewById<ImageView>(R.id.playerImage) }
    private val playerTitle by lazy { findViewById<TextView>(R.id.title) }
    private val playerSubTitle by lazy { findViewById<TextView>(R.id.subTitle) }
    private val playerSubTitle2 by lazy { findViewById<TextView>(R.id.subTitle2) }

    /**
     * Read at click time by the image listener; null means a tap does nothing.
     */
    private var playerId : String? = null
    init {
        inflate(context, R.layout.layout_home_time_line, this)
        gravity = Gravity.START
        // 15dp on every side, converted for the screen density; for example, a density of 2 gives
        // 30 px.
        val padding = PLUtils.convertDpToPixel(15, context).toInt()
        setPadding(padding,padding,padding,padding)
    }

    /**
     * Both branches put playerName in the first subtitle; player2Name only decides whether the
     * second subtitle shows.
     */
    fun setPlayerData(image: String, playerName: String, time: String, eventType: MatchEventType, playerId: String?, player2Name: String? = null) {
        this.playerId = playerId
        playerImage?.run {
            load(image, R.drawable.timeline_placeholder)
        }
        playerTitle.text = createTitle(eventType, time, playerName)
        // With no second player, the second subtitle is emptied and hidden, so text from an
        // earlier event in a reused row does not show.
        if (player2Name == null){
            playerSubTitle?.text = playerName
            playerSubTitle2?.text = ""
            playerSubTitle2?.gone()
        }
        else {
            playerSubTitle?.text = playerName
            // Only goals show an assist; for example, Goal with player2Name "B" shows the
            // assist_by string followed by " B", while any other event hides the line.
            if (eventType == MatchEventType.Goal){
                playerSubTitle2?.text = "${context.getString(R.string.assist_by)} $player2Name"
                playerSubTitle2?.visible()
            }
            else playerSubTitle2?.gone()
        }

    }

    /**
     * Picks a label for the event and puts the minute before it; for example, time "45" with
     * RedCard gives "45' " followed by the red_card string. SubstituteIn puts the player's name in
     * the label, SubstituteOut uses the literal "Out", and Yellow2Card reuses the red card string.
     * The when covers every enum value, so a new MatchEventType needs a branch here.
     */
    private fun createTitle(eventType: MatchEventType, time: String, playerName: String) : String {
        val title = when(eventType) {
            com.gardania.proleague.models.MatchEventType.YellowCard -> {
                context?.getString(R.string.yellow_card)
            }
            com.gardania.proleague.models.MatchEventType.RedCard -> {
                context?.getString(R.string.red_card)
            }
            com.gardania.proleague.models.MatchEventType.Goal -> {
                context?.getString(R.string.goal)

            }
            com.gardania.proleague.models.MatchEventType.Penalty -> {
                context?.getString(R.string.penalty)

            }
            com.gardania.proleague.models.MatchEventType.SubstituteIn -> {
                "In $playerName "
            }
            com.gardania.proleague.models.MatchEventType.SubstituteOut -> {
                "Out"
            }
            com.gardania.proleague.models.MatchEventType.Yellow2Card -> {
                context?.getString(R.string.red_card)

            }
            com.gardania.proleague.models.MatchEventType.OwnGoal -> {
                context?.getString(R.string.own_goal)
            }
            com.gardania.proleague.models.MatchEventType.Var -> {
                context.getString(R.string.goal_canceled)
            }
        }

        return "$time' $title"
    }

    /**
     * The listener reads playerId when the image is tapped, not when it is registered, and skips
     * the callback while the id is null.
     */
    fun setImageClickListener(callBack: (String) -> Unit) {
        playerImage?.run {
            setOnClickListener {
                playerId?.run {
                    callBack(this)
                }
            }
        }
    }
}
