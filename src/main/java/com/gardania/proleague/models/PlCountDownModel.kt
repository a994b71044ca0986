package com.gardania.proleague.models

/**
 * The time left until a date, split into whole days, hours, minutes and seconds.
 */
data class PlCountDownModel(
    val days: Int,
    val hours: Int,
    val minutes: Int,
    val seconds: Long
)
