/*
 * Gathers the app's network constants in one place: a device type string, numeric status codes,
 * and relative endpoint paths grouped by feature. The paths have no leading slash, and some
 * contain braced placeholders, so they must be joined to a base URL with those segments filled in
 * first.
 */
package com.gardania.proleague.network.common

interface PLAPIConstants {
    /**
     * The constants live in the interface's companion object, so they are read as
     * PLAPIConstants.NAME with no implementing class; const values are copied into calling code at
     * compile time, so changing one means recompiling every user.
     */
    companion object {
        const val DEVICE_TYPE = "android"

        /**
         * Most result codes here have five digits, but SESSION_EXPIRED is 4000 and UNAUTHORIZED is
         * 401, so any check must compare against the exact constant and not against a range.
         */
        const val SUCCESS_CODE = 10000
        const val FAILURE_CODE = 20000
        const val EMAIL_NOT_VERIFIED_CODE = 30000
        const val STATUS_CODE_SESSION_EXPIRED = 4000
        /**
         * STATUS_CODE_SESSION_EXPIRED_2 and TOKEN_EXPIRED both equal 40000, so a code of 40000
         * matches both names and cannot tell the two cases apart.
         */
        const val STATUS_CODE_SESSION_EXPIRED_2 = 40000
        const val TOKEN_EXPIRED = 40000
        /**
         * 401 is the standard HTTP Unauthorized status, unlike the application codes above.
         */
        const val UNAUTHORIZED = 401

        const val REGISTER = "register"
        const val COMPLETE_REGISTER = "complete-profile"
        const val LOGIN = "login"
        const val LOGOUT = "logout"
        const val BASIC_DATA = "basic-settings"
        const val PROFILE = "profile"
        const val RESET_PASSWORD = "reset-password"
        const val CHANGE_PASSWORD = "change-password"
        const val CHANGE_EMAIL = "change-email"
        const val GET_EMAIL_STATUS = "email-status"
        const val RESENT_EMAIL_VERIFICATION = "resend-email-verification"
        const val PAGES = "pages"
        const val UPLOAD_TEAM_IMAGE = "update-profile-picture-url"
        const val UPDATE_PROFILE_PICTURE = "upload-profile-picture"
        const val CHECK_VERSION = "check-version"
        const val UPDATE_DEVICE_ID = "update-device"
        const val GET_STADIUMS = "stadium"
        const val FEEDBACK_CATEGORIES = "feedback-categories"
        const val FEEDBACK_SUBCATEGORIES = "feedback-subcategories"
        const val UPLOAD_FEEDBACK_MEDIA = "feedback-media"
        const val DELETE_FEEDBACK_MEDIA = "delete-feedback-media"
        const val DELETE_FEEDBACK = "delete-feedback"
        const val SEND_FEEDBACK = "feedback"
        const val SKIP_LEVEL = "skip-level"
        const val APP_SETTINGS = "app-settings"


        //Home Module
        const val TEAM_STANDINGS = "team-standings"
        const val PLAY_OFF_STANDINGS = "play-off-standings"
        const val MATCH_NOTIFICATION_STATUS = "macth-notification-prefernce"



        //Stadium Module
        const val STADIUM_DETAILS = "stadium/{id}"

        //Match Module
        const val LIVE_MATCHES = "live-matches"
        /**
         * GET_MATCHES is this path with a trailing team_id, so both need the season id and type,
         * and only the second narrows the result to one team.
         */
        const val GET_ALL_TEAM_MATCHES = "matches/{season_id}/{type}"
        const val GET_MATCHES = "matches/{season_id}/{type}/{team_id}"
        const val GET_MATCH_DETAILS = "matches/{id}"
        const val GET_MATCH_STATS = "match-stat/{id}"
        /**
         * These match paths spell their placeholder match-id with a hyphen while others use
         * underscores, so whatever fills the segment must use the exact name given here.
         */
        const val GET_TEAM_FORMATION = "match-line-ups/{match-id}/{team_id}"
        const val GET_MATCH_OFFICIALS = "match-line-ups/{match-id}"
        const val GET_MATCH_PLAYER_STATS = "match-player-stat/{match-id}"
        const val HEAD_TO_HEAD = "head-to-head/{season_competition_id}"
        const val HEAD_TO_HEAD_MATCH = "head-to-head/{season_competition_id}/match"
        const val LIVE_MATCH_SQUAD = "live-match-squad/{match-id}"
        const val GET_MATCH_NEWS = "match-news/{match-id}"


        //News Module
        const val GET_NEWS = "news"
        const val GET_NEWS_DETAILS = "news/{id}"

        //Man of the seasons

        const val GET_MAN_OF_SEASON = "man-of-season"
        const val GET_WINNER_LIST = "winners-list"
        const val GET_NOMINEES_LIST = "nominees-list"
        const val GET_MY_SEASON_NOMINEES = "my-season-nominees/{id}"
        const val VOTE_MAN_OF_SEASON = "vote-man-of-season"
        const val GET_MY_VOTE_MOM = "my-voted-nominees"



        //Teams Module
        const val GET_ALL_PLAYER_STATS = "players-season-stats/all"
        const val GET_ALL_CLUB_RANKING_STATS = "team-global-standings"
        const val GET_TEAM_SQUAD = "team-sqaud/{team_id}/{season_competition_id}"
        /**
         * GET_CLUB_STATS_ALL is this path with type fixed: filling {type} with all gives
         * teams-season-stats/all.
         */
        const val GET_CLUB_STATS = "teams-season-stats/{type}"
        const val GET_CLUB_STATS_ALL = "teams-season-stats/all"
        const val TEAMS = "teams"
        const val TEAM_DETAILS = "teams/{id}"



        //Quiz Module
        const val GET_PLAYER_OVERVIEW = "players/{id}"
        const val GET_PLAYER_STATS_COMPARE = "players-season-stats/tmcl"
        /**
         * GET_RECENTLY_COMPARED, GET_TEAM_PLAYERS and POST_FOLLOW_PLAYER all equal players, and
         * DELETE_FOLLOW_PLAYER equals GET_PLAYER_OVERVIEW, so these names differ only in how the
         * caller requests the path.
         */
        const val GET_RECENTLY_COMPARED = "players"
        const val GET_TEAM_PLAYERS = "players"
        const val GET_OVER_ALL_PLAYER_STATS = "players-gc-stats"
        const val POST_FOLLOW_PLAYER = "players"
        const val DELETE_FOLLOW_PLAYER = "players/{id}"
        const val PLAYER_STATS_SUMMARY = "players-stats-summary/{id}"
        /**
         * SAVE_TEAMS holds the same value as TEAM_DETAILS.
         */
        const val SAVE_TEAMS = "teams/{id}"

        //Gallery Module
        const val GET_GALLERY_DETAILS = "gallery/{id}"
        const val GET_HIGHLIGHT_DETAILS = "highlights/{id}"

        //Footer
        const val GET_ALL_STATS = "stats-overview/{season_competition_id}"
        const val GET_SHARE_LINK = "get-share-link"
        const val GET_SOCIAL_WALL = "social-walls"
        const val GET_ABOUT = "about"
        const val CONTACTS = "contacts"
        const val GET_SEASONS = "list-seasons"
        const val POST_USER_EXPERIANCE = "experience-feedback"

        const val CONNECT_WITH_SOCIAL = "connect-with-social"

        const val STANDING_HISTORY = "standing-history"
        /**
         * All three segments must be filled before this path can be used.
         */
        const val GET_CLUB_NEWS = "news-and-gallery-by-module/{module}/{id}/{type}"

        //MOM
        const val GET_SEASON_NOMINEES = "season-nominees/{id}"
        const val POST_VOTE_MOM = "votes-for-man-month"

        const val GET_FAQ = "faq"

        //MyFavorites
        const val GET_Favorites = "my-favorites"
        const val NOTIFICATION_LIST = "notification-lists"

    }
}
