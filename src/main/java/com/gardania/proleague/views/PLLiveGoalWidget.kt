/*
 * Draws a live match clock: a progress bar filled by the share of match time elapsed, the two
 * score texts, and a small ball icon for each goal. Each icon sits on a circle around the center
 * view, at the angle its minute maps to. Callers push state through setScore, which updates the
 * bar, syncs the goal icons against the incoming list and then writes the scores. goalsAdded holds
 * the goals already drawn, and each icon is tagged with its goal. Later calls therefore add only
 * new goals and remove the icons of goals that drop out of the list.
 */
package com.gardania.proleague.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardania.proleague.R
import com.gardania.proleague.models.LiveGoalModel
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.getDimen

class PLLiveGoalWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var center: View
    private lateinit var homeScore: TextView
    private lateinit var awayScore: TextView
    private lateinit var progressBar: ProgressBar

    /**
     * Denominator for progress; it grows to the live minute once play passes it and never shrinks
     * back.
     */
    private var matchMaxTime: Float = 90f //minutes
    /**
     * Last progress value set; it stays 0 until a nonzero update and decides whether the next
     * update animates.
     */
    private var minuteProgress = 0
    private val goalsAdded = mutableListOf<LiveGoalModel>()

    init {
        inflate(context, R.layout.layout_live_goals, this)

        center = findViewById(R.id.center)
        homeScore = findViewById(R.id.homeScore)
        awayScore = findViewById(R.id.awayScore)
        progressBar = findViewById(R.id.progressBar)

        // Layout editor preview with two sample home goals, one marked OG, at minute 50 with a 2-0
        // score.
        if (isInEditMode) setScore(
            arrayListOf(
                LiveGoalModel(
                    10.0, true
                ), LiveGoalModel(
                    30.0, true, "OG"
                )
            ), 2, 0, 50
        )


    }

    fun setScore(
        goals: List<LiveGoalModel>, totalHome: Int, totalAway: Int, liveMinute: Int
    ) { //liveMinute = in minute
        // At minute 95 the denominator becomes 95, so the bar reads 100 rather than running past
        // it.
        if (liveMinute > matchMaxTime) {
            matchMaxTime = liveMinute.toFloat()
        }
        val progress = calculateProgress(liveMinute).toInt()
        // The animated overload exists only from API 24; while minuteProgress is still 0 the bar
        // jumps straight to the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, minuteProgress != 0)
        } else {
            progressBar.progress = progress
        }

        minuteProgress = progress

        setGoalsIfNotAdded(goals)

        homeScore.text = totalHome.toString()
        awayScore.text = totalAway.toString()
    }

    private fun calculateProgress(liveMinute: Int): Float {
        // Minute 45 of 90 gives 50; the cap at 100 covers minutes beyond matchMaxTime.
        val loading = (liveMinute / matchMaxTime) * 100f
        return if (loading <= 100) loading else 100f
    }

    private fun setGoalsIfNotAdded(goal: List<LiveGoalModel>) {
        goal.filter {
            // A goal's identity is its time plus its side; type is not compared.
            goalsAdded.none { newGoal -> newGoal.time == it.time && newGoal.isHome == it.isHome } //filter not added
        }.forEach {
            goalsAdded.add(it)
            funDrawGoal(it)
        }
        goal.partition {
            goalsAdded.none { newGoal -> newGoal.time == it.time && newGoal.isHome == it.isHome }//filter not added
        }.apply {

            first.forEach {
                goalsAdded.add(it)
                funDrawGoal(it)
            }

            // goals no longer present in the incoming list
            val oldGoalsToRemove =
                goalsAdded.filter { oldGoal -> second.none { it.time == oldGoal.time && it.isHome == oldGoal.isHome } }

            // Each removed goal's icon is found through the tag set in funDrawGoal; the goal
            // leaves goalsAdded even when no view is found.
            oldGoalsToRemove.forEach {
                goalsAdded.remove(it)
                findViewWithTag<View?>(it)?.let { view -> removeView(view) }
            }
        }
    }

    private fun funDrawGoal(goal: LiveGoalModel) {
        ImageView(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                PLUtils.convertDpToPixel(15, context).toInt(),
                PLUtils.convertDpToPixel(15, context).toInt()
            ).apply {
                // The angle uses the current matchMaxTime, so icons already drawn keep their angle
                // if the maximum grows later.
                circleAngle = calculateAngel(goal)
                // Before layout the width is 0, so a fixed dimen radius is used; after layout the
                // icon centre sits half an icon inside the widget edge.
                circleRadius = this@PLLiveGoalWidget.width.takeIf { it == 0 }?.let {
                    context.getDimen(R.dimen.margin_ultra)
                } ?: (this@PLLiveGoalWidget.width / 2) - PLUtils.convertDpToPixel(15, context).toInt() / 2
                circleConstraint = R.id.center
            }
            when {
                // Own goals get the red icon on either side; the check ignores case and treats a
                // null type as no match.
                goal.type.orEmpty().equals("og", true) -> setImageResource(R.drawable.red_own_goal)
                goal.isHome -> setImageResource(R.drawable.ic_ball_blue)
                else -> setImageResource(R.drawable.ic_ball_yellow)
            }
            // The tag ties the icon to its goal so a later sync can remove it.
            tag = goal
            addView(this)
        }
    }

    /**
     * Minute 30 of 90 is 33.3 percent, giving 120 degrees; minutes past the maximum map to 360.
     */
    private fun calculateAngel(goal: LiveGoalModel): Float {
        return (calculateProgress(goal.time.toInt()) * 360) / 100f
    }
}
