/*
 * Moshi model of one earlier poll: its id, name and the Category list it held.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json

data class PrevPoll(

    @Json(name = "categories")
    var categories: List<Category>?,

    @Json(name = "id")
    var id: String?,

    @Json(name = "name")
    var name: String?
)
