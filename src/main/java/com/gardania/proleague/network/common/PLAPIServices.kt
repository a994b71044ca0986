/*
 * Describes the league backend's REST API for Retrofit, which builds a runtime implementation in
 * which each method becomes one HTTP call. The call's URL is the annotated relative path resolved
 * against the builder's base URL, filled from the @Path and @Query arguments. Request bodies and
 * responses are converted by whatever converter the Retrofit builder registers, except the two
 * multipart uploads, which pass ready-made parts. Every method returns an RxJava 2 Observable of
 * its parsed response. The methods share no state and need no call order of their own; any
 * sequencing, such as logging in before profile calls, is left to callers.
 */
package com.gardania.proleague.network.common

import com.gardania.proleague.network.request.PLBaseRequest
import com.gardania.proleague.network.request.feedback.PLFeedbackRequest
import com.gardania.proleague.network.request.happymeater.PLHappyMeaterRequest
import com.gardania.proleague.network.request.home.NotificationRequest
import com.gardania.proleague.network.request.login.PLLoginRequest
import com.gardania.proleague.network.request.manofmonth.VoteManOfTheMonthRequest
import com.gardania.proleague.network.request.manofyear.VoteManOfTheYearRequest
import com.gardania.proleague.network.request.register.PLAddTeamsRequest
import com.gardania.proleague.network.request.register.PLRegisterRequest
import com.gardania.proleague.network.request.register.PLSkipLevelRequest
import com.gardania.proleague.network.request.standinghistory.PLStandingHistoryRequest
import com.gardania.proleague.network.request.stats.SeasonCompetitionRequest
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.PLShareUrl
import com.gardania.proleague.network.response.about.PLAboutUPLResponse
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.network.response.club.PLClubCompareResponse
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.network.response.club.PLMatchesResponse
import com.gardania.proleague.network.response.club.PLStadiumDetailsResponse
import com.gardania.proleague.network.response.contact.PLContactsResponse
import com.gardania.proleague.network.response.faq.PLFAQResponse
import com.gardania.proleague.network.response.favorite.FollowPlayerRequest
import com.gardania.proleague.network.response.favorite.PLMyFavoritesResponse
import com.gardania.proleague.network.response.feedback.PLFeedbackCategoryResponse
import com.gardania.proleague.network.response.feedback.PLFeedbackMediaResponse
import com.gardania.proleague.network.response.feedback.PLFeedbackSubCategoryResponse
import com.gardania.proleague.network.response.headtohead.PLHeadToHeadResponse
import com.gardania.proleague.network.response.legal.PLLegalPageResponse
import com.gardania.proleague.network.response.manofmonth.PLMyVoteResponse
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse
import com.gardania.proleague.network.response.manofmonth.PLWinnerListResponse
import com.gardania.proleague.network.response.manofseason.PLManOfSeasonResponse
import com.gardania.proleague.network.response.manofseason.PLMyNomineesResponse
import com.gardania.proleague.network.response.manofseason.PLSeasonNomineesResponse
import com.gardania.proleague.network.response.match_details.PLMatchDetailsResponse
import com.gardania.proleague.network.response.match_details.PLMatchOfficialsResponse
import com.gardania.proleague.network.response.match_details.PLTeamFormationResponse
import com.gardania.proleague.network.response.match_details.PlLiveMatchListResponse
import com.gardania.proleague.network.response.match_details.PlLiveMatchSquadResponse
import com.gardania.proleague.network.response.match_details.PlMatchStatsResponse
import com.gardania.proleague.network.response.news.PLGalleryDetailsResponse
import com.gardania.proleague.network.response.news.PLNewsDetailsResponse
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.network.response.notification.PLNotificationListResponse
import com.gardania.proleague.network.response.player.PLPlayerOverViewResponse
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.network.response.player.PlSquadResponse
import com.gardania.proleague.network.response.player.PlayerStatsCompareResponse
import com.gardania.proleague.network.response.player.PlayerStatsSummaryResponse
import com.gardania.proleague.network.response.profile.PLProfilePicUpdateResponse
import com.gardania.proleague.network.response.register.PLRegisterResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.network.response.settings.PLAppSettingsResponse
import com.gardania.proleague.network.response.social_wall.PLSocialWallResponse
import com.gardania.proleague.network.response.stadium.PLStadiumListResponse
import com.gardania.proleague.network.response.standinghistory.PLStandingHistoryResponse
import com.gardania.proleague.network.response.stats.PLAllClubRankingStatsResponse
import com.gardania.proleague.network.response.stats.PLClubStatsResponse
import com.gardania.proleague.network.response.stats.PLPlayerStatsResponse
import com.gardania.proleague.network.response.stats.PLRecentComparePlayers
import com.gardania.proleague.network.response.stats.StatsOverviewResponse
import com.gardania.proleague.network.response.team_standing.PlayOffStandingsResponse
import com.gardania.proleague.network.response.team_standing.TeamStandingResponse
import com.gardania.proleague.network.response.user.PLUserDataResponse
import com.gardania.proleague.network.response.version.PLCheckVersionResponse

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit keys requests on the method, not the URL, so several methods here share a path and
 * differ only in their extra query parameters or HTTP verb. With Retrofit's RxJava 2 adapter,
 * nothing is sent until the Observable is subscribed. A non-2xx status arrives as an error rather
 * than a parsed body.
 */
interface PLAPIServices {
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login")
    fun login(@Body loginRequest: PLLoginRequest): Observable<PLUserDataResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("register")
    fun register(@Body registerRequest: PLRegisterRequest): Observable<PLRegisterResponse>

    /**
     * The body type is the same PLLoginRequest that login sends, so the fields the server reads
     * depend on what the caller fills in.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("reset-password")
    fun resetPassword(@Body resetRequest: PLLoginRequest): Observable<PLBaseResponse>

    /**
     * A GET has no body to carry a media type, so Retrofit adds the Content-Type value as a plain
     * request header instead.
     */
    @GET("teams")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun teams(): Observable<PLTeamsResponse>

    /**
     * Hits the same "teams" route as teams(); the only difference on the wire is the added
     * season_competition_id query.
     */
    @GET("teams")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun teamsByCompetition(@Query("season_competition_id") seasonCompetition: String): Observable<PLTeamsResponse>

    @GET("teams/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getTeamDetails(@Path("id") teamId: String, @Query("season_competition_id") seasonCompetition: String): Observable<PLClubDetailsResponse>


    /**
     * Two path segments plus a player_status_id query, all non-null Strings. The Kotlin signature
     * therefore forbids omitting any of them.
     */
    @GET("team-sqaud/{team_id}/{season_competition_id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getTeamSquad(
            @Path("team_id") teamId: String, @Path("season_competition_id") seasonCompetitionId: String, @Query("player_status_id") playerStatusId: String
    ): Observable<PlSquadResponse>


    /**
     * Returns the same PLUserDataResponse type as login and updateProfile, so one parser handles
     * all three.
     */
    @GET("profile")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getProfile(): Observable<PLUserDataResponse>

    /**
     * PLRegisterRequest is reused as the body for several account calls; each caller sets only the
     * fields its endpoint reads.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("change-password")
    fun changePassword(@Body registerRequest: PLRegisterRequest): Observable<PLBaseResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("change-email")
    fun changeEmail(@Body registerRequest: PLRegisterRequest): Observable<PLBaseResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("profile")
    fun updateProfile(@Body registerRequest: PLRegisterRequest): Observable<PLUserDataResponse>


    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("logout")
    fun logout(): Observable<PLBaseResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("resend-email-verification")
    fun resendEmailVerificaton(@Body registerRequest: PLRegisterRequest): Observable<PLBaseResponse>

    /**
     * Sends a PLLoginRequest by POST rather than a GET query, and answers with full user data.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("email-status")
    fun getEmailStatus(@Body stausRequest: PLLoginRequest): Observable<PLUserDataResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("complete-profile")
    fun completeRegister(@Body registerRequest: PLRegisterRequest): Observable<PLUserDataResponse>


    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("connect-with-social")
    fun connectSocial(@Body socialRequest: PLRegisterRequest): Observable<PLBaseResponse>

    /**
     * Its annotations, path and body type match saveTeams exactly, so both methods produce the
     * same request.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("teams")
    fun saveTeam(@Body addTeamsRequest: PLAddTeamsRequest): Observable<PLBaseResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("teams")
    fun saveTeams(@Body addTeamsRequest: PLAddTeamsRequest): Observable<PLBaseResponse>

    @HTTP(method = "DELETE", path = "teams/{id}", hasBody = true)
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun deleteFavorites(@Path("id") teamId: String, @Body addTeamsRequest: PLAddTeamsRequest): Observable<PLBaseResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("update-profile-picture-url")
    fun updateImageUrl(@Body imageRequest: PLRegisterRequest): Observable<PLProfilePicUpdateResponse>

    @POST("upload-profile-picture")
    @Multipart
    fun uploadProfilePicture(@Part file: MultipartBody.Part): Observable<PLProfilePicUpdateResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("skip-level")
    fun skipLevel(@Body skipLevelRequest: PLSkipLevelRequest): Observable<PLBaseResponse>

    /**
     * Takes no arguments; which favourites come back depends on the session the HTTP client
     * attaches, not on anything passed here.
     */
    @GET("my-favorites")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun favorites(): Observable<PLMyFavoritesResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("feedback")
    fun sendFeedback(@Body feedbackRequest: PLFeedbackRequest): Observable<PLBaseResponse>

    @GET("social-walls")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun socialWall(): Observable<PLSocialWallResponse>

    /**
     * Two path segments select the season and the match type; getTeamMatches narrows this route
     * with a third segment.
     */
    @GET("matches/{season_id}/{type}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getAllTeamMatches(@Path("season_id") seasonId: String, @Path("type") type: String): Observable<PLMatchesResponse>

    /**
     * Three segments, so this is a different route from getAllTeamMatches, not a query on the same
     * one.
     */
    @GET("matches/{season_id}/{type}/{team_id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getTeamMatches(@Path("season_id") seasonId: String, @Path("type") type: String, @Path("team_id") team_id: String): Observable<PLMatchesResponse>

    @GET("about")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun about(): Observable<PLAboutUPLResponse>

    /**
     * Both queries are required Strings; Retrofit URL-encodes them, so the caller passes raw
     * values.
     */
    @GET("news")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun news(@Query("content") content: String, @Query("club") clubs: String): Observable<PLNewsResponse>

    @GET("news/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun newsDetails(@Path("id") id: String): Observable<PLNewsDetailsResponse>

    /**
     * A single segment after "matches" keeps this distinct from the two- and three-segment match
     * list routes.
     */
    @GET("matches/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getMatchDetails(@Path("id") match_id: String): Observable<PLMatchDetailsResponse>

    @GET("match-stat/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getMatchStats(@Path("id") match_id: String): Observable<PlMatchStatsResponse>

    @GET("app-settings")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getAppSettings(): Observable<PLAppSettingsResponse>

    /**
     * Same path as getAppSettings but POST with a PLBaseRequest body, so the verb alone decides
     * between reading and writing settings.
     */
    @POST("app-settings")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun appSettings(@Body appSettingsRequest: PLBaseRequest): Observable<PLBaseResponse>

    /**
     * All three path segments are required and encoded one by one. Passing a value containing "/"
     * therefore cannot change the route shape.
     */
    @GET("news-and-gallery-by-module/{module}/{id}/{type}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getNews(@Path("module") module: String, @Path("id") team_id: String, @Path("type") type: String): Observable<PLNewsResponse>

    @GET("gallery/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun galleryDetails(@Path("id") id: String): Observable<PLGalleryDetailsResponse>

    /**
     * team_ids is one String query, so the caller must join the team ids into whatever
     * single-value format the server parses.
     */
    @GET("head-to-head/{season_competition_id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getHeadToHead(
            @Path("season_competition_id") seasonCompetitionId: String,
            @Query("team_ids") team_ids: String
    ): Observable<PLHeadToHeadResponse>

    /**
     * The same inputs as getHeadToHead, but a fixed "/match" suffix selects a different route with
     * the same response type.
     */
    @GET("head-to-head/{season_competition_id}/match")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getHeadToHeadMatch(
            @Path("season_competition_id") seasonCompetitionId: String,
            @Query("team_ids") team_ids: String
    ): Observable<PLHeadToHeadResponse>

    @GET("match-line-ups/{match-id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getMatchOfficials(@Path("match-id") match_id: String): Observable<PLMatchOfficialsResponse>

    /**
     * Adds team_id to the match-line-ups route; the one-segment form answers with officials, this
     * two-segment form with a formation.
     */
    @GET("match-line-ups/{match-id}/{team_id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getMatchFormation(@Path("match-id") match_id: String, @Path("team_id") teamId: String): Observable<PLTeamFormationResponse>

    @GET("stadium")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getStadium(): Observable<PLStadiumListResponse>

    @GET("match-news/{match-id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getMatchNews(@Path("match-id") match_id: String): Observable<PLNewsResponse>

    @GET("stadium/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getStadiumDetails(@Path("id") stadiumID: String): Observable<PLStadiumDetailsResponse>

    @GET("live-matches")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getLiveMatches(): Observable<PlLiveMatchListResponse>

    @GET("live-match-squad/{match-id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getLiveSquad(@Path("match-id") match_id: String): Observable<PlLiveMatchSquadResponse>

    /**
     * Same "players" path as getRecentlyComparedPlayers, but this call filters by team_id and
     * season_id and parses into PlPlayersResponse.
     */
    @GET("players")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getTeamPlayers(@Query("team_id") teamId: String, @Query("season_id") seasonId: String): Observable<PlPlayersResponse>

    @GET("players-stats-summary/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getPlayerStatsSummary(@Path("id") id: String): Observable<PlayerStatsSummaryResponse>

    /**
     * player_ids is passed as one String, so the caller handles joining several ids.
     */
    @GET("match-player-stat/{match-id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getMatchPlayerStatsCompare(
            @Path("match-id") match_id: String,
            @Query("player_ids") playerIds: String
    ): Observable<PlayerStatsCompareResponse>

    /**
     * The season_competition_id and player_ids queries are sent together on the fixed "tmcl" path.
     */
    @GET("players-season-stats/tmcl")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getPlayerStatsCompare(
            @Query("season_competition_id") competitionId: String, @Query("player_ids") playerIds: String
    ): Observable<PlayerStatsCompareResponse>


    /**
     * The same path as getAllTeamMatches plus a weekNumber query. The response type matches, so
     * callers can swap between full and per-week lists.
     */
    @GET("matches/{season_id}/{type}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getAllTeamMatchesGetMatchByWeek(
        @Path("season_id") seasonId: String, @Path("type") type: String, @Query("weekNumber") weekNumber: String
    ): Observable<PLMatchesResponse>

    /**
     * standingHistory, getTeamStandings and getPlayOffStandings all take a
     * PLStandingHistoryRequest body but parse into different response types.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("standing-history")
    fun standingHistory(@Body historyRequest: PLStandingHistoryRequest): Observable<PLStandingHistoryResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("team-standings")
    fun getTeamStandings(@Body teamStandingsRequest: PLStandingHistoryRequest): Observable<TeamStandingResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("play-off-standings")
    fun getPlayOffStandings(@Body teamStandingsRequest: PLStandingHistoryRequest): Observable<PlayOffStandingsResponse>

    @GET("list-seasons")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun seasons(): Observable<PLAppSeasonsResponse>

    @GET("faq")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun faq(): Observable<PLFAQResponse>

    @GET("feedback-categories")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun feedbackCategories(): Observable<PLFeedbackCategoryResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("feedback-subcategories")
    fun feedbackSubCategories(@Body subCategoryRequest: PLFeedbackRequest): Observable<PLFeedbackSubCategoryResponse>

    /**
     * Same list-seasons route as seasons(); the query key here is camelCase "seasonCompetitionId",
     * sent exactly as written, unlike the snake_case keys used elsewhere.
     */
    @GET("list-seasons")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun seasonsCompetitionList(@Query("seasonCompetitionId") competitionId: String): Observable<PLAppSeasonsResponse>

    /**
     * POSTs a PLBaseRequest body, the same type appSettings sends, to register the device with the
     * backend.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("update-device")
    fun updateDeviceId(@Body request: PLBaseRequest): Observable<PLBaseResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("macth-notification-prefernce")
    fun setNotificationStatus(@Body notificationRequest: NotificationRequest): Observable<PLBaseResponse>


    /**
     * POST with no arguments; Retrofit sends an empty body labelled with this JSON Content-Type.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("notification-lists")
    fun getNotificationList(): Observable<PLNotificationListResponse>

    /**
     * Kotlin fills interface default arguments in a generated helper before the Retrofit proxy is
     * called. So the request always carries a platform value, "android" unless the caller passes
     * another.
     */
    @GET("check-version")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun checkVersion(@Query("platform") platform: String = "android"): Observable<PLCheckVersionResponse>

    @GET("basic-settings")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun basicData(): Observable<PLBasicDataResponse>


    /**
     * A plain DELETE with no body is allowed here, unlike deleteFavorites, because only the path
     * id is needed.
     */
    @DELETE("players/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun deleteFollowPlayer(@Path("id") id: String): Observable<PLBaseResponse>

    /**
     * Same "players" path as the GETs, but POST with a FollowPlayerRequest body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("players")
    fun followPlayer(@Body followPlayerRequest: FollowPlayerRequest): Observable<PLBaseResponse>

    @POST("feedback-media")
    @Multipart
    fun feedbackMedia(@Part file: MultipartBody.Part, @PartMap requestMap :
    HashMap<String, @JvmSuppressWildcards RequestBody>): Observable<PLFeedbackMediaResponse>

    /**
     * deleteFeedbackMedia, deleteFeedback and sendFeedback share PLFeedbackRequest, so the caller
     * decides which fields identify the item to remove.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("delete-feedback-media")
    fun deleteFeedbackMedia(@Body feedbackRequest: PLFeedbackRequest): Observable<PLBaseResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("delete-feedback")
    fun deleteFeedback(@Body feedbackRequest: PLFeedbackRequest): Observable<PLBaseResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("experience-feedback")
    fun postUSerExpereince(@Body userExpereiance: PLHappyMeaterRequest): Observable<PLBaseResponse>

    /**
     * Unlike the GET stats calls, this one sends the season competition inside a POST body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("team-global-standings")
    fun getAllClubRankingStats(@Body seasonCompetitionRequest: SeasonCompetitionRequest): Observable<PLAllClubRankingStatsResponse>

    /**
     * The season competition id travels as a path segment here but as a query on the neighbouring
     * stats calls.
     */
    @GET("stats-overview/{season_competition_id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getAllStats(@Path("season_competition_id") seasonCompetitionId: String): Observable<StatsOverviewResponse>

    /**
     * Both queries are required, so a single stat must be chosen per request.
     */
    @GET("players-season-stats/all")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getAllPlayerStats(
            @Query("season_competition_id") competitionId: String, @Query("stat_id") statsId: String
    ): Observable<PLPlayerStatsResponse>

    @GET("teams-season-stats/all")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getAllTeamStats(
            @Query("season_competition_id") competitionId: String, @Query("stat_id") statsId: String
    ): Observable<PLClubStatsResponse>

    /**
     * page is sent as a String query, so the caller converts the page number before the call.
     */
    @GET("players-gc-stats")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getOverAllPlayerStats(
            @Query("season_competition_id") competitionId: String, @Query("stat_id") statsId: String, @Query(
            "page"
    ) page: String
    ): Observable<PLPlayerStatsResponse>

    /**
     * Shares the "players/{id}" path with deleteFollowPlayer; GET reads the overview, and the
     * season_competition_id query picks the season data.
     */
    @GET("players/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getPlayerOverView(
            @Path("id") id: String, @Query("season_competition_id") competitionId: String
    ): Observable<PLPlayerOverViewResponse>

    /**
     * The compared query defaults to "compared" through the same Kotlin default-argument helper as
     * checkVersion, so the server always receives it.
     */
    @GET("players")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getRecentlyComparedPlayers(
            @Query("season_id") seasonId: String, @Query("compared") compared: String = "compared"
    ): Observable<PLRecentComparePlayers>

    /**
     * type is a path segment, so each value hits a different route, while season and team ids
     * travel as queries.
     */
    @GET("teams-season-stats/{type}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getCompareTeamStats(
            @Path("type") type: String,
            @Query("season_competition_id") competitionId: String,
            @Query("team_ids") teamIds: String
    ): Observable<PLClubCompareResponse>

    @GET("contacts")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun contacts(): Observable<PLContactsResponse>

    /**
     * Returns man-of-season data without any id; the season-specific calls below need an id from
     * elsewhere, such as this response.
     */
    @GET("man-of-season")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getManOFSeason(): Observable<PLManOfSeasonResponse>

    @GET("season-nominees/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getSeasonNominees(@Path("id") id: String): Observable<PLSeasonNomineesResponse>

    @GET("my-season-nominees/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getMySeasonNominees(@Path("id") id: String): Observable<PLMyNomineesResponse>

    /**
     * Takes a VoteManOfTheYearRequest body even though the route votes for man of the season.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("vote-man-of-season")
    fun voteManOfSeason(@Body request: VoteManOfTheYearRequest): Observable<PLBaseResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("votes-for-man-month")
    fun voteManOfTheMonth(@Body voteManOfTheMonthRequest: VoteManOfTheMonthRequest): Observable<PLBaseResponse>

    @GET("pages")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getLegalPages(@Query("category") category: String): Observable<PLLegalPageResponse>

    @GET("winners-list")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getMOMWinners(): Observable<PLWinnerListResponse>

    /**
     * getNominees and getMyVote both filter on man_of_month_competition_id, so the same id drives
     * the nominee list and the user's vote.
     */
    @GET("nominees-list")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getNominees(@Query("man_of_month_competition_id") manOfMonthCompetitionId:String): Observable<PLNomineesResponse>

    @GET("my-voted-nominees")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getMyVote(@Query("man_of_month_competition_id")  manOfMonthCompetitionId:String): Observable<PLMyVoteResponse>

    /**
     * Parses into PLNewsDetailsResponse, the same type as newsDetails, so highlights reuse the
     * news detail model.
     */
    @GET("highlights/{id}")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun highlightDetails(@Path("id") id: String): Observable<PLNewsDetailsResponse>

    /**
     * id and type are required queries; the same route with an added season_competition_id is used
     * by getPlayerShareLink.
     */
    @GET("get-share-link")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getShareLink(@Query("id") id: String, @Query("type") type: String): Observable<PLShareUrl>

    /**
     * Differs from getShareLink only by the season_competition_id query; Retrofit appends the
     * queries in parameter order.
     */
    @GET("get-share-link")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getPlayerShareLink(
            @Query("id") id: String,
            @Query("type") type: String,
            @Query("season_competition_id") seasonCompetitionId: String
    ): Observable<PLShareUrl>

}
