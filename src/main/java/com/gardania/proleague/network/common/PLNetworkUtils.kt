package com.gardania.proleague.network.common

import android.content.Context
import com.gardania.proleague.R
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException

/**
 * Turns a failed call into the [PLAPIErrorData] that the screens read.
 */
object PLNetworkUtils {

    /**
     * An HTTP error takes statusCode and message from the reply body when it has them (else the
     * HTTP code); a connection failure gives the check-connection text; anything else the generic
     * text. The message is meant to be shown (needToShow true).
     */
    fun getErrorData(context: Context, throwable: Throwable): PLAPIErrorData {
        return when (throwable) {
            is HttpException -> {
                val body = try {
                    throwable.response()?.errorBody()?.string()?.let { JSONObject(it) }
                } catch (e: Exception) {
                    null
                }
                PLAPIErrorData(
                    body?.optString("message")?.takeIf { it.isNotEmpty() }
                        ?: context.getString(R.string.somting_went_wrong),
                    body?.optInt("statusCode", throwable.code()) ?: throwable.code(),
                    true
                )
            }
            is IOException -> PLAPIErrorData(context.getString(R.string.check_internet_connection), 0, true)
            else -> PLAPIErrorData(context.getString(R.string.somting_went_wrong), 0, true)
        }
    }
}
