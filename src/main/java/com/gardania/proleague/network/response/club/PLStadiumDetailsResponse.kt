/*
 * Moshi maps the stadium-details JSON onto these classes: the body's data object wraps a stadium
 * object, and that object's city, amenities list and attraction object become City, Amenity and
 * Attraction. Each @Json string fixes the JSON key for its property, so a Kotlin property can be
 * renamed without changing the wire format, while a changed key string leaves that property null.
 * Every property is a nullable var that defaults to null, so an absent key stays null and readers
 * must check the whole chain, as in data?.stadium?.city?.name.
 */
package com.gardania.proleague.network.response.club

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

/**
 * A stadium's details page: facts, guide image, amenities, location and the HTML texts of its
 * activities and nearby attractions.
 */
class PLStadiumDetailsResponse : PLBaseResponse() {

    @Json(name = "data")
    var data: StadiumDetails? = null

    class StadiumDetails : Serializable {

        @Json(name = "stadium")
        var stadium: Stadium? = null
    }

    /**
     * Stadium and its nested types all implement Serializable, because Java serialization of a
     * Stadium also writes its City, Amenity and Attraction objects.
     */
    class Stadium : Serializable {

        @Json(name = "id")
        var id: String? = null

        @Json(name = "stadium_name")
        var stadiumName: String? = null

        @Json(name = "city")
        var city: City? = null

        @Json(name = "build_in")
        var build_in: String? = null

        @Json(name = "capacity")
        var capacity: String? = null

        @Json(name = "pitch_size")
        var pitch_size: String? = null

        /**
         * The stadium's guide image, an absolute URL.
         */
        @Json(name = "stadium_guide")
        var stadium_guide: String? = null

        @Json(name = "ticket_link")
        var ticket_link: String? = null

        @Json(name = "amenities")
        var amenities: List<Amenity>? = null

        /**
         * Kept nullable so a missing coordinate stays null instead of becoming 0.0, which is a
         * real point on the map.
         */
        @Json(name = "latitude")
        var latitude: Double? = null

        @Json(name = "longitude")
        var longitude: Double? = null

        @Json(name = "plan_your_visit")
        var planYourVisit: String? = null

        @Json(name = "stadium_tour")
        var stadiumTour: String? = null

        @Json(name = "food_beverages")
        var foodBeverages: String? = null

        @Json(name = "attraction")
        var attraction: Attraction? = null
    }

    class City : Serializable {

        @Json(name = "id")
        var id: String? = null

        @Json(name = "name")
        var name: String? = null
    }

    class Amenity : Serializable {

        @Json(name = "name")
        var name: String? = null

        /**
         * An absolute image URL.
         */
        @Json(name = "icon")
        var icon: String? = null
    }

    /**
     * HTML texts about what is near the stadium.
     */
    class Attraction : Serializable {

        @Json(name = "culture")
        var culture: String? = null

        @Json(name = "shopping")
        var shopping: String? = null

        @Json(name = "dining")
        var dining: String? = null
    }
}
