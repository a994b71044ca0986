/*
 * Defines every state the view can render from this MVI flow: a payload-free loading marker, a
 * failure carrying API error data, and one success state per loaded response, namely legal pages,
 * contacts, FAQ, about and social wall.
 */
package com.gardania.proleague.ui.more.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.about.PLAboutUPLResponse
import com.gardania.proleague.network.response.contact.PLContactsResponse
import com.gardania.proleague.network.response.faq.PLFAQResponse
import com.gardania.proleague.network.response.legal.PLLegalPageResponse
import com.gardania.proleague.network.response.social_wall.PLSocialWallResponse

sealed class PLMoreState : MviViewState {

    /**
     * This is a singleton with no payload, so every loading emission is the same instance.
     */
    object Loading : PLMoreState()
    /**
     * needToShow is a var defaulting to false, so it can change after creation; because it is a
     * constructor property, it also takes part in equals and hashCode.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) :
        PLMoreState()

    data class Pages(val response: PLLegalPageResponse) :
        PLMoreState()

    data class GetContactUs(val contactsResponse: PLContactsResponse) :
        PLMoreState()

    data class GetFAQ(val faqResponse: PLFAQResponse) :
        PLMoreState()
    data class GetAbout(val aboutResponse: PLAboutUPLResponse) :
        PLMoreState()
    data class GetSocialWall(val aboutResponse: PLSocialWallResponse) :
        PLMoreState()


}
