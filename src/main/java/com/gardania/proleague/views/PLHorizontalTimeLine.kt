/*
 * Draws a match timeline. The constructor inflates the layout into this view, and setEvents sorts
 * each new event into one of fourteen rows: home or away side, times seven minute bands. Each
 * event becomes a small icon whose drawable depends on the event type and, for goals, the side.
 * eventsAdded persists across calls, so repeated calls with overlapping lists add icons only for
 * events with unseen ids. Each row holds at most three icons, and the team badges are set
 * separately through the load extension.
 */
package com.gardania.proleague.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardania.proleague.R
import com.gardania.proleague.models.MatchEventType
import com.gardania.proleague.models.PlMatchEventModel
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load

class PLHorizontalTimeLine : ConstraintLayout {

    private val playerImage: ImageView by lazy {findViewById<ImageView>(R.id.image)}
    private val playerTitle: TextView by lazy {findViewById<TextView>(R.id.title)}
    private val playerSubTitle: TextView by lazy {findViewById<TextView>(R.id.subTitle)}

    /**
     * Each minute band has two rows. setEvents puts home events in the H row and the others in the
     * A row. The lookups are lazy, so findViewById runs only after the constructor has inflated
     * the layout.
     */
    private val llH0T15: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llH0T15)}
    private val llA0T15: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llA0T15)}
    private val llH15T30: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llH15T30)}
    private val llA15T30: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llA15T30)}
    private val llH30T45: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llH30T45)}
    private val llA30T45: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llA30T45)}
    private val llH45T60: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llH45T60)}
    private val llA45T60: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llA45T60)}
    private val llH60T75: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llH60T75)}
    private val llA60T75: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llA60T75)}
    private val llH75T90: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llH75T90)}
    private val llA75T90: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llA75T90)}
    private val llH90p: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llH90p)}
    private val llA90p: LinearLayout by lazy {findViewById<LinearLayout>(R.id.llA90p)}

    private val homeTeam: ImageView by lazy {findViewById<ImageView>(R.id.homeTeam)}
    private val awayTeam: ImageView by lazy {findViewById<ImageView>(R.id.awayTeam)}

    /**
     * setEvents records every event it processes here, even one outside every band or dropped from
     * a full row, so a later call never retries it.
     */
    private var eventsAdded: ArrayList<PlMatchEventModel> = ArrayList()


    /**
     * Both shorter constructors chain to the three-argument one, so the layout is inflated exactly
     * once whichever constructor is used.
     */
    constructor(context: Context): this(context, null)
    constructor(context: Context, set: AttributeSet?): this(context, set,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int): super(context, attrs,defStyleAttr){
        // Passing this as the root attaches the inflated children directly to this view, which the
        // lazy lookups then search.
        View.inflate(context, R.layout.horizonatal_timeline_view, this)
    }


    fun setEvents(events:List<PlMatchEventModel>){
        events
            .filter {
                // Var events are skipped, and so is any event whose eventId matches one stored by
                // an earlier call.
                it.eventType != MatchEventType.Var && !eventsAdded.any { x -> x.eventId == it.eventId }
            }.forEach {
            val time:Int = it.time.toInt()
            // Bands are 0–14, 15–30, 31–45, 46–60, 61–75, 76–90 and 91–200. For example, minute 30
            // lands in the 15–30 rows and minute 31 in the 30–45 rows. A time below 0 or above 200
            // matches no band, adds no icon, and is still recorded.
            if (time in 0..14){
                if (it.isHomeEvent){
                    addViewIfPossible(llH0T15, getImage(it))
                }else{
                    addViewIfPossible(llA0T15, getImage(it))
                }
            }else if (time in 15..30){
                if (it.isHomeEvent){
                    addViewIfPossible(llH15T30, getImage(it))
                }else{
                    addViewIfPossible(llA15T30, getImage(it))
                }
            }  else if (time in 31..45){
                if (it.isHomeEvent){
                    addViewIfPossible(llH30T45, getImage(it))
                }else{
                    addViewIfPossible(llA30T45, getImage(it))
                }
            }else if (time in 46..60){
                if (it.isHomeEvent){
                    addViewIfPossible(llH45T60, getImage(it))
                }else{
                    addViewIfPossible(llA45T60, getImage(it))
                }
            }else if (time in 61..75){
                if (it.isHomeEvent){
                    addViewIfPossible(llH60T75, getImage(it))
                }else{
                    addViewIfPossible(llA60T75, getImage(it))
                }
            }else if (time in 76..90){
                if (it.isHomeEvent){
                    addViewIfPossible(llH75T90, getImage(it))
                }else{
                    addViewIfPossible(llA75T90, getImage(it))
                }
            }  else if (time in 91..200){
                if (it.isHomeEvent){
                    addViewIfPossible(llH90p, getImage(it))
                }else{
                    addViewIfPossible(llA90p, getImage(it))
                }
            }
            eventsAdded.add(it)
        }
    }

    private fun addViewIfPossible(target:ViewGroup,view:View){
        // A fourth event in the same band and side is dropped without any indication.
        if (target.childCount <3 ){
            target.addView(view)
        }
    }

    /**
     * Builds a 16dp square icon with a 1dp margin on every side, so each icon takes 18dp along its
     * row. LinearLayout params are used because every target row is a LinearLayout.
     */
    private fun getImage(event:PlMatchEventModel):ImageView{
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        val params = LinearLayout.LayoutParams(PLUtils.convertDpToPixel(16,context).toInt(),
            PLUtils.convertDpToPixel(16,context).toInt())
        val margin = PLUtils.convertDpToPixel(1,context).toInt()
        params.setMargins(
            margin,
            margin,
            margin,
            margin
        )
        imageView.layoutParams = params
        imageView.setImageResource(getImageForType(event.eventType, event.isHomeEvent))

        return imageView
    }

    fun setHomeTeamName(name:String){
        homeTeam.load(name)
    }

    fun setAwayTeamName(name:String){
        awayTeam.load(name)
    }

    @DrawableRes
    private fun getImageForType(matchEventType: MatchEventType,isHomeEvent:Boolean):Int{
        // The when is an expression, so adding a new MatchEventType constant will not compile
        // until it is given a drawable here. Goal is the only type whose image depends on the
        // side. Var has a mapping even though setEvents never passes it.
        return when(matchEventType){
            MatchEventType.YellowCard -> R.drawable.yellow_card
            MatchEventType.Yellow2Card -> R.drawable.yellow_red
            MatchEventType.RedCard -> R.drawable.red_card
            MatchEventType.Goal -> if (isHomeEvent) R.drawable.ic_ball_blue else R.drawable.ic_ball_yellow
            MatchEventType.Penalty -> R.drawable.ic_ball_white
            MatchEventType.OwnGoal -> R.drawable.red_own_goal
            MatchEventType.SubstituteIn,
            MatchEventType.SubstituteOut,
            MatchEventType.Var -> R.drawable.substitute_timeline
        }
    }

}
