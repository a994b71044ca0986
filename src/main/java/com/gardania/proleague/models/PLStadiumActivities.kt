package com.gardania.proleague.models

import java.io.Serializable

/**
 * A row of the stadium screen's activities and attractions: a title, its HTML description and
 * an optional icon resource.
 */
data class PLStadiumActivities(
    val title: String,
    val description: String?,
    val icon: Int? = null
) : Serializable
