// Stand-in for the league's REST backend: routing of /api/ requests, the shared JSON shapes
// (club, match, user) and the account routes (sign-up, sign-in, profile, favourites, settings...).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.backend.BackendServer.J;
import stubs.backend.BackendServer.Part;
import stubs.backend.BackendServer.Req;
import stubs.backend.Store.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Api {
    static final int SUCCESS = 10000;
    static final int FAILURE = 20000;
    static final int EMAIL_NOT_VERIFIED = 30000;
    static final int SESSION_EXPIRED = 40000;

    final Data d;
    final Store st;
    final League league;
    final Content content;

    Api(Data d, Store st) {
        this.d = d;
        this.st = st;
        this.league = new League(this);
        this.content = new Content(this);
    }

    // ---- responses ----

    static JsonObject ok(Object data) {
        return ok(data, "Success");
    }

    static JsonObject ok(Object data, String message) {
        return J.o("statusCode", SUCCESS, "message", message, "data", data);
    }

    static JsonObject fail(String message) {
        return J.o("statusCode", FAILURE, "message", message);
    }

    static JsonObject expired() {
        return J.o("statusCode", SESSION_EXPIRED, "message", "Your session has expired. Please sign in again.");
    }

    /** Marks a route that needs a signed-in user. */
    static final class NoUser extends RuntimeException {
        NoUser() {
            super(null, null, false, false);
        }
    }

    User user(Req r) {
        User u = st.byToken(r.token());
        if (u == null) throw new NoUser();
        return u;
    }

    User optUser(Req r) {
        return st.byToken(r.token());
    }

    JsonElement dispatch(Req r) {
        List<String> s = r.seg.subList(1, r.seg.size());
        if (s.isEmpty()) return fail("No route");
        try {
            JsonObject out = route(r, r.method, s.get(0), s.subList(1, s.size()));
            return out != null ? out : fail("Unknown route " + r.method + " " + String.join("/", s));
        } catch (NoUser e) {
            return expired();
        }
    }

    private JsonObject route(Req r, String m, String head, List<String> p) {
        boolean get = m.equals("GET"), post = m.equals("POST"), delete = m.equals("DELETE");
        int n = p.size();
        String p0 = n > 0 ? p.get(0) : null;
        switch (head) {
            // account
            case "login": return post ? login(r) : null;
            case "register": return post ? register(r) : null;
            case "reset-password": return post ? resetPassword(r) : null;
            case "email-status": return post ? emailStatus(r) : null;
            case "resend-email-verification": return post ? resendVerification(r) : null;
            case "complete-profile": return post ? completeProfile(r) : null;
            case "connect-with-social": return post ? connectSocial(r) : null;
            case "profile": return get ? ok(userData(user(r), r.token())) : post ? updateProfile(r) : null;
            case "change-password": return post ? changePassword(r) : null;
            case "change-email": return post ? changeEmail(r) : null;
            case "logout": return post ? logout(r) : null;
            case "update-profile-picture-url": return post ? pictureUrl(r) : null;
            case "upload-profile-picture": return post ? uploadPicture(r) : null;
            case "skip-level": return post ? skipLevel(r) : null;
            case "my-favorites": return get ? favorites(r) : null;
            case "app-settings": return get ? appSettings(r) : post ? saveAppSettings(r) : null;
            case "update-device": return post ? updateDevice(r) : null;
            case "macth-notification-prefernce": return post ? matchAlert(r) : null;
            case "notification-lists": return notifications(r);
            case "basic-settings": return get ? basicSettings(r) : null;
            case "check-version": return get ? checkVersion(r) : null;
            case "teams":
                if (get && n == 0) return league.teams(r);
                if (get && n == 1) return league.teamDetails(r, p0);
                if (post && n == 0) return saveTeam(r);
                if (delete && n == 1) return deleteTeam(r, p0);
                return null;
            case "players":
                if (get && n == 0) return r.query.containsKey("compared") ? league.comparedPlayers(r) : league.teamPlayers(r);
                if (get && n == 1) return league.playerOverview(r, p0);
                if (post && n == 0) return followPlayer(r);
                if (delete && n == 1) return unfollowPlayer(r, p0);
                return null;
            // feedback
            case "feedback-categories": return get ? content.feedbackCategories() : null;
            case "feedback-subcategories": return post ? content.feedbackSubCategories(r) : null;
            case "feedback-media": return post ? content.feedbackMedia(r) : null;
            case "delete-feedback-media": return post ? content.deleteFeedbackMedia(r) : null;
            case "delete-feedback": return post ? content.deleteFeedback(r) : null;
            case "feedback": return post ? content.sendFeedback(r) : null;
            case "experience-feedback": return post ? content.experience(r) : null;
            // league
            case "team-sqaud": return get && n == 2 ? league.squad(r, p0, p.get(1)) : null;
            case "matches":
                if (get && n == 1) return league.matchDetails(r, p0);
                if (get && (n == 2 || n == 3)) return league.matches(r, p0, p.get(1), n == 3 ? p.get(2) : null);
                return null;
            case "match-stat": return get && n == 1 ? league.matchStats(r, p0) : null;
            case "match-line-ups":
                if (get && n == 1) return league.officials(r, p0);
                if (get && n == 2) return league.formation(r, p0, p.get(1));
                return null;
            case "live-match-squad": return get && n == 1 ? league.liveSquad(r, p0) : null;
            case "live-matches": return get ? league.liveMatches(r) : null;
            case "match-player-stat": return get && n == 1 ? league.matchPlayerStats(r, p0) : null;
            case "head-to-head": return get && n >= 1 ? league.headToHead(r, p0) : null;
            case "players-stats-summary": return get && n == 1 ? league.playerSummary(r, p0) : null;
            case "players-season-stats":
                if (get && "tmcl".equals(p0)) return league.comparePlayers(r);
                if (get && n == 1) return league.playerRanking(r, false);
                return null;
            case "players-gc-stats": return get ? league.playerRanking(r, true) : null;
            case "teams-season-stats":
                if (get && "all".equals(p0)) return league.teamRanking(r);
                if (get && n == 1) return league.compareTeams(r);
                return null;
            case "stats-overview": return get && n == 1 ? league.statsOverview(r, p0) : null;
            case "team-global-standings": return post ? league.globalStandings(r) : null;
            case "team-standings": return post ? league.teamStandings(r) : null;
            case "play-off-standings": return post ? league.playOffs(r) : null;
            case "standing-history": return post ? league.standingHistory(r) : null;
            case "list-seasons": return get ? league.seasons(r) : null;
            case "stadium":
                if (get && n == 0) return league.stadiums(r);
                if (get && n == 1) return league.stadiumDetails(r, p0);
                return null;
            // content
            case "news": return get ? (n == 0 ? content.news(r) : content.newsDetails(r, p0, false)) : null;
            case "highlights": return get && n == 1 ? content.newsDetails(r, p0, true) : null;
            case "gallery": return get && n == 1 ? content.gallery(r, p0) : null;
            case "news-and-gallery-by-module": return get && n == 3 ? content.moduleNews(r, p0, p.get(1), p.get(2)) : null;
            case "match-news": return get && n == 1 ? content.moduleNews(r, "matches", p0, "all") : null;
            case "get-share-link": return get ? content.shareLink(r) : null;
            case "pages": return get ? content.pages(r) : null;
            case "about": return get ? content.about(r) : null;
            case "faq": return get ? content.faq() : null;
            case "contacts": return get ? content.contacts() : null;
            case "social-walls": return get ? content.socialWall(r) : null;
            case "winners-list": return get ? content.winners(r) : null;
            case "nominees-list": return get ? content.nominees(r) : null;
            case "votes-for-man-month": return post ? content.voteMonth(r) : null;
            case "my-voted-nominees": return get ? content.myMonthVote(r) : null;
            case "man-of-season": return get ? content.manOfSeason(r) : null;
            case "season-nominees": return get && n == 1 ? content.seasonNominees(r, p0, false) : null;
            case "my-season-nominees": return get && n == 1 ? content.seasonNominees(r, p0, true) : null;
            case "vote-man-of-season": return post ? content.voteSeason(r) : null;
            default: return null;
        }
    }

    // ---- shared shapes ----

    /** PLTeam. */
    JsonObject team(Req r, String clubId) {
        JsonObject c = d.clubs.get(clubId);
        if (c == null) return null;
        return J.o("id", clubId, "name", Data.s(c, "name"), "image", r.img("clubs/club-" + clubId + ".png"),
                "color", Data.s(c, "color"), "opta_ctst_id", "ct-" + clubId, "fa_team_id", "fat-" + clubId);
    }

    JsonObject stadiumRef(String id) {
        JsonObject s = d.stadiums.get(id);
        if (s == null) return null;
        return J.o("id", id, "city_id", Data.s(s, "city_id"), "stadium_name", Data.s(s, "name"),
                "city", J.o("id", Data.s(s, "city_id"), "name", Data.s(s, "city")));
    }

    static String optaId(JsonObject m) {
        return "om-" + Data.s(m, "id");
    }

    /** PLMatch. */
    JsonObject match(Req r, JsonObject m, User u) {
        String id = Data.s(m, "id"), sc = Data.s(m, "sc");
        JsonObject comp = d.competitions.get(sc);
        boolean played = Data.played(m), live = Data.live(m);
        int hg = Data.goals(m, "h"), ag = Data.goals(m, "a");
        JsonArray channels = new JsonArray();
        for (String ch : Data.strings(m, "channels")) {
            for (JsonObject c : Data.list(d.league, "channels")) {
                if (!ch.equals(Data.s(c, "id"))) continue;
                channels.add(J.o("title", Data.s(c, "title"), "logo", r.img("channels/" + ch + ".png"), "url", Data.s(c, "url"),
                        "pivot", J.o("match_id", id, "channel_id", Integer.parseInt(ch.substring(2)))));
            }
        }
        String qualified = null;
        if (m.has("po") && played) qualified = hg >= ag ? Data.s(m, "home") : Data.s(m, "away");
        return J.o("id", id, "season_competition_id", sc, "week_number", Data.i(m, "week"),
                "match_type", Data.i(comp, "type") == 2 ? "play_off" : "league",
                "type", Data.i(comp, "type") == 2 ? "play_off" : "league",
                "match_date_time", d.dateTime(Data.i(m, "day"), Data.s(m, "time")), "match_date_time_tbc", 0,
                "match_played", played ? 1 : 0, "is_cancelled", 0,
                "home_team_id", Data.s(m, "home"), "away_team_id", Data.s(m, "away"),
                "home_team", team(r, Data.s(m, "home")), "away_team", team(r, Data.s(m, "away")),
                "home_team_goal_count", hg, "away_team_goal_count", ag,
                "stadium_id", Data.s(m, "stadium"), "stadium", stadiumRef(Data.s(m, "stadium")),
                "buy_ticket_link", played ? null : r.base + "/pages/" + r.lang() + "/tickets/" + id,
                "highlights_link", played ? r.base + "/pages/" + r.lang() + "/highlights/" + id : null,
                "notification_status", u != null && u.alerts.contains(id) ? 1 : 0,
                "qualified_team_id", qualified, "fanet_only", Data.i(comp, "fanet_only"),
                "scompetition", J.o("id", sc, "fanet_only", Data.i(comp, "fanet_only")),
                "opta_match_id", optaId(m), "fa_match_id", "fm-" + id,
                "summary", Data.s(m, "summary"), "view_status", played ? "match_stat" : live ? "live" : "head_to_head",
                "feedback_needed", played, "channels", channels,
                "season_competition_dark_logo", r.img("competitions/" + sc + "-dark.png"),
                "po", Data.s(m, "po"), "play_off_count", m.has("play_off_count") ? Data.i(m, "play_off_count") : null,
                "share_url", r.base + "/pages/share?type=MATCH&id=" + id + "&scId=" + sc);
    }

    JsonArray matches(Req r, List<JsonObject> list) {
        User u = optUser(r);
        JsonArray a = new JsonArray();
        for (JsonObject m : list) a.add(match(r, m, u));
        return a;
    }

    JsonObject country(Req r, Object id) {
        JsonObject c = id == null ? null : d.countries.get(String.valueOf(id));
        if (c == null) return null;
        return J.o("id", Data.i(c, "id"), "name", Data.s(c, "name"), "dial_code", Data.s(c, "dial_code"),
                "flag", r.img("flags/" + Data.i(c, "id") + ".png"));
    }

    /** PLUserData. */
    JsonObject userData(User u, String token) {
        List<String> social = new ArrayList<>();
        for (Map.Entry<String, String> e : u.socialIds.entrySet()) social.add(e.getKey() + ":" + e.getValue());
        JsonObject settings = st.settingsOf(u, null);
        return J.o("id", u.id, "name", u.name, "email", u.email, "mobile", u.mobile, "mobile_code", u.mobileCode,
                "access_token", token, "verification_token", u.verificationToken, "completed_level", u.completedLevel(),
                "image", u.image, "is_from_team_crest", u.crest, "dob", u.dob, "gender", u.gender,
                "emirates_id", u.emirate, "country_id", u.nationality,
                "social_ids", social.isEmpty() ? null : social, "is_login", token != null, "devices", u.devices,
                "app_settings", J.o("language", settings.get("language"), "appearance", settings.get("appearance"),
                        "notiSound", settings.get("notiSound"), "notiClubUpcomGames", settings.get("notiClubUpcomGames"),
                        "notiClubAvailTickets", settings.get("notiClubAvailTickets")));
    }

    // ---- account ----

    static boolean validEmail(String e) {
        return e != null && e.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static boolean social(String type) {
        return type != null && !type.isEmpty() && !type.equalsIgnoreCase("normal") && !type.equalsIgnoreCase("email");
    }

    private void remember(User u, Req r) {
        String device = r.b("deviceId", "device_id");
        if (device != null) u.devices.add(device);
    }

    private JsonObject login(Req r) {
        String type = r.b("type");
        if (social(type)) {
            User u = st.bySocial(type.toLowerCase(), r.b("socialId", "social_id"));
            if (u == null) return fail("No account is linked to this " + type + " sign-in.");
            remember(u, r);
            return ok(userData(u, st.openSession(u)), "Signed in");
        }
        String email = r.b("email"), password = r.b("password");
        if (email == null || password == null) return fail("E-mail and password are required.");
        User u = st.byEmail(email);
        if (u == null || !password.equals(u.password)) return fail("The e-mail or password is wrong.");
        if (!u.verified) {
            JsonObject out = J.o("statusCode", EMAIL_NOT_VERIFIED, "message", "Please verify your e-mail address first.",
                    "data", userData(u, null));
            return out;
        }
        remember(u, r);
        return ok(userData(u, st.openSession(u)), "Signed in");
    }

    private JsonObject register(Req r) {
        String type = r.b("type"), email = r.b("email"), name = r.b("name");
        if (social(type)) {
            String kind = type.toLowerCase(), socialId = r.b("socialId", "social_id");
            if (socialId == null) return fail("The social id is missing.");
            User u = st.bySocial(kind, socialId);
            boolean existing = u != null;
            if (u == null && email != null) {
                u = st.byEmail(email);
                existing = u != null;
            }
            if (u == null) {
                u = st.newUser();
                u.name = name;
                u.email = email;
                u.verified = true;
                u.image = r.b("image");
                welcome(u);
            }
            u.socialIds.put(kind, socialId);
            remember(u, r);
            JsonObject data = userData(u, st.openSession(u));
            // A known account signs in; a new one goes on with the sign-up steps.
            data.addProperty("is_login", existing && u.completedLevel() > 1);
            return ok(data, existing ? "Signed in" : "Account created");
        }
        String password = r.b("password");
        if (name == null || name.trim().isEmpty()) return fail("Please enter your name.");
        if (!validEmail(email)) return fail("Please enter a valid e-mail address.");
        if (password == null || password.length() < 6) return fail("The password needs at least 6 characters.");
        if (st.byEmail(email) != null) return fail("This e-mail address is already registered.");
        User u = st.newUser();
        u.name = name.trim();
        u.email = email.trim();
        u.password = password;
        u.mobileCode = r.b("mobileCode", "mobile_code");
        u.mobile = r.b("mobile");
        welcome(u);
        remember(u, r);
        System.out.println("[backend stand-in] verification link for " + u.email + ": /pages/en/verify-email/" + u.verificationToken);
        JsonObject data = userData(u, null);
        return ok(data, "We sent a verification link to " + u.email + ".");
    }

    private void welcome(User u) {
        u.notifications.add(J.o("id", st.nextId("nt"), "title", "Welcome", "message", "Welcome to the league app, " + (u.name == null ? "fan" : u.name) + "!",
                "type", "NEWS", "type_id", "n1", "created_at", d.now()));
    }

    private JsonObject resetPassword(Req r) {
        String email = r.b("email");
        if (!validEmail(email)) return fail("Please enter a valid e-mail address.");
        if (st.byEmail(email) == null) return fail("No account uses this e-mail address.");
        return ok(null, "We sent a password reset link to " + email.trim() + ".");
    }

    private JsonObject emailStatus(Req r) {
        User u = st.byEmail(r.b("email"));
        if (u == null) return fail("No account uses this e-mail address.");
        String password = r.b("password");
        if (u.password != null && password != null && !password.equals(u.password)) return fail("The e-mail or password is wrong.");
        if (!u.verified) return J.o("statusCode", EMAIL_NOT_VERIFIED, "message", "Your e-mail address is not verified yet.");
        remember(u, r);
        return ok(userData(u, st.openSession(u)), "E-mail verified");
    }

    private JsonObject resendVerification(Req r) {
        User u = st.byEmail(r.b("email"));
        if (u == null) return fail("No account uses this e-mail address.");
        if (u.verified) return ok(null, "Your e-mail address is already verified.");
        System.out.println("[backend stand-in] verification link for " + u.email + ": /pages/en/verify-email/" + u.verificationToken);
        return ok(null, "We sent the verification link again.");
    }

    private void readProfile(User u, Req r) {
        String v;
        if ((v = r.b("name")) != null && !v.trim().isEmpty()) u.name = v.trim();
        if ((v = r.b("nationality", "country_id", "countryId")) != null) u.nationality = toInt(v);
        if ((v = r.b("emirate", "emirates_id", "emiratesId")) != null) u.emirate = toInt(v);
        if ((v = r.b("gender")) != null) u.gender = v;
        if ((v = r.b("dob")) != null) u.dob = v;
        if ((v = r.b("mobileCode", "mobile_code")) != null) u.mobileCode = v;
        if ((v = r.b("mobile")) != null) u.mobile = v;
    }

    static Integer toInt(String v) {
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject completeProfile(Req r) {
        User u = user(r);
        readProfile(u, r);
        u.levels.add(2);
        return ok(userData(u, r.token()), "Profile completed");
    }

    private JsonObject updateProfile(Req r) {
        User u = user(r);
        String email = r.b("email");
        if (email != null && !email.trim().equalsIgnoreCase(u.email)) {
            if (!validEmail(email)) return fail("Please enter a valid e-mail address.");
            if (st.byEmail(email) != null) return fail("This e-mail address is already registered.");
            u.email = email.trim();
        }
        String mobile = r.b("mobile");
        if (mobile != null && !mobile.isEmpty() && !mobile.matches("[1-9][0-9]{5,13}")) return fail("Please enter a valid mobile number.");
        readProfile(u, r);
        return ok(userData(u, r.token()), "Profile updated");
    }

    private JsonObject connectSocial(Req r) {
        User u = user(r);
        String type = r.b("type"), socialId = r.b("socialId", "social_id");
        if (!social(type) || socialId == null) return fail("The social account is missing.");
        User other = st.bySocial(type.toLowerCase(), socialId);
        if (other != null && other != u) return fail("This " + type + " account is linked to another user.");
        u.socialIds.put(type.toLowerCase(), socialId);
        return ok(null, "Connected with " + type);
    }

    private JsonObject changePassword(Req r) {
        User u = user(r);
        String old = r.b("oldPassword", "old_password"), neu = r.b("newPassword", "new_password", "password");
        if (u.password != null && (old == null || !old.equals(u.password))) return fail("The current password is wrong.");
        if (neu == null || neu.length() < 6) return fail("The new password needs at least 6 characters.");
        u.password = neu;
        return ok(null, "Password changed");
    }

    private JsonObject changeEmail(Req r) {
        User u = user(r);
        String email = r.b("email");
        if (!validEmail(email)) return fail("Please enter a valid e-mail address.");
        User other = st.byEmail(email);
        if (other != null && other != u) return fail("This e-mail address is already registered.");
        u.email = email.trim();
        return ok(null, "E-mail address changed");
    }

    private JsonObject logout(Req r) {
        user(r);
        st.sessions.remove(r.token());
        return ok(null, "Signed out");
    }

    private JsonObject pictureUrl(Req r) {
        User u = user(r);
        String image = r.b("image");
        if (image == null) return fail("No image given.");
        u.image = image;
        u.crest = 1;
        return ok(J.o("image", image), "Profile picture updated");
    }

    private JsonObject uploadPicture(Req r) {
        User u = user(r);
        Part file = r.parts.get("image");
        if (file == null) for (Part p : r.parts.values()) if (p.filename != null) file = p;
        if (file == null || file.bytes.length == 0) return fail("No image was uploaded.");
        String name = "uploads/" + st.nextId("pic") + ext(file.filename, ".jpg");
        st.uploads.put(name, file.bytes);
        u.image = r.img(name);
        u.crest = 0;
        return ok(J.o("image", u.image), "Profile picture updated");
    }

    static String ext(String filename, String fallback) {
        if (filename == null) return fallback;
        int dot = filename.lastIndexOf('.');
        String e = dot < 0 ? "" : filename.substring(dot).toLowerCase();
        return e.matches("\\.[a-z0-9]{1,5}") ? e : fallback;
    }

    private JsonObject skipLevel(Req r) {
        User u = user(r);
        Integer level = toInt(String.valueOf(r.b("level")));
        if (level == null) return fail("The level is missing.");
        u.levels.add(level);
        return ok(null, "Step skipped");
    }

    private JsonObject favoriteRecord(Req r, String[] rec) {
        JsonObject c = d.clubs.get(rec[1]);
        return J.o("id", rec[0], "team_id", rec[1], "name", Data.s(c, "name"), "image", r.img("clubs/club-" + rec[1] + ".png"));
    }

    JsonObject playerItem(Req r, String id, boolean absolute) {
        JsonObject p = d.players.get(id);
        if (p == null) return null;
        return J.o("id", id, "nick_name", Data.s(p, "nick_name"), "full_name", Data.s(p, "full_name"),
                "jersey_no", Data.s(p, "jersey_no"), "position", Data.s(p, "position"),
                "small_image", absolute ? r.img("players/" + id + ".png") : id + ".png");
    }

    private JsonObject favorites(Req r) {
        User u = user(r);
        JsonArray followings = new JsonArray();
        for (String[] f : u.followings) followings.add(favoriteRecord(r, f));
        JsonArray players = new JsonArray();
        for (String p : u.players) players.add(playerItem(r, p, true));
        return ok(J.o("favorites", u.favorite == null ? null : favoriteRecord(r, u.favorite), "followings", followings, "players", players));
    }

    private JsonObject saveTeam(Req r) {
        User u = user(r);
        String team = r.b("team_id", "teamId");
        if (team == null || !d.clubs.containsKey(team)) return fail("Please choose a club.");
        if ("true".equals(r.b("following"))) {
            for (String[] f : u.followings) if (f[1].equals(team)) return ok(null, "You already follow " + d.clubName(team) + ".");
            u.followings.add(new String[]{st.nextId("fl"), team});
            return ok(null, "You now follow " + d.clubName(team) + ".");
        }
        u.favorite = new String[]{st.nextId("fv"), team};
        u.levels.add(3);
        return ok(null, d.clubName(team) + " is your favourite club.");
    }

    /** The id is a favourite/following record id, or a club id. */
    private JsonObject deleteTeam(Req r, String id) {
        User u = user(r);
        String following = r.b("following");
        boolean removed = false;
        if (!"true".equals(following)) {
            for (Iterator<String[]> it = u.followings.iterator(); it.hasNext(); ) {
                String[] f = it.next();
                if (f[0].equals(id) || f[1].equals(id)) { it.remove(); removed = true; }
            }
        }
        if (!removed && !"true".equals(following) && u.favorite != null && (u.favorite[0].equals(id) || u.favorite[1].equals(id))) {
            u.favorite = null;
            removed = true;
        }
        return removed ? ok(null, "Removed") : fail("This club is not in your list.");
    }

    private JsonObject followPlayer(Req r) {
        User u = user(r);
        String id = r.b("player_id", "playerId");
        if (id == null || !d.players.containsKey(id)) return fail("Unknown player.");
        u.players.add(id);
        return ok(null, "You now follow " + Data.s(d.players.get(id), "nick_name") + ".");
    }

    private JsonObject unfollowPlayer(Req r, String id) {
        User u = user(r);
        return u.players.remove(id) ? ok(null, "Unfollowed") : fail("You do not follow this player.");
    }

    private JsonObject appSettings(Req r) {
        User u = optUser(r);
        JsonObject s = st.settingsOf(u, r.q("deviceId") != null ? r.q("deviceId") : r.header("deviceid"));
        JsonArray comps = new JsonArray();
        List<String> chosen = new ArrayList<>();
        for (String c : Data.s(s, "userCompetitions").split(",")) chosen.add(c.trim());
        for (JsonObject c : Data.list(d.content, "app_competitions")) {
            comps.add(J.o("id", Data.s(c, "id"), "name", Data.s(c, "name"), "is_active", chosen.contains(Data.s(c, "id"))));
        }
        return ok(J.o("settings", J.o("language", s.get("language"), "appearance", s.get("appearance"), "notiSound", s.get("notiSound"),
                        "notiClubUpcomGames", s.get("notiClubUpcomGames"), "notiClubAvailTickets", s.get("notiClubAvailTickets")),
                "notificationSettings", J.o("upcomingGamesForFavClub", s.get("upcomingGamesForFavClub"),
                        "availableTicketsForFavClub", s.get("availableTicketsForFavClub"), "kickOff", s.get("kickOff"),
                        "halfTime", s.get("halfTime"), "fullTime", s.get("fullTime"), "redCard", s.get("redCard"),
                        "goals", s.get("goals"), "userCompetitions", s.get("userCompetitions")),
                "competitions", comps));
    }

    private JsonObject saveAppSettings(Req r) {
        User u = optUser(r);
        JsonObject s = st.settingsOf(u, r.b("deviceId"));
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            if (s.has(e.getKey()) && !e.getValue().isJsonNull()) s.add(e.getKey(), e.getValue());
        }
        return ok(null, "Settings saved");
    }

    private JsonObject updateDevice(Req r) {
        String device = r.b("deviceId");
        if (device == null) return fail("The device id is missing.");
        User u = optUser(r);
        if (u != null) u.devices.add(device); else st.guestDevices.add(device);
        return ok(null, "Device registered");
    }

    private JsonObject matchAlert(Req r) {
        User u = user(r);
        String id = r.b("match_id", "matchId");
        JsonObject m = id == null ? null : d.matches.get(id);
        if (m == null) return fail("Unknown match.");
        if (Data.played(m)) return fail("This match has already been played.");
        if (u.alerts.remove(id)) return ok(J.o("notification_status", 0), "Match alert turned off");
        u.alerts.add(id);
        return ok(J.o("notification_status", 1), "Match alert turned on");
    }

    private JsonObject notifications(Req r) {
        User u = user(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject n : Data.list(d.content, "notifications")) {
            JsonObject copy = n.deepCopy();
            copy.addProperty("created_at", d.dateTime(Data.i(n, "day"), "09:00:00"));
            all.add(copy);
        }
        all.addAll(u.notifications);
        all.sort((a, b) -> Data.s(b, "created_at").compareTo(Data.s(a, "created_at")));
        JsonArray out = new JsonArray();
        for (JsonObject n : all) {
            String payload = BackendServer.GSON.toJson(J.o("type", Data.s(n, "type"), "typeId", Data.s(n, "type_id"),
                    "title", Data.s(n, "title"), "image", r.img("notifications/" + Data.s(n, "type").toLowerCase() + ".png")));
            out.add(J.o("id", Data.s(n, "id") == null ? "nu-" + out.size() : Data.s(n, "id"), "status", 1, "type", Data.s(n, "type"),
                    "user_id", u.id, "nTitle", Data.s(n, "title"), "nMessage", Data.s(n, "message"), "data", payload,
                    "message_type", "push", "created_at", Data.s(n, "created_at"), "updated_at", Data.s(n, "created_at")));
        }
        return ok(out);
    }

    private JsonObject basicSettings(Req r) {
        JsonObject b = d.content.getAsJsonObject("basic");
        JsonArray countries = new JsonArray();
        for (JsonObject c : Data.list(b, "countries")) countries.add(country(r, Data.s(c, "id")));
        return ok(J.o("country", countries, "emirates", b.get("emirates"), "primary_tab", b.get("primary_tab"),
                "signUpLevel", b.get("signUpLevel"), "signUpTypes", b.get("signUpTypes")));
    }

    private JsonObject checkVersion(Req r) {
        String platform = r.q("platform") == null ? "android" : r.q("platform");
        // An entry named for the app language the request carries comes before the platform's general entry.
        JsonObject v = null;
        for (JsonObject e : Data.list(d.content, "versions")) {
            if (!platform.equalsIgnoreCase(Data.s(e, "platform"))) continue;
            if (r.lang().equals(Data.s(e, "language"))) v = e;
            else if (Data.s(e, "language") == null && v == null) v = e;
        }
        if (v != null) {
            return ok(J.o("version", Data.s(v, "version"), "check_version", v.get("check_version"),
                    "message", Data.s(v, "message"), "app_url", Data.s(v, "app_url")));
        }
        return fail("Unknown platform " + platform);
    }
}
