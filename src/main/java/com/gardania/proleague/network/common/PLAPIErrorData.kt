/*
 * Carries an API error's message, code and show flag; by default there is no message, the code is
 * 0 and the flag is false.
 */
package com.gardania.proleague.network.common

import java.io.Serializable

data class PLAPIErrorData(
    var errorMessage: String? = null,
    var errorCode: Int? = 0,
    var needToShow: Boolean? = false
) : Serializable
