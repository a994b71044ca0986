/*
 * Teams response body whose optional data object holds a list of PLTeam.
 */
package com.gardania.proleague.network.response.register

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLTeamsResponse : PLBaseResponse() {
    @field:Json(name = "data")
    var data: TeamsData? = null

    class TeamsData : Serializable {
        /**
         * Each read returns a new copy sorted by name rather than the stored order, and a null
         * list stays null.
         */
        @field:Json(name = "teams")
        var teams: List<PLTeam>? = null
            get() = field?.sortedBy { it.name }
    }
}
