/*
 * Reads and writes the app's settings and signed-in user data as single keys in one private
 * SharedPreferences file. Each setter opens the file, edits one key, or two for the profile image,
 * and saves with apply. Getters return null or a fixed default when a key is absent. The default
 * season and competition are stored as ids. They are turned back into objects on each read by
 * searching the season list in PLApplication.seasons, so they resolve to null while that list is
 * absent or lacks the id.
 */
package com.gardania.proleague.utils

import android.content.Context
import android.content.SharedPreferences
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse

/**
 * The app's stored settings and signed-in user, in one SharedPreferences file.
 * The default season and competition are stored as ids and read back as the objects of the
 * season list held in PLApplication.seasons.
 */
object PLPreferenceUtil {

    /**
     * Name of the preferences file. All keys below live in it, so changing it loses every stored
     * value.
     */
    private const val PREFERENCES = "pl_preferences"
    private const val LANGUAGE_CODE = "language_code"
    private const val LANGUAGE_SELECTED = "language_selected"
    private const val MODE = "mode"
    private const val DEVICE_ID = "device_id"
    private const val API_TOKEN = "api_token"
    private const val VERIFICATION_TOKEN = "verification_token"
    private const val COMPLETED_LEVEL = "completed_level"
    private const val USER_NAME = "user_name"
    private const val USER_EMAIL = "user_email"
    private const val MOBILE = "mobile"
    private const val MOBILE_CODE = "mobile_code"
    private const val USER_ID = "user_id"
    private const val PROFILE_IMAGE = "profile_image"
    private const val PROFILE_IMAGE_IS_CREST = "profile_image_is_crest"
    private const val DEFAULT_SESSION = "default_session"
    private const val DEFAULT_COMPETITION = "default_competition"
    private const val USER_COMPETITION = "user_competition"
    private const val LIVE_WIDGET_ENABLE = "live_widget_enable"

    /**
     * Looked up on each call. Nothing is cached in this object.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Edits are saved with apply, which writes to disk in the background. A getter called right
     * after still sees the new value in memory. Passing null as value removes the key.
     */
    private fun putString(context: Context, key: String, value: String?) =
        prefs(context).edit().putString(key, value).apply()

    /**
     * Null when the key is absent.
     */
    private fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)

    /** "en" until a language is chosen. */
    fun getLanguageCode(context: Context): String = getString(context, LANGUAGE_CODE) ?: "en"

    fun saveLanguageCode(context: Context, languageCode: String) = putString(context, LANGUAGE_CODE, languageCode)

    /**
     * Exact match on the stored code, so "ar" only.
     */
    fun isArabic(context: Context): Boolean = getLanguageCode(context) == "ar"

    /**
     * Once set, nothing in this object sets it back to false.
     */
    fun setLanguageSelected(context: Context) = prefs(context).edit().putBoolean(LANGUAGE_SELECTED, true).apply()

    /**
     * false until setLanguageSelected has run.
     */
    fun getIsLanguageSelected(context: Context): Boolean = prefs(context).getBoolean(LANGUAGE_SELECTED, false)

    /** "dark" or "light"; null until one is chosen (the screens then use light). */
    fun getMode(context: Context): String? = getString(context, MODE)

    /**
     * A null mode removes the key, and getMode then returns null again.
     */
    fun saveMode(context: Context, mode: String?) = putString(context, MODE, mode)

    fun saveDeviceId(context: Context, deviceId: String?) = putString(context, DEVICE_ID, deviceId)

    fun getDeviceId(context: Context): String? = getString(context, DEVICE_ID)

    fun saveApiToken(context: Context, token: String?) = putString(context, API_TOKEN, token)

    fun getApiToken(context: Context): String? = getString(context, API_TOKEN)

    fun saveVerificationToken(context: Context, token: String?) = putString(context, VERIFICATION_TOKEN, token)

    /**
     * putInt needs a real Int, so null is stored by removing the key.
     */
    fun saveCompletedLevel(context: Context, level: Int?) {
        if (level == null) prefs(context).edit().remove(COMPLETED_LEVEL).apply()
        else prefs(context).edit().putInt(COMPLETED_LEVEL, level).apply()
    }

    fun saveUseName(context: Context, name: String?) = putString(context, USER_NAME, name)

    fun getUserName(context: Context): String? = getString(context, USER_NAME)

    fun saveUserEmail(context: Context, email: String?) = putString(context, USER_EMAIL, email)

    fun getUserEmail(context: Context): String? = getString(context, USER_EMAIL)

    fun saveMobile(context: Context, mobile: String?) = putString(context, MOBILE, mobile)

    fun getMobile(context: Context): String? = getString(context, MOBILE)

    fun saveMobileCode(context: Context, mobileCode: String?) = putString(context, MOBILE_CODE, mobileCode)

    fun getMobileCode(context: Context): String? = getString(context, MOBILE_CODE)

    fun saveUserId(context: Context, userId: String?) = putString(context, USER_ID, userId)

    fun getUserId(context: Context): String? = getString(context, USER_ID)

    /** isCrest tells that the picture is the user's team crest rather than an own photo. */
    fun saveProfileImage(context: Context, image: String?, isCrest: Boolean) =
        prefs(context).edit().putString(PROFILE_IMAGE, image).putBoolean(PROFILE_IMAGE_IS_CREST, isCrest).apply()

    fun getProfileImage(context: Context): String? = getString(context, PROFILE_IMAGE)

    /**
     * false until saveProfileImage has run, and it is written together with the image in one edit.
     */
    fun getProfileImageIsCrest(context: Context): Boolean = prefs(context).getBoolean(PROFILE_IMAGE_IS_CREST, false)

    /** Signed in while an access token is stored (sign-out clears it). */
    fun isUserLoggedIn(context: Context): Boolean = !getApiToken(context).isNullOrEmpty()

    /**
     * Only the id is stored. getDefaultSession looks the season object up again on every read.
     */
    fun setDefaultSession(context: Context, seasonId: Int) =
        prefs(context).edit().putInt(DEFAULT_SESSION, seasonId).apply()

    fun getDefaultSession(context: Context): PLAppSeasonsResponse.Seasons? {
        // -1 when no season was stored. Unless a season has id -1, firstOrNull then finds nothing
        // and the result is null. It is also null while PLApplication.seasons or its data or
        // seasons is null.
        val id = prefs(context).getInt(DEFAULT_SESSION, -1)
        return PLApplication.seasons?.data?.seasons?.firstOrNull { it.id == id }
    }

    fun setDefaultCompetition(context: Context, competitionId: String) =
        putString(context, DEFAULT_COMPETITION, competitionId)

    /**
     * An empty stored string counts as none, so callers get null rather than "".
     */
    fun getDefaultCompetitionString(context: Context): String? =
        getString(context, DEFAULT_COMPETITION)?.takeIf { it.isNotEmpty() }

    /** Looked up in the default season first, then in every season. */
    fun getDefaultCompetition(context: Context): PLAppSeasonsResponse.Competition? {
        // Without a stored id there is nothing to search, so the season list is not touched.
        val id = getDefaultCompetitionString(context) ?: return null
        // Example: stored id "12". If the default season has competition "12", that one is
        // returned. If not, the first competition "12" in any season is returned. If no season has
        // it, or seasons is null, the result is null.
        return getDefaultSession(context)?.competition?.firstOrNull { it.id == id }
            ?: PLApplication.seasons?.data?.seasons?.flatMap { it.competition }?.firstOrNull { it.id == id }
    }

    /**
     * The competitions are kept as one string exactly as given and are not parsed here.
     */
    fun setUserCompetition(context: Context, competitions: String) = putString(context, USER_COMPETITION, competitions)

    fun getUserCompetition(context: Context): String? = getString(context, USER_COMPETITION)

    fun saveLiveWidgetEnable(context: Context, enable: Boolean) =
        prefs(context).edit().putBoolean(LIVE_WIDGET_ENABLE, enable).apply()

    /**
     * false until saveLiveWidgetEnable has stored a value.
     */
    fun getLiveWidgetEnable(context: Context): Boolean = prefs(context).getBoolean(LIVE_WIDGET_ENABLE, false)
}
