/*
 * Shows a substitution in a row for the away side: two player photos, the minute, and an "in" line
 * and an "out" line built from string resources. setPlayerData stores both player ids.
 * setImageClickListener gives each image its own listener, which reads that player's id at tap
 * time, so the two calls may come in either order.
 */
package com.gardania.proleague.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.gardania.proleague.R
import com.gardania.proleague.models.MatchEventType
import com.gardania.proleague.utils.load

class PLTimeLineSubAway @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val playerImage by lazy { findViewById<ImageView>(R.id.playerImage) }
    private val playerTitle by lazy { findViewById<TextView>(R.id.title) }
    private val playerTitle2 by lazy { findViewById<TextView>(R.id.title2) }
    private val player2Image by lazy { findViewById<ImageView>(R.id.player2Image) }
    private val minutes by lazy { findViewById<TextView>(R.id.minutes) }

    private var playerId : String? = null
    private var player2Id : String? = null

    init {

        inflate(context, R.layout.layout_away_sub_time_line, this)
    }

    /**
     * playerName and image are for the "in" line and slot; player2Name and player2Img are for the
     * "out" line and the second image.
     */
    fun setPlayerData(image: String, playerName: String, time: String, eventType: MatchEventType, player2Name: String, player2Img: String, teamName: String, playerId: String?, player2Id: String?) {
        this.player2Id = player2Id
        this.playerId = playerId

        playerImage?.run {
            load(image, R.drawable.timeline_placeholder)
        }

        player2Image?.run {
            load(player2Img, R.drawable.timeline_placeholder)
        }

        // The minute gets an apostrophe; for example, "67" shows as "67'".
        minutes?.text = "$time'"

        // The string resources mark the player name slot with "%%%a"
        playerTitle.text = context.getString(R.string.substitute_for_in).replace("%%%a", ": $playerName")
        // For example, player2Name "Ana" replaces the marker with ": Ana" in the
        // substitute_for_out text.
        playerTitle2.text = context.getString(R.string.substitute_for_out).replace("%%%a", ": $player2Name")

    }

    /**
     * One callback serves both images, and each passes only its own player's id; a tap whose id is
     * null calls nothing.
     */
    fun setImageClickListener(callBack: (String) -> Unit) {
        playerImage?.run {
            setOnClickListener {
                playerId?.run {
                    callBack(this)
                }
            }
        }

        player2Image?.run {
            setOnClickListener {
                player2Id?.run {
                    callBack(this)
                }
            }
        }
    }
}
