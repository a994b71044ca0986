/*
 * Models the legal-pages response: data carries a list of pages plus a url, and each page has a
 * title, id and slug, all nullable and null when their key is absent.
 */
package com.gardania.proleague.network.response.legal

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLLegalPageResponse : PLBaseResponse() {

    @Json(name = "data")
    var data: PagesData? = null

    class PagesData : Serializable {

        @Json(name = "pages")
        var pages: List<PLPage>? = null

        @Json(name = "url")
        var url: String? = null

    }

    class PLPage : Serializable {

        @Json(name = "pageTitle")
        var pageTitle: String? = null

        @Json(name = "id")
        var id: String? = null

        @Json(name = "slug")
        var slug: String? = null

    }

}
