/*
 * Moshi model for feedback categories: data wraps a nullable list of categories, each with a name
 * and id. A category can also report whether it is the one special category fixed by a hard-coded
 * id.
 */
package com.gardania.proleague.network.response.feedback

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLFeedbackCategoryResponse : PLBaseResponse() {
    @field:Json(name = "data")
    var data: FeedbackCategoryData? = null

    class FeedbackCategoryData : Serializable {
        @field:Json(name = "category")
        var category: List<Category>? = null
    }


   class Category : Serializable {
        @field:Json(name = "categoryName")
        var categoryName: String? = null

        @field:Json(name = "id")
        var id: String? = null

        /**
         * Compares the id case-insensitively to one fixed identifier; a null id returns false
         * instead of throwing.
         */
        fun isMatch(): Boolean {
            return id?.equals("20a5a090-f5a4-11ea-b104-995a43c1dc30", true) ?: false
        }
    }
}
