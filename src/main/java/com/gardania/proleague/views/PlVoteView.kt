/*
 * Compound view that shows one vote nominee's picture and name, or a hint text. The hint starts
 * from an XML attribute at inflation. setPlayerData shows the player views and hides the hint,
 * while setHint only reveals and sets the hint without hiding the player views.
 */
package com.gardania.proleague.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible

class PlVoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {


    private val playerImage: ImageView by lazy { findViewById(R.id.fcCoachPicture) }
    private val playerNameHint: TextView by lazy { findViewById(R.id.fcCoachNameHint) }
    private val playerName: TextView by lazy { findViewById(R.id.fcCoachName) }

    init {
        View.inflate(context, R.layout.voting_widget_layout, this)
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.VotingWidget,
            0, 0
        ).apply {

            val titleStatus = getString(0) ?: ""
            // Unlike the other views, the hint is written even when the attribute is missing,
            // leaving it empty.
            playerNameHint.text = titleStatus
        }
    }

    fun setPlayerData(nominee: PLNomineesResponse.Nominee) {
        playerName.visible()
        playerImage.visible()
        // The account setting icon drawable is passed to load along with the nominee's small
        // image.
        playerImage.load(nominee.smallImage, R.drawable.account_setting_icon_new)
        // Uses name when it is non-null, even if empty, and falls back to fullName only when name
        // is null.
        nominee.name?.let { playerName.text = it
        } ?: run { playerName.text = nominee.fullName }
        playerNameHint.gone()

    }

    fun setHint(hint: String) {
        playerNameHint.visible()
        playerNameHint.text = hint
    }
}
