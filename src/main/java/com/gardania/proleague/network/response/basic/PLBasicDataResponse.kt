/*
 * Response model that adds a data object to PLBaseResponse's status fields. The object carries
 * countries, emirates, a primary tab, sign-up level values and sign-up types, and SignUpLevel and
 * Emirate are the nested shapes it uses.
 */
package com.gardania.proleague.network.response.basic

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLCountry
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLBasicDataResponse : PLBaseResponse() {

    @field:Json(name = "data")
    var data: BasicData? = null

    /**
     * Serializable so the response that holds it can pass through Java serialization; the nested
     * SignUpLevel and Emirate types are serializable too.
     */
    class BasicData : Serializable {

        @field:Json(name = "country")
        var country: List<PLCountry>? = null

        @field:Json(name = "emirates")
        var emirates: List<Emirate>? = null

        @field:Json(name = "primary_tab")
        var primaryTab: String? = null

        @field:Json(name = "signUpLevel")
        var signUpLevel: SignUpLevel? = null

        @field:Json(name = "signUpTypes")
        var signUpTypes: List<String>? = null

    }

    class SignUpLevel : Serializable {
        @field:Json(name = "additional")
        var additional: Int? = null

        @field:Json(name = "basic")
        var basic: Int? = null

        @field:Json(name = "teams")
        var teams: Int? = null
    }

    /**
     * One entry of the emirates list, with a numeric id and a name.
     */
    class Emirate : Serializable {
        @field:Json(name = "id")
        var id: Int? = null

        @field:Json(name = "name")
        var name: String? = null
    }
}
