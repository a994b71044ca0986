package com.gardania.proleague.network.request.stats

import com.squareup.moshi.Json

/**
 * The default nulls allow no-argument construction, which sends no competition id and no stat.
 */
data class SeasonCompetitionRequest(
        @field:Json(name = "season_competition_id") val competitionId: String? = null,
        @field:Json(name = "stat_id") val statId: String? = null)
