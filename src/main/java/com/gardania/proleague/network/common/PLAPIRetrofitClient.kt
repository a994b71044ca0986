package com.gardania.proleague.network.common

import android.content.Context
import com.gardania.proleague.R
import com.gardania.proleague.utils.PLPreferenceUtil
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Type
import java.math.BigDecimal

/**
 * Builds the Retrofit client of [PLAPIServices]. The base URL is the string resource api_base_url.
 * Every request carries the app language and device type; with isLogin the signed-in user's access
 * token goes along as "Authorization: Bearer <token>" (nothing when no one is signed in).
 */
object PLAPIRetrofitClient {

    private val moshi: Moshi = Moshi.Builder()
        .add(JsonFieldNameFactory)
        .add(KotlinJsonAdapterFactory())
        .build()

    private var client: OkHttpClient? = null

    fun create(context: Context, isLogin: Boolean): PLAPIServices {
        val appContext = context.applicationContext ?: context
        return Retrofit.Builder()
            .baseUrl(appContext.getString(R.string.api_base_url))
            .client(httpClient().newBuilder().addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("language", PLPreferenceUtil.getLanguageCode(appContext))
                    .header("device-type", PLAPIConstants.DEVICE_TYPE)
                if (isLogin) {
                    PLPreferenceUtil.getApiToken(appContext)?.let { request.header("Authorization", "Bearer $it") }
                }
                chain.proceed(request.build())
            }.build())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(PLAPIServices::class.java)
    }

    @Synchronized
    private fun httpClient(): OkHttpClient = client ?: OkHttpClient().also { client = it }

    /**
     * The response and request classes name their JSON keys in three ways: @Json on a constructor
     * parameter or a property (read by the Kotlin adapter), and @field:Json or Gson's
     * @SerializedName on the backing field, which the Kotlin adapter does not see. This factory maps
     * the field-declared names onto the property names around the Kotlin adapter.
     */
    private object JsonFieldNameFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
            if (annotations.isNotEmpty()) return null
            val rawType = Types.getRawType(type)
            if (rawType.isInterface || rawType.isEnum || !rawType.isAnnotationPresent(Metadata::class.java)) return null
            val jsonToProperty = HashMap<String, String>()
            var c: Class<*>? = rawType
            while (c != null && c != Any::class.java) {
                for (field in c.declaredFields) {
                    val name = field.getAnnotation(Json::class.java)?.name
                        ?: field.getAnnotation(SerializedName::class.java)?.value ?: continue
                    if (name != field.name) jsonToProperty[name] = field.name
                }
                c = c.superclass
            }
            if (jsonToProperty.isEmpty()) return null
            val propertyToJson = jsonToProperty.entries.associate { it.value to it.key }
            val delegate = moshi.nextAdapter<Any>(this, type, annotations)
            return object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? {
                    val value = readValue(reader)
                    return delegate.fromJsonValue(
                        if (value is Map<*, *>) value.mapKeys { jsonToProperty[it.key] ?: it.key } else value
                    )
                }

                override fun toJson(writer: JsonWriter, value: Any?) {
                    val json = delegate.toJsonValue(value)
                    writer.jsonValue(if (json is Map<*, *>) json.mapKeys { propertyToJson[it.key] ?: it.key } else json)
                }
            }.nullSafe()
        }

        /** Like readJsonValue, but numbers stay exact (BigDecimal), so 1 read as a String is "1". */
        private fun readValue(reader: JsonReader): Any? = when (reader.peek()) {
            JsonReader.Token.BEGIN_OBJECT -> LinkedHashMap<String, Any?>().also { map ->
                reader.beginObject()
                while (reader.hasNext()) map[reader.nextName()] = readValue(reader)
                reader.endObject()
            }
            JsonReader.Token.BEGIN_ARRAY -> ArrayList<Any?>().also { list ->
                reader.beginArray()
                while (reader.hasNext()) list.add(readValue(reader))
                reader.endArray()
            }
            JsonReader.Token.NUMBER -> BigDecimal(reader.nextString())
            JsonReader.Token.BOOLEAN -> reader.nextBoolean()
            JsonReader.Token.NULL -> reader.nextNull<Any>()
            else -> reader.nextString()
        }
    }
}
