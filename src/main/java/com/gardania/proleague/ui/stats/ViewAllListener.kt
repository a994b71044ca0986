/*
 * Callback taking a club stat or a player stat, either possibly null.
 */
package com.gardania.proleague.ui.stats

import com.gardania.proleague.network.response.stats.StatsOverviewResponse

interface ViewAllListener {
    fun viewClubsStats(club: StatsOverviewResponse.TeamStat?)
    fun viewPlayerStats(player: StatsOverviewResponse.PlayerStat?)
}
