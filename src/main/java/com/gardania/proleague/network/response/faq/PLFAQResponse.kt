/*
 * Moshi model for an FAQ reply nested three levels deep: data wraps a list of categories, and each
 * category holds its own list of question and answer pairs. Every level is nullable, so callers
 * must null-check each step.
 */
package com.gardania.proleague.network.response.faq

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLFAQResponse : PLBaseResponse() {
    @field:Json(name = "data")
    var data: FAQData? = null

    class FAQData : Serializable {
        @field:Json(name = "faq")
        var faq: List<Faq>? = null
    }

    /**
     * A category reuses the key faq for its question list, the same key FAQData uses for the
     * category list.
     */
    class Faq : Serializable {
        @field:Json(name = "categoryName")
        var categoryName: String? = null

        @field:Json(name = "faq")
        var faq: List<AnswerFaq>? = null

        @field:Json(name = "id")
        var id: String? = null
    }

    /**
     * Question and answer text arrive as raw strings; nothing here formats or checks them.
     */
    class AnswerFaq : Serializable {
        @field:Json(name = "faqAnswer")
        var faqAnswer: String? = null

        @field:Json(name = "faqQuestion")
        var faqQuestion: String? = null

        @field:Json(name = "id")
        var id: String? = null
    }


}
