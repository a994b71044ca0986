package com.gardania.proleague.network.request.stats

import com.squareup.moshi.Json

/**
 * The default null allows no-argument construction, which sends no competition id.
 */
data class SeasonCompetitionRequest(
        @field:Json(name = "season_competition_id") val competitionId: String? = null)
