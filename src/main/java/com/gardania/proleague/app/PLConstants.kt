/*
 * Holds app-wide constants in one singleton: bundle and intent keys, request codes, fragment IDs,
 * result letters, media and share type strings, and animation durations. Most members are
 * compile-time constants, but several are plain vars, so the object also carries mutable flags and
 * limits shared by every reader in the process. The values only work as agreements between
 * screens: sender and receiver must use the same key, and numeric groups are told apart by value,
 * so two entries in one group must never share a number.
 */
package com.gardania.proleague.app

object PLConstants {

    /**
     * These flags are vars on a singleton, so a value set on one screen stays visible to every
     * other reader until some code resets it.
     */
    var PROFILE_UPDATE_HOME = false
    var PROFILE_UPDATE_MORE = false
    /**
     * Being a nullable Boolean, LOAD_MORE has three states; once set to null, a check such as
     * LOAD_MORE == true treats it like false.
     */
    var LOAD_MORE: Boolean? = true
    /**
     * FCM is a val, not a const val, so Java code reads it through a getter on the object instance
     * rather than as a static constant.
     */
    val FCM = "fcm"
    const val PLAT_FORM = "android"
    const val LOGIN_TYPE_NORMAL = "normal"
    const val LOCATION_ACCURACY_CODE = 1007

    /**
     * These limits are vars, so one assignment changes the limit for every later reader in the
     * process.
     */
    var PASSWORD_LENGTH: Int = 6
    var MOBILE_MINIMUM_LENGHT: Int = 6
    var MOBILE_MAX_LENGHT: Int = 14

    const val ENGLISH_CODE = "en"
    const val ARABIC_CODE = "ar"

    const val THEME_LIGHT = "light"
    const val THEME_DARK = "dark"

    const val MEDIA_TYPE_IMAGE = "image"
    const val MEDIA_TYPE_VIDEO = "video"
    const val MEDIA_TYPE_AUDIO = "audio"

    const val FAILURE_CODE = 20000

    /**
     * The mood values rise from UNHAPPY 0 through MODERATE 1 to HAPPY 2, so a test like value >=
     * MODERATE accepts both 1 and 2.
     */
    const val MODERATE = 1
    const val HAPPY = 2
    const val UNHAPPY = 0

    /**
     * Results are matched by exact string equality, so a lowercase "w" matches none of these
     * three.
     */
    const val TEAM_RESULT_WIN = "W"
    const val TEAM_RESULT_LOST = "L"
    const val TEAM_RESULT_DRAW = "D"

    /**
     * Request codes here, LOCATION_ACCURACY_CODE, REQUEST_EMAIL_CHANGED and REQUEST_RECORD_AUDIO cover 1002 to 1009 with no repeats. A new code must
     * avoid all of them, or two results become indistinguishable.
     */
    const val REQUEST_CODE_LOGIN = 1002
    const val REQUEST_CODE_REGISTER = 1003
    const val REQUEST_CODE_IMAGE_PICKER = 1004
    const val REQUEST_CODE_IMAGE_CAPTURE = 1005
    const val REQUEST_VIDEO_CAPTURE = 1006

    const val USER_EMAIL = "USER_EMAIL"
    const val USER_PASSWORD = "USER_PASSWORD"

    /**
     * Registration levels run 1 to 4, the same numbers as FRAGMENT_REGISTER through
     * FRAGMENT_REGISTER_COMPLETE.
     */
    const val REGISTER_LEVEL_BASIC = 1
    const val REGISTER_LEVEL_COMPETITION = 2
    const val REGISTER_LEVEL_TEAMS = 3
    const val REGISTER_LEVEL_ADDITIONAL = 4

    /**
     * The filter types share "image" and "video" with NEWS_TYPE_* and MEDIA_TYPE_*, so an equality
     * check alone cannot tell which group a value came from.
     */
    const val NEWS_FILTER_TYPE_TEXT = "text"
    const val NEWS_FILTER_TYPE_IMAGE = "image"
    const val NEWS_FILTER_TYPE_VIDEO = "video"

    const val NEWS_TYPE_IMAGE = "image"
    const val NEWS_TYPE_VIDEO = "video"
    /**
     * "video_url" is distinct from "video", so code branching on news type must handle the two
     * cases separately.
     */
    const val NEWS_TYPE_VIDEO_LINK = "video_url"

    const val FEMALE = "female"
    const val MALE = "male"

    const val REQUEST_EMAIL_CHANGED = 1009
    const val REQUEST_RECORD_AUDIO = 1008

    const val FEEDBACK_TITLE = "FEEDBACK_TITLE"

    const val WEB_URL_TITLE = "WEB_URL_TITLE"
    const val WEB_URL = "WEB_URL"
    /**
     * Any toast type other than 1, 2 or 3 matches none of these.
     */
    const val TOAST_TYPE_SUCCESS = 1
    const val TOAST_TYPE_ERROR = 2
    const val TOAST_TYPE_NONE = 3

    const val STATS = "STATS"
    const val STATS_PLAYER_COMPARE = "STATS_PLAYER_COMPARE"

    const val NEWS = "NEWS"
    const val NEWS_ID = "NEWS_ID"
    const val FIXTURES = "FIXTURES"
    const val PLAYER_ID = "PLAYER_ID"
    const val PLAYER_DATA = "PLAYER_DATA"
    const val TEAM_ID = "TEAM_ID"
    const val TEAM_DATA = "TEAM_DATA"
    const val MATCH = "MATCH"
    const val MATCH_ID = "MATCH_ID"
    const val LIVE_MATCH = "LIVE_MATCH"
    const val TEAM_1 = "TEAM_1"
    const val TEAM_2 = "TEAM_2"

    /**
     * Stats IDs run 1 to 10 with no gaps, so the next free value is 11.
     */
    const val ID_STATS_OVERVIEW = 1
    const val ID_STATS_PLAYER = 2
    const val ID_STATS_PLAYER_COMPARE = 3
    const val ID_STATS_CLUBS = 4
    const val ID_STATS_CLUB_COMPARE = 5
    const val ID_STATS_HEAD_TO_HEAD = 6
    const val ID_STATS_STANDING_HISTORY = 7
    const val ID_STATS_OVER_ALL_CLUB_RANKING = 8
    const val ID_STATS_OVER_ALL_PLAYER_STATS = 9
    const val ID_STATS_REFEREE = 10

    const val FAVORITE_TYPE = "FAVORITE_TYPE"

    const val VIDEO_DIRECTORY_NAME = "upl"

    const val IS_STATS = "IS_STATS"

    const val SEASON_ID = "SEASON_ID"

    const val MATCH_TITLE = "MATCH_TITLE"

    /**
     * This is a path segment, not a full URL: it has no scheme or host.
     */
    const val LIVE_MATCH_WEB_VIEW_URL = "get-live-match-widget"
    const val LIVE_WIDGET_STOP = "LIVE_WIDGET_STOP"

    const val COMPETITION_ID = "COMPETITION_ID"
    const val ADDED_CLUB_LIST = "ADDED_CLUB_LIST"
    const val CURRENT_POSITION = "CURRENT_POSITION"
    const val SELECTED_COMPETITION_LIST = "SELECTED_COMPETITION_LIST"

    const val SHOW_DIAL_CODE = "SHOW_DIAL_CODE"
    const val FROM_TOKEN_SESSION_EXPIRE = "FROM_TOKEN_SESSION_EXPIRE"

    const val IS_FROM_INITIAL = "IS_FROM_INITIAL"
    const val IS_FROM_REGISTER = "IS_FROM_REGISTER"

    const val VIDEO_CAPTURE_FILE = "VIDEO_CAPTURE_FILE"
    const val SQUAD = "SQUAD"
    const val PROFILE = "PROFILE"

    /**
     * Share types are lowercase values, unlike the uppercase bundle keys around them.
     */
    const val SHARE_MATCH = "match"
    const val SHARE_TEAM = "team"
    const val SHARE_NEWS = "news"
    const val SHARE_PLAYER = "player"

    const val MEDIAS = "MEDIAS"
    const val GALLERY = "GALLERY"

    const val TEAM = "TEAM"
    const val PLAYER = "PLAYER"

    const val MATCH_VIEW_STATS_LIVE = "live"
    const val MATCH_VIEW_STATS_MATCH_STATS = "match_stat"
    const val MATCH_VIEW_STATS_HEAD_TO_HEAD = "head_to_head"
    const val MATCH_VIEW_STATS_LINEUP = "line_ups"

    const val IS_FROM_HIGHLIGHT = "isFromHighlight"

    /**
     * ABOUT_SLUG and SLUG_CORPORATE_ABOUT hold the same string, so either name selects the same
     * page.
     */
    const val ABOUT_SLUG = "about-uae-pro-league"
    const val SLUG_CORPORATE_ABOUT = "about-uae-pro-league"
    const val SLUG_CORPORATE_CAREER = "career-opportunities"
    const val SLUG_CORPORATE_RESPONSEBILTY = "corporate-social-responsibility"


    //--------------------------------------------------Fragments-----------------------------------------------------


    //Fragment ID's
    const val FRAGMENT_REGISTER = 1

    const val FRAGMENT_REGISTER_COMPETITION = 2

    const val FRAGMENT_REGISTER_TEAM = 3

    const val FRAGMENT_REGISTER_COMPLETE = 4

    const val FRAGMENT_PROFILE = 5

    const val FRAGMENT_ACCOUNT_SETTINGS = 7

    const val FRAGMENT_FAVORITES = 8

    const val FRAGMENT_APPLICATION_SETTINGS = 9

    const val FRAGMENT_FEEDBACK = 10

    const val FRAGMENT_HELP = 11

    const val FRAGMENT_LEGAL = 12

    const val FRAGMENT_CORPORATE = 13

    const val FRAGMENT_NOTIFICATIONS = 14

    const val FRAGMENT_STADIUM_LOCATIONS = 15

    const val FRAGMENT_SOCIAL_WALL = 16

    const val FRAGMENT_MAN_OF_MONTH = 17

    const val FRAGMENT_CONTACT_US = 18

    const val FRAGMENT_FAQ = 19

    const val FRAGMENT_ABOUT = 20

    const val FRAGMENT_NEWS_DETAILS = 21

    const val FRAGMENT_PLAYER_PROFILE = 22

    const val FRAGMENT_CHANGE_PASSWORD = 23

    const val FRAGMENT_CLUB_PROFILE = 24

    const val FRAGMENT_STADIUM_LAYOUT = 25

    const val FRAGMENT_GALLERY_DETAILS = 26

    const val FRAGMENT_MEDIA_PREVIEW = 27

    const val FRAGMENT_MANAGER_PROFILE = 28

    const val FRAGMENT_MATCH_LIVE = 29

    const val FRAGMENT_SYNC_SELECT_COMPETITION = 30
    const val FRAGMENT_SYNC_SELECT_FIXTURE = 31
    const val FRAGMENT_MATCH_FIXTURE = 32
    const val FRAGMENT_MATCH_RESULT = 33
    const val FRAGMENT_CLUB_MERCHANDISE = 34
    const val FRAGMENT_VOTE_MAN_OF_MONTH = 35
    const val FRAGMENT_VOTE_THANKS = 36
    const val FRAGMENT_PLAYER_STATS_SUMMARY = 37
    const val FRAGMENT_FANTASY_ITEM = 38
    const val FRAGMENT_SYNC_SELECT_TEAM = 39
    const val FRAGMENT_MAN_OF_YEAR = 40
    const val FRAGMENT_VOTE_MAN_OF_YEAR = 41
    const val FRAGMENT_SEASON_VOTE_THANKS = 42


    //Fragment to open as argument
    const val FRAGMENT_ID = "FRAGMENT_ID"
    const val FRAGMENT_NAME = "FRAGMENT_NAME"

    /**
     * These are vars, so reassigning one changes the action or key for every later sender and
     * receiver, and a side still holding the old string would stop matching.
     */
    var BROADCAST_RATING_UPDATE = "BROADCAST_RATING_UPDATE"
    var USER_RATING = "USER_RATING"

    const val NOTIFICATION_TYPE = "NOTIFICATION_TYPE"
    const val NOTIFICATION_LIST = "NOTIFICATION_LIST"
    const val NOTIFICATION_TYPE_ID = "NOTIFICATION_TYPE_ID"

    /**
     * The durations rise from 100 to 1500, making the longest fifteen times the shortest.
     */
    val SHORT_ANIMATION_DURATION: Long = 100
    val MEDIUM_ANIMATION_DURATION: Long = 150
    val LONG_ANIMATION_DURATION: Long = 250
    val VERY_LONG_ANIMATION_DURATION: Long = 1500

    /**
     * FavoriteType has three entries; anything stored by name or ordinal would change if the
     * entries were renamed or reordered.
     */
    enum class FavoriteType { FAVORITE_CLUB, FOLLOWED_CLUB, FAVORITE_PLAYER }


    val FLAG_APPLICATION_SETTINGS_BR = 99
    val MATCH_FIREBASE_PREFIX = "matches"
    const val IS_VIDEO_THUMB = "IS_VIDEO_THUMB"
    const val PAGE_CATEGORY_LEGAL = "legal"
    const val PAGE_CATEGORY_CORPORATE = "corporate"

    /**
     * The explicit String types match what Kotlin would infer from these literals.
     */
    const val STATS_ID: String = "STATS_ID"
    const val STATS_HEADER: String= "STATS_HEADER"
    const val PLAYER_PROFILE_STATS: String = "PLAYER_PROFILE_STATS"
    const val FANTASY_DATA: String = "FANTASY_DATA"
    const val FANTASY_URL: String = "FANTASY_URL"
    const val IS_FANTASY: String = "IS_FANTASY"
    const val IS_FROM_FAVORITE: String = "IS_FROM_FAVORITE"
    const val STADIUM_DATA: String = "STADIUM_DATA"
    const val STADIUM_NAME: String = "STADIUM_NAME"
    const val STADIUM_AMENITIES: String = "STADIUM_AMENITIES"
    const val STADIUM_COVER_IMAGE: String = "STADIUM_COVER_IMAGE"
    const val MAN_OF_MONTH: String = "MAN_OF_MONTH"
    const val MAN_OF_SEASON: String = "MAN_OF_SEASON"

}
