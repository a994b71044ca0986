/*
 * Routes a notification, or a type and id pair, to a screen by building an explicit Intent and
 * starting it from the given context. The notification overload parses the notification's JSON
 * data with Gson into NotificationData and handles three types; any other type starts nothing. The
 * string overload handles more types and falls back to PLHomeActivity. Most targets are
 * PLContainerActivity, which is told which fragment to show through the FRAGMENT_NAME and
 * FRAGMENT_ID extras. Match and club screens are opened through PLUtils.
 */
package com.gardania.proleague.utils

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.gardania.proleague.R
import com.gardania.proleague.models.PLNotification
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.app.PLConstants

object RedirectUtils {

    fun openScreenAsPerType(context: Context, plNotification: PLNotification) {
        val notificationData = Gson().fromJson(plNotification.data,
            PLNotification.NotificationData::class.java)
        // Matching uses the uppercased type, so "news" and "News" both take the NEWS branch. A
        // missing type, or data that parses to null, matches no branch.
        when(notificationData?.type?.toUpperCase()) {
            "MAN_OF_MONTH" -> {
                showManOfMonth(context)
            }
            "MAN_OF_SEASON" -> {
                showManOfSeason(context)
            }
            "NEWS"-> {
                // A NEWS notification without a typeId starts nothing.
                notificationData?.typeId?.let {
                    showNewsDetails(context, it)
                }
            }
        }
    }

    /**
     * scId is used only by the player branch, and a null scId is passed on as an empty string.
     */
    fun openScreenAsPerType(
        context: Context,
        type: String,
        typeId: String,
        scId: String? = null) {
        when(type.toUpperCase()) {
            "NEWS"-> {
                showNewsDetails(context, typeId)
            }
            "MAN_OF_MONTH" -> {
                showManOfMonth(context)
            }
            "MAN_OF_SEASON" -> {
                showManOfSeason(context)
            }
            "FIXTURES", "match".toUpperCase(), "LIVE_MATCH"-> {
                PLUtils.showMatchDetails(context, typeId, "", "", true)
            }
            "team".toUpperCase(), "TEAM" -> {
                PLUtils.showClubDetails(context, typeId)
            }
            "player".toUpperCase() -> {
                showPlayerProfile(typeId, context, scId ?: "")
            }
            else -> {
                val activityIntent = Intent(context, PLHomeActivity::class.java)
                context.startActivity(activityIntent)
            }
        }
    }

    /**
     * Passes the localized man-of-the-month title along with its fragment id.
     */
    private fun showManOfMonth(activityContext: Context) {
        val activityIntent = Intent(activityContext, PLContainerActivity::class.java)
        activityIntent.putExtra(
                "FRAGMENT_NAME",
                activityContext.getString(R.string.man_of_the_month))
        activityIntent.putExtra(
                "FRAGMENT_ID",
                PLConstants.FRAGMENT_MAN_OF_MONTH)
        activityContext.startActivity(activityIntent)
    }

    /**
     * Uses the yearly-awards title with the man-of-year fragment id.
     */
    private fun showManOfSeason(activityContext: Context) {
        val activityIntent = Intent(activityContext, PLContainerActivity::class.java)
        activityIntent.putExtra(
                "FRAGMENT_NAME",
                activityContext.getString(R.string.yearly_awards))
        activityIntent.putExtra(
                "FRAGMENT_ID",
                PLConstants.FRAGMENT_MAN_OF_YEAR)
        activityContext.startActivity(activityIntent)
    }

    /**
     * Redirect user to the player profile screen
     */
    private fun showPlayerProfile(playerId: String, activityContext: Context, scId: String) {
        val activityIntent = Intent(activityContext, PLContainerActivity::class.java)
        activityIntent.putExtra(
                "FRAGMENT_NAME",
                activityContext.getString(R.string.account_settings)
        )
        activityIntent.putExtra(
                "FRAGMENT_ID",
                PLConstants.FRAGMENT_PLAYER_PROFILE
        )
        // COMPETITION_ID is an empty string when the caller gave no scId.
        activityIntent.putExtra("PLAYER_ID", playerId)
        activityIntent.putExtra("COMPETITION_ID", scId)
        activityContext.startActivity(activityIntent)
    }

    /**
     * Redirect user to the News details screen
     */
    fun showNewsDetails(context: Context, id: String) {
        val activityIntent = Intent(context, PLContainerActivity::class.java)

        // The news screen gets an empty title, and both flags below are always false on this path.
        activityIntent.putExtra("FRAGMENT_NAME", "")
        activityIntent.putExtra(
            "FRAGMENT_ID",
            PLConstants.FRAGMENT_NEWS_DETAILS)
        activityIntent.putExtra("NEWS_ID", id)
        activityIntent.putExtra("isFromHighlight", false)
        activityIntent.putExtra("IS_VIDEO_THUMB", false)
        context.startActivity(activityIntent)
    }
}
