/*
 * Moshi model for a contacts reply: base response fields plus a nullable list of contact entries.
 * Each entry keeps every channel as a nullable string, so a key missing from the JSON leaves that
 * property null.
 */
package com.gardania.proleague.network.response.contact

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLContactsResponse : PLBaseResponse() {
    @field:Json(name = "data")
    var data: List<ContactsData>? = null

    /**
     * Serializable lets one entry be passed through Java serialization on its own, since the outer
     * response does not declare it.
     */
    class ContactsData : Serializable {
        @field:Json(name = "category_name")
        var categoryName: String? = null

        @field:Json(name = "contact_number")
        var contactNumber: String? = null

        @field:Json(name = "email")
        var email: String? = null

        @field:Json(name = "fax_number")
        var faxNumber: String? = null

        @field:Json(name = "id")
        var id: String? = null

        @field:Json(name = "whatsapp_number")
        var whatsappNumber: String? = null
    }
}
