/*
 * Lists the requests the more section can make. Only GetLegalPages carries data, a category for
 * the legal-pages call.
 */
package com.gardania.proleague.ui.more.mvi

import com.gardania.proleague.base.mvi.MviIntent

sealed class PLMoreIntent: MviIntent {
    data class GetLegalPages(val category:String): PLMoreIntent()
    object GetContactUs: PLMoreIntent()
    object GetFAQ:PLMoreIntent()
    object GetAbout:PLMoreIntent()
    object GetSocialWall:PLMoreIntent()

}
