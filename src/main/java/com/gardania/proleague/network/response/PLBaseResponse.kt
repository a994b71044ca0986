/*
 * Shared base for response models, holding the JSON message and statusCode and offering a success
 * check.
 */
package com.gardania.proleague.network.response

import com.squareup.moshi.Json
import java.io.Serializable
import com.gardania.proleague.network.common.PLAPIConstants

open class PLBaseResponse : Serializable {

    @Json(name = "message")
    var message: String? = null

    @Json(name = "statusCode")
    var statusCode: Int? = null

    /**
     * False when statusCode is missing or differs from PLAPIConstants.SUCCESS_CODE.
     */
    val isSuccess: Boolean
        get() = statusCode != null && statusCode == PLAPIConstants.SUCCESS_CODE

    inner class Error
}
