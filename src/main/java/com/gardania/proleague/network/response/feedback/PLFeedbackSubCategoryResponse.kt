/*
 * Moshi model for feedback subcategories: data wraps a nullable list of entries, each with an id
 * and a display name.
 */
package com.gardania.proleague.network.response.feedback

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLFeedbackSubCategoryResponse : PLBaseResponse() {
    @field:Json(name = "data")
    var data: FeedbackSubCategoryData? = null

    class FeedbackSubCategoryData : Serializable {
        @field:Json(name = "subcategory")
        var subcategory: List<Subcategory>? = null
    }

    class Subcategory : Serializable {
        @field:Json(name = "id")
        var id: String? = null

        /**
         * The JSON key starts with a capital S; Moshi matches names exactly, so a key spelled
         * subcategoryName would leave this null.
         */
        @field:Json(name = "SubcategoryName")
        var subcategoryName: String? = null
    }
}
