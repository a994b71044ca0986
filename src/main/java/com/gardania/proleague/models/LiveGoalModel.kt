/*
 * Holds one live goal: a Double match time, a home-side flag, and an optional type and name.
 */
package com.gardania.proleague.models

data class LiveGoalModel(
    val time: Double,
    val isHome: Boolean,
    val type: String? = null,
    val name: String? = null
)
