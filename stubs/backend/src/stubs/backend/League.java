// Stand-in for the league's REST backend: seasons, clubs, squads, players, matches, line-ups,
// live data, standings and statistics, all derived from the invented data set.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.backend.BackendServer.J;
import stubs.backend.BackendServer.Req;
import stubs.backend.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class League {
    private final Api api;
    private final Data d;

    League(Api api) {
        this.api = api;
        this.d = api.d;
    }

    private static final String[][] GROUPS = {{"Goalkeeper", "goalkeeper", "g"}, {"Defender", "defense", "d"},
            {"Midfielder", "middle", "m"}, {"Attacker", "attack", "a"}};

    /** The season-competition of a request (query or body), else the current league. */
    String sc(Req r) {
        String sc = r.q("season_competition_id");
        if (sc == null) sc = r.b("season_competition_id", "seasonCompetitionId");
        if (sc == null || !d.competitions.containsKey(sc)) {
            for (JsonObject s : Data.list(d.league, "seasons")) {
                if (Data.i(s, "current") == 1) return Data.s(Data.list(s, "competitions").get(0), "id");
            }
        }
        return sc;
    }

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private JsonObject url(Req r) {
        return J.o("flag", r.base + "/images/flags", "small_image", r.base + "/images/players");
    }

    private String countryName(JsonObject person) {
        JsonObject c = d.countries.get(Data.s(person, "country"));
        return c == null ? null : Data.s(c, "name");
    }

    // ---- clubs ----

    JsonObject teams(Req r) {
        String sc = r.q("season_competition_id");
        JsonObject comp = sc == null ? null : d.competitions.get(sc);
        JsonArray teams = new JsonArray();
        for (String id : comp != null ? Data.strings(comp, "clubs") : new ArrayList<>(d.clubs.keySet())) teams.add(api.team(r, id));
        return Api.ok(J.o("teams", teams));
    }

    JsonObject teamDetails(Req r, String id) {
        JsonObject c = d.clubs.get(id);
        if (c == null) return Api.fail("Unknown club.");
        String sc = sc(r);
        User u = api.optUser(r);
        boolean following = false;
        if (u != null) for (String[] f : u.followings) following |= f[1].equals(id);
        JsonArray kits = new JsonArray();
        for (String k : Data.strings(c, "kits")) kits.add(J.o("image", "club-" + id + "-" + k + ".png"));
        JsonArray merchants = new JsonArray();
        int mi = 0;
        for (JsonElement e : c.getAsJsonArray("merchants")) {
            JsonArray mm = e.getAsJsonArray();
            merchants.add(J.o("image", "club-" + id + "-item-" + (++mi) + ".png", "title", mm.get(0).getAsString(),
                    "url", r.base + "/pages/" + r.lang() + "/" + mm.get(1).getAsString()));
        }
        JsonObject team = J.o("id", id, "name", Data.s(c, "name"), "image", r.img("clubs/club-" + id + ".png"),
                "background_image", r.img("clubs/club-" + id + "-background.png"), "fact", Data.s(c, "fact"),
                "color", Data.s(c, "color"), "is_following", following, "accounts", c.get("accounts"), "kits", kits, "merchants", merchants);
        List<JsonObject> upcoming = new ArrayList<>(), previous = new ArrayList<>();
        for (JsonObject m : d.matchesOf(sc)) {
            if (!Data.involves(m, id)) continue;
            if (Data.played(m)) previous.add(0, m); else upcoming.add(m);
        }
        JsonArray achievements = new JsonArray();
        int ai = 0;
        for (String a : Data.strings(c, "achievements")) achievements.add(J.o("image", r.img("trophies/" + (++ai) + ".png"), "description", a));
        Data.Row row = null;
        int rank = 0;
        List<Data.Row> rows = d.standings(sc, 0);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).club.equals(id)) { row = rows.get(i); rank = i + 1; }
        if (row == null) row = new Data.Row(id);
        JsonArray stats = new JsonArray();
        stats.add(J.o("name", "Matches played", "value", String.valueOf(row.played)));
        stats.add(J.o("name", "Wins", "value", String.valueOf(row.won)));
        stats.add(J.o("name", "Goals", "value", String.valueOf(row.goalsFor)));
        stats.add(J.o("name", "Clean sheets", "value", String.valueOf(row.cleanSheets)));
        JsonArray playerStats = new JsonArray();
        for (String[] kind : new String[][]{{"Top scorer", "goals"}, {"Most assists", "assists"}, {"Most appearances", "matches"}}) {
            String best = null;
            int bestValue = -1;
            for (String p : d.squad(id)) {
                int v = Data.statValue(d.playerStats(p, sc), kind[1]);
                if (v > bestValue) { best = p; bestValue = v; }
            }
            JsonObject bp = best == null ? null : d.players.get(best);
            playerStats.add(J.o("name", kind[0], "club_stats_players", bp == null ? null : J.o("id", best,
                    "small_image", best + ".png", "nick_name", Data.s(bp, "nick_name"), "value", String.valueOf(bestValue))));
        }
        JsonObject url = J.o("team", J.o("kits", r.base + "/images/kits", "merchants", r.base + "/images/merchants"),
                "players", J.o("small_image", r.base + "/images/players"), "news", J.o("cover_image", r.base + "/images/news"));
        return Api.ok(J.o("team", team, "stadium", api.stadiumRef(Data.s(c, "stadium")), "url", url,
                "upcoming_matches", api.matches(r, upcoming), "previous_matches", api.matches(r, previous),
                "latest", api.content.latest(r, "clubs", id), "achievements", achievements, "stats", stats,
                "player_stats", playerStats, "standings", J.o("matches_played", row.played, "matches_won", row.won,
                        "matches_drawn", row.drawn, "matches_lost", row.lost, "rank", rank)));
    }

    /** PlayerData (squad and line-up rows); images are file names under url.small_image / url.flag. */
    private JsonObject playerData(String id, String sc, Boolean substitute) {
        JsonObject p = d.players.get(id);
        Data.PlayerStats s = d.playerStats(id, sc);
        return J.o("id", id, "player_name", Data.s(p, "full_name"), "nick_name", Data.s(p, "nick_name"),
                "full_name", Data.s(p, "full_name"), "person_category", "player", "slug", "player-" + id,
                "jersey_no", Data.s(p, "jersey_no"), "county_name", countryName(p), "age", Data.age(Data.s(p, "dob")),
                "appearances", String.valueOf(s.matches), "games_played", String.valueOf(s.matches),
                "time_played", String.valueOf(s.minutes), "small_image", id + ".png", "flag", Data.s(p, "country") + ".png",
                "position", Data.s(p, "position"), "is_substitute", substitute == null ? null : substitute ? 1 : 0);
    }

    private JsonObject groups(List<String> ids, String sc, List<String> starters) {
        JsonObject out = new JsonObject();
        for (String[] g : GROUPS) {
            JsonArray a = new JsonArray();
            for (String id : ids) {
                if (g[0].equals(Data.s(d.players.get(id), "position"))) a.add(playerData(id, sc, starters == null ? null : !starters.contains(id)));
            }
            out.add(g[1], a);
        }
        return out;
    }

    JsonObject squad(Req r, String club, String sc) {
        if (!d.clubs.containsKey(club)) return Api.fail("Unknown club.");
        String status = r.q("player_status_id");
        List<String> ids = new ArrayList<>();
        for (String id : d.squad(club)) {
            if (status == null || status.equals("0") || status.equals(Data.s(d.players.get(id), "status"))) ids.add(id);
        }
        JsonArray statuses = new JsonArray();
        statuses.add(J.o("id", "1", "cname", "First team"));
        statuses.add(J.o("id", "2", "cname", "Reserves"));
        return Api.ok(J.o("player_status", statuses, "players", groups(ids, sc, null), "team-manager", manager(r, club), "url", url(r)));
    }

    /** The club's head coach, as the squad and the team line-up name it. */
    private JsonObject manager(Req r, String club) {
        JsonObject manager = null;
        for (JsonObject m : d.managers.values()) {
            if (!club.equals(Data.s(m, "club"))) continue;
            manager = J.o("id", Data.s(m, "id"), "full_name", Data.s(m, "full_name"), "nick_name", Data.s(m, "nick_name"),
                    "small_image", Data.s(m, "id") + ".png", "big_image", r.img("players/" + Data.s(m, "id") + "-big.png"),
                    "county_name", countryName(m), "flag", Data.s(m, "country") + ".png", "heading", "Head coach", "slug", "manager");
        }
        return manager;
    }

    // ---- matches ----

    JsonObject matches(Req r, String sc, String type, String team) {
        String week = r.q("weekNumber");
        List<JsonObject> out = new ArrayList<>(), all = new ArrayList<>();
        if (d.competitions.containsKey(sc)) all = d.matchesOf(sc);
        else for (JsonObject c : d.competitions.values()) if (sc.equals(Data.s(c, "season_id"))) all.addAll(d.matchesOf(Data.s(c, "id")));
        for (JsonObject m : all) {
            if (team != null && !Data.involves(m, team)) continue;
            if (week != null && !week.equals(String.valueOf(Data.i(m, "week")))) continue;
            switch (type) {
                case "upcoming": case "fixtures": if (Data.played(m)) continue; break;
                case "results": case "played": case "previous": if (!Data.played(m)) continue; break;
                case "live": if (!Data.live(m)) continue; break;
                default: break; // "all" and "latest"
            }
            out.add(m);
        }
        return Api.ok(J.o("matches", api.matches(r, out)));
    }

    JsonObject matchDetails(Req r, String id) {
        JsonObject m = d.matches.get(id);
        if (m == null) return Api.fail("Unknown match.");
        JsonObject match = api.match(r, m, api.optUser(r));
        if (!Data.status(m).equals("upcoming")) match.add("events", J.o("events", liveModel(m)));
        return Api.ok(J.o("match", match));
    }

    private JsonObject contestant(JsonObject m, String side) {
        String club = Data.s(m, side.equals("h") ? "home" : "away");
        JsonObject c = d.clubs.get(club);
        return J.o("id", "ct-" + club, "name", Data.s(c, "name"), "shortName", Data.s(c, "name"), "officialName", Data.s(c, "name"),
                "code", Data.s(c, "code"), "position", side.equals("h") ? "home" : "away", "country", J.o("id", "1", "name", "Norland"));
    }

    private static JsonObject idName(String id, String name) {
        return J.o("id", id, "name", name);
    }

    /** The live-data model of a match (the Realtime Database node, and match details' events). */
    JsonObject liveModel(JsonObject m) {
        String id = Data.s(m, "id"), sc = Data.s(m, "sc");
        JsonElement fed = api.st.liveNodes.get(id);
        if (fed != null) return com.google.gson.JsonParser.parseString(fed.getAsString()).getAsJsonObject();
        boolean live = Data.live(m);
        int minute = live ? Data.i(m, "minute") : 90;
        String date = d.today.plusDays(Data.i(m, "day")).toString() + "Z";
        JsonObject comp = d.competitions.get(sc);
        String upd = d.dateTime(Data.i(m, "day"), Data.s(m, "time"));
        JsonObject info = J.o("id", Api.optaId(m), "description", d.clubName(Data.s(m, "home")) + " vs " + d.clubName(Data.s(m, "away")),
                "date", date, "time", Data.s(m, "time") + "Z", "week", String.valueOf(Data.i(m, "week")), "lastUpdated", upd,
                "coverageLevel", "15", "competition", J.o("id", "cp-" + sc, "name", Data.s(comp, "name"), "competitionCode", "VRL",
                        "competitionFormat", Data.i(comp, "type") == 2 ? "Cup" : "Domestic league", "country", idName("1", "Norland")),
                "ruleset", idName("1", "Men"), "series", idName("sr-" + sc, Data.s(comp, "name")), "sport", idName("1", "Soccer"),
                "stage", J.o("id", "st-" + sc, "name", m.has("po") ? Data.s(m, "po") : "Regular season", "formatId", "1",
                        "startDate", date, "endDate", date),
                "tournamentCalendar", J.o("id", "tc-" + sc, "name", Data.s(comp, "name"), "startDate", date, "endDate", date),
                "venue", J.o("id", "v-" + Data.s(m, "stadium"), "shortName", Data.s(d.stadiums.get(Data.s(m, "stadium")), "name"),
                        "longName", Data.s(d.stadiums.get(Data.s(m, "stadium")), "name"), "neutral", "no"),
                "contestant", Arrays.asList(contestant(m, "h"), contestant(m, "a")));
        JsonArray goals = new JsonArray(), cards = new JsonArray(), subs = new JsonArray();
        int hs = 0, as = 0, hh = 0, ah = 0;
        int n = 0;
        for (JsonElement e : Data.events(m, "goals")) {
            JsonArray ev = e.getAsJsonArray();
            int min = ev.get(0).getAsInt();
            String side = ev.get(1).getAsString(), type = ev.get(4).getAsString();
            boolean home = side.equals("h") != type.equals("OG");
            if (home) hs++; else as++;
            if (min <= 45) { hh = hs; ah = as; }
            String scorer = ev.get(2).getAsString();
            String assist = ev.get(3).isJsonNull() ? null : ev.get(3).getAsString();
            goals.add(J.o("contestantId", "ct-" + Data.s(m, side.equals("h") ? "home" : "away"), "scorerId", "op-" + scorer,
                    "scorerName", Data.s(d.players.get(scorer), "nick_name"), "assistPlayerId", assist == null ? null : "op-" + assist,
                    "assistPlayerName", assist == null ? null : Data.s(d.players.get(assist), "nick_name"), "timeMin", min,
                    "timeMinSec", min + ":00", "periodId", min <= 45 ? 1 : 2, "homeScore", hs, "awayScore", as, "type", type,
                    "optaEventId", "ev-" + id + "-" + (++n), "lastUpdated", upd, "timestamp", upd));
        }
        for (JsonElement e : Data.events(m, "cards")) {
            JsonArray ev = e.getAsJsonArray();
            int min = ev.get(0).getAsInt();
            String player = ev.get(2).getAsString();
            cards.add(J.o("contestantId", "ct-" + Data.s(m, ev.get(1).getAsString().equals("h") ? "home" : "away"),
                    "playerId", "op-" + player, "playerName", Data.s(d.players.get(player), "nick_name"), "timeMin", min,
                    "timeMinSec", min + ":00", "periodId", min <= 45 ? 1 : 2, "type", ev.get(3).getAsString(), "cardReason", "Foul",
                    "optaEventId", "ev-" + id + "-" + (++n), "lastUpdated", upd, "timestamp", upd));
        }
        for (JsonElement e : Data.events(m, "subs")) {
            JsonArray ev = e.getAsJsonArray();
            int min = ev.get(0).getAsInt();
            String on = ev.get(2).getAsString(), off = ev.get(3).getAsString();
            subs.add(J.o("id", "sub-" + id + "-" + (++n), "contestantId", "ct-" + Data.s(m, ev.get(1).getAsString().equals("h") ? "home" : "away"),
                    "playerOnId", "op-" + on, "playerOnName", Data.s(d.players.get(on), "nick_name"), "playerOffId", "op-" + off,
                    "playerOffName", Data.s(d.players.get(off), "nick_name"), "subReason", "Tactical", "timeMin", min,
                    "timeMinSec", min + ":00", "periodId", min <= 45 ? 1 : 2, "lastUpdated", upd, "timestamp", upd));
        }
        JsonObject scores = J.o("total", J.o("home", hs, "away", as));
        if (!live || minute > 45) scores.add("ht", J.o("home", hh, "away", ah));
        if (!live) scores.add("ft", J.o("home", hs, "away", as));
        JsonObject details = J.o("matchStatus", live ? "Playing" : "Played", "periodId", live ? (minute > 45 ? 2 : 1) : 14,
                "matchTime", live ? minute : null, "matchLengthMin", live ? null : 94, "scores", scores);
        return J.o("matchInfo", info, "liveData", J.o("matchDetails", details, "goal", goals, "card", cards,
                "substitute", subs, "VAR", new JsonArray()), "type", "live");
    }

    private JsonObject topScorer(Req r, String playerId, int value) {
        JsonObject p = d.players.get(playerId);
        return J.o("id", playerId, "nick_name", Data.s(p, "nick_name"), "full_name", Data.s(p, "full_name"),
                "jersey_no", Data.s(p, "jersey_no"), "small_image", r.img("players/" + playerId + ".png"),
                "team_name", d.clubName(Data.s(p, "club")), "team_image", r.img("clubs/club-" + Data.s(p, "club") + ".png"),
                "value", String.valueOf(value));
    }

    /** ClubCompareData; the side lists go under both "team_1"/"team_2" and "team1"/"team2". */
    static JsonObject compareCategory(int id, String name, List<JsonObject> t1, List<JsonObject> t2) {
        JsonArray a1 = J.a(t1), a2 = J.a(t2);
        return J.o("id", id, "name", name, "stats", J.o("team_1", a1, "team_2", a2, "team1", a1, "team2", a2));
    }

    private static List<JsonObject> nv(String name, Object value) {
        return Collections.singletonList(J.o("name", name, "value", String.valueOf(value)));
    }

    JsonObject matchStats(Req r, String id) {
        JsonObject m = d.matches.get(id);
        if (m == null) return Api.fail("Unknown match.");
        JsonObject s = m.getAsJsonObject("stats");
        JsonArray categories = new JsonArray();
        int[] yellow = new int[2], red = new int[2];
        for (JsonElement e : Data.events(m, "cards")) {
            JsonArray ev = e.getAsJsonArray();
            int side = ev.get(1).getAsString().equals("h") ? 0 : 1;
            if (ev.get(3).getAsString().equals("RC")) red[side]++; else yellow[side]++;
        }
        int ci = 0;
        categories.add(compareCategory(++ci, "Goals", nv("Goals", Data.goals(m, "h")), nv("Goals", Data.goals(m, "a"))));
        for (String[] k : new String[][]{{"shots", "Shots"}, {"shots_on_target", "Shots on target"}, {"corners", "Corners"},
                {"fouls", "Fouls"}, {"offsides", "Offsides"}}) {
            JsonArray v = s == null ? null : s.getAsJsonArray(k[0]);
            categories.add(compareCategory(++ci, k[1], nv(k[1], v == null ? 0 : v.get(0).getAsInt()), nv(k[1], v == null ? 0 : v.get(1).getAsInt())));
        }
        categories.add(compareCategory(++ci, "Yellow cards", nv("Yellow cards", yellow[0]), nv("Yellow cards", yellow[1])));
        categories.add(compareCategory(++ci, "Red cards", nv("Red cards", red[0]), nv("Red cards", red[1])));
        Map<String, Integer> scorers = new LinkedHashMap<>(), assists = new LinkedHashMap<>();
        for (JsonElement e : Data.events(m, "goals")) {
            JsonArray ev = e.getAsJsonArray();
            if (!"OG".equals(ev.get(4).getAsString())) scorers.merge(ev.get(2).getAsString(), 1, Integer::sum);
            if (!ev.get(3).isJsonNull()) assists.merge(ev.get(3).getAsString(), 1, Integer::sum);
        }
        JsonArray top = new JsonArray(), most = new JsonArray();
        scorers.forEach((p, v) -> top.add(topScorer(r, p, v)));
        assists.forEach((p, v) -> most.add(topScorer(r, p, v)));
        JsonArray pos = s == null ? null : s.getAsJsonArray("possession");
        return Api.ok(J.o("categories", categories, "top_scorers", top, "most_assists", most,
                "possession", J.o("team_1", pos == null ? "50" : pos.get(0).getAsString(), "team_2", pos == null ? "50" : pos.get(1).getAsString())));
    }

    private JsonArray officialsOf(JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonObject o : Data.list(d.league, "officials")) {
            out.add(J.o("id", Data.s(o, "id"), "full_name", Data.s(o, "full_name"), "nick_name", Data.s(o, "nick_name"),
                    "small_image", Data.s(o, "id") + ".png", "county_name", countryName(o), "flag", Data.s(o, "country") + ".png",
                    "heading", Data.s(o, "heading"), "slug", Data.s(o, "slug")));
        }
        return out;
    }

    JsonObject officials(Req r, String matchId) {
        JsonObject m = d.matches.get(matchId);
        if (m == null) return Api.fail("Unknown match.");
        return Api.ok(J.o("url", url(r), "officials", officialsOf(m)));
    }

    JsonObject formation(Req r, String matchId, String team) {
        JsonObject m = d.matches.get(matchId);
        if (m == null || !Data.involves(m, team)) return Api.fail("Unknown match or club.");
        List<String> starters = d.starters(team);
        JsonObject fp = new JsonObject();
        int order = 0;
        for (String[] g : GROUPS) {
            JsonArray a = new JsonArray();
            for (String id : starters) {
                JsonObject p = d.players.get(id);
                if (!g[0].equals(Data.s(p, "position"))) continue;
                a.add(J.o("id", id, "full_name", Data.s(p, "full_name"), "nick_name", Data.s(p, "nick_name"),
                        "small_image", id + ".png", "type", g[2], "player_order", ++order,
                        "jersey_no", Integer.parseInt(Data.s(p, "jersey_no"))));
            }
            fp.add(g[2], a);
        }
        String name = fp.getAsJsonArray("d").size() + "-" + fp.getAsJsonArray("m").size() + "-" + fp.getAsJsonArray("a").size();
        return Api.ok(J.o("url", url(r), "formation", J.o("name", name, "players", fp), "officials", J.a(List.of(manager(r, team))),
                "players", groups(d.squad(team), Data.s(m, "sc"), starters)));
    }

    JsonObject liveSquad(Req r, String matchId) {
        JsonObject m = d.matches.get(matchId);
        if (m == null) return Api.ok(J.o("home", new JsonArray(), "away", new JsonArray()));
        JsonObject out = new JsonObject();
        for (String side : new String[]{"home", "away"}) {
            String club = Data.s(m, side);
            List<String> starters = d.starters(club);
            JsonArray a = new JsonArray();
            for (String id : d.squad(club)) {
                JsonObject p = d.players.get(id);
                a.add(J.o("id", id, "nick_name", Data.s(p, "nick_name"), "full_name", Data.s(p, "full_name"),
                        "small_image", r.img("players/" + id + ".png"), "opta_person_id", "op-" + id,
                        "fa_person_id", Integer.parseInt(id), "is_substitute", starters.contains(id) ? 0 : 1));
            }
            out.add(side, a);
        }
        return Api.ok(out);
    }

    JsonObject liveMatches(Req r) {
        List<JsonObject> live = new ArrayList<>(), upcoming = new ArrayList<>();
        for (JsonObject m : d.matchesOf(null)) {
            if (Data.live(m)) live.add(m);
            else if ("upcoming".equals(Data.status(m)) && Data.i(m, "day") >= 0 && upcoming.size() < 5) upcoming.add(m);
        }
        return Api.ok(J.o("live", api.matches(r, live), "upcoming", api.matches(r, upcoming)));
    }

    private List<JsonObject> statRows(Data.PlayerStats s) {
        List<JsonObject> out = new ArrayList<>();
        out.add(J.o("id", 1, "name", "Goals", "value", String.valueOf(s.goals)));
        out.add(J.o("id", 2, "name", "Assists", "value", String.valueOf(s.assists)));
        out.add(J.o("id", 3, "name", "Yellow cards", "value", String.valueOf(s.yellow)));
        out.add(J.o("id", 4, "name", "Red cards", "value", String.valueOf(s.red)));
        out.add(J.o("id", 5, "name", "Appearances", "value", String.valueOf(s.matches)));
        out.add(J.o("id", 6, "name", "Minutes played", "value", String.valueOf(s.minutes)));
        return out;
    }

    /** PlayerStatsCompareResponse: one category per stat group, player_1 and player_2 side by side. */
    private JsonObject playerCompare(List<Data.PlayerStats> stats) {
        JsonArray categories = new JsonArray();
        String[][] cats = {{"1", "Attack", "0,1"}, {"2", "Discipline", "2,3"}, {"3", "Playing time", "4,5"}};
        List<List<JsonObject>> rows = new ArrayList<>();
        for (Data.PlayerStats s : stats) rows.add(statRows(s));
        for (String[] c : cats) {
            JsonObject st = new JsonObject();
            for (int p = 0; p < rows.size() && p < 2; p++) {
                JsonArray a = new JsonArray();
                for (String idx : c[2].split(",")) a.add(rows.get(p).get(Integer.parseInt(idx)));
                st.add("player_" + (p + 1), a);
            }
            categories.add(J.o("id", Integer.parseInt(c[0]), "name", c[1], "stats", st));
        }
        return Api.ok(J.o("categories", categories));
    }

    JsonObject matchPlayerStats(Req r, String matchId) {
        JsonObject m = d.matches.get(matchId);
        if (m == null) return Api.fail("Unknown match.");
        List<Data.PlayerStats> stats = new ArrayList<>();
        for (String id : ids(r.q("player_ids"))) {
            Data.PlayerStats s = new Data.PlayerStats();
            JsonObject p = d.players.get(id);
            if (p != null && !"upcoming".equals(Data.status(m)) && Data.involves(m, Data.s(p, "club"))) d.addMatch(s, m, id, Data.s(p, "club"));
            stats.add(s);
        }
        return playerCompare(stats);
    }

    JsonObject comparePlayers(Req r) {
        String sc = sc(r);
        List<String> ids = ids(r.q("player_ids"));
        List<Data.PlayerStats> stats = new ArrayList<>();
        for (String id : ids) stats.add(d.playerStats(id, sc));
        User u = api.optUser(r);
        if (u != null) {
            for (String id : ids) {
                if (!d.players.containsKey(id)) continue;
                u.compared.remove(id);
                u.compared.add(0, id);
            }
        }
        return playerCompare(stats);
    }

    JsonObject headToHead(Req r, String sc) {
        List<String> teams = ids(r.q("team_ids"));
        if (teams.size() < 2 || !d.clubs.containsKey(teams.get(0)) || !d.clubs.containsKey(teams.get(1))) return Api.fail("Choose two clubs.");
        String t1 = teams.get(0), t2 = teams.get(1);
        List<JsonObject> between = new ArrayList<>();
        int[][] wins = new int[2][2]; // [team][home, away]
        for (JsonObject m : d.matchesOf(null)) {
            if (!Data.played(m) || !Data.involves(m, t1) || !Data.involves(m, t2)) continue;
            between.add(0, m);
            int hg = Data.goals(m, "h"), ag = Data.goals(m, "a");
            if (hg == ag) continue;
            String winner = Data.s(m, hg > ag ? "home" : "away");
            wins[winner.equals(t1) ? 0 : 1][hg > ag ? 0 : 1]++;
        }
        List<Data.Row> rows = d.standings(sc, 0);
        JsonObject standings = new JsonObject(), winsOut = new JsonObject(), form = new JsonObject();
        List<JsonObject> s1 = new ArrayList<>(), s2 = new ArrayList<>();
        for (int t = 0; t < 2; t++) {
            String club = teams.get(t);
            JsonObject team = api.team(r, club);
            for (int i = 0; i < rows.size(); i++) {
                Data.Row row = rows.get(i);
                if (!row.club.equals(club)) continue;
                team.addProperty("rank", i + 1);
                team.addProperty("matches_won", row.won);
                team.addProperty("matches_lost", row.lost);
                team.addProperty("matches_drawn", row.drawn);
                (t == 0 ? s1 : s2).addAll(Arrays.asList(J.o("name", "Points", "value", String.valueOf(row.points())),
                        J.o("name", "Goals", "value", String.valueOf(row.goalsFor)),
                        J.o("name", "Goals conceded", "value", String.valueOf(row.goalsAgainst)),
                        J.o("name", "Clean sheets", "value", String.valueOf(row.cleanSheets))));
                JsonArray fg = new JsonArray();
                List<String[]> recent = new ArrayList<>(row.form);
                Collections.reverse(recent);
                for (String[] f : recent.subList(0, Math.min(5, recent.size()))) {
                    JsonObject m = d.matches.get(f[2]);
                    boolean home = club.equals(Data.s(m, "home"));
                    JsonObject item = api.team(r, club);
                    item.addProperty("id", f[2]);
                    item.add("opponent", api.team(r, f[1]));
                    item.addProperty("goals", String.valueOf(Data.goals(m, home ? "h" : "a")));
                    item.addProperty("opponent_goals", String.valueOf(Data.goals(m, home ? "a" : "h")));
                    item.addProperty("type", home ? "home" : "away");
                    item.addProperty("result", f[0]);
                    fg.add(item);
                }
                form.add("team_" + (t + 1), fg);
            }
            standings.add("team_" + (t + 1), team);
            winsOut.add("team_" + (t + 1), J.o("home", wins[t][0], "away", wins[t][1]));
        }
        Map<String, Integer> goals = new LinkedHashMap<>(), assists = new LinkedHashMap<>();
        for (String club : teams) {
            for (String p : d.squad(club)) {
                Data.PlayerStats s = d.playerStats(p, sc);
                if (s.goals > 0) goals.put(p, s.goals);
                if (s.assists > 0) assists.put(p, s.assists);
            }
        }
        return Api.ok(J.o("total_played", between.size(), "wins", winsOut, "standings", standings,
                "stats", J.o("team_1", J.a(s1), "team_2", J.a(s2), "team1", J.a(s1), "team2", J.a(s2)),
                "recent_matches", api.matches(r, between), "form_guide", form,
                "top_scorers", ranked(r, goals), "most_assists", ranked(r, assists)));
    }

    private JsonArray ranked(Req r, Map<String, Integer> values) {
        List<Map.Entry<String, Integer>> list = new ArrayList<>(values.entrySet());
        list.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : list.subList(0, Math.min(5, list.size()))) out.add(topScorer(r, e.getKey(), e.getValue()));
        return out;
    }

    // ---- players ----

    JsonObject teamPlayers(Req r) {
        String team = r.q("team_id");
        JsonArray players = new JsonArray();
        for (JsonObject p : d.players.values()) {
            if (team == null || team.equals(Data.s(p, "club"))) players.add(api.playerItem(r, Data.s(p, "id"), false));
        }
        return Api.ok(J.o("players", players, "url", J.o("small_image", r.base + "/images/players")));
    }

    /** A player with his club, for ranking and compared lists (small_image is a file name under url.small_image). */
    private JsonObject statsPlayer(Req r, String id, Object value) {
        JsonObject item = api.playerItem(r, id, false);
        String club = Data.s(d.players.get(id), "club");
        item.add("team", api.team(r, club));
        item.addProperty("club_id", club);
        if (value != null) item.addProperty("value", String.valueOf(value));
        return item;
    }

    JsonObject comparedPlayers(Req r) {
        User u = api.optUser(r);
        JsonArray players = new JsonArray();
        if (u != null) for (String id : u.compared) players.add(statsPlayer(r, id, null));
        return Api.ok(J.o("compared_players", players, "url", J.o("small_image", r.base + "/images/players")));
    }

    JsonObject playerOverview(Req r, String id) {
        String sc = sc(r);
        JsonObject p = d.players.get(id);
        boolean manager = p == null && d.managers.containsKey(id);
        if (manager) p = d.managers.get(id);
        if (p == null) return Api.fail("Unknown player.");
        User u = api.optUser(r);
        String club = Data.s(p, "club");
        Data.PlayerStats season = d.playerStats(id, sc), all = d.playerStats(id, null);
        JsonObject player = J.o("id", id, "full_name", Data.s(p, "full_name"), "nick_name", Data.s(p, "nick_name"),
                "age", Data.age(Data.s(p, "dob")), "dob", Data.s(p, "dob"), "height", manager ? 0 : Data.i(p, "height"),
                "weight", manager ? 0 : Data.i(p, "weight"), "is_following", u != null && u.players.contains(id),
                "share_url", r.base + "/pages/share?type=PLAYER&id=" + id + "&scId=" + sc,
                "jersey_no", Data.s(p, "jersey_no"), "person_category", manager ? "coach" : "player",
                "position", manager ? "Head coach" : Data.s(p, "position"),
                "small_image", r.img("players/" + id + ".png"), "big_image", r.img("players/" + id + "-big.png"));
        JsonArray performance = new JsonArray();
        for (JsonObject row : statRows(season)) performance.add(J.o("name", Data.s(row, "name"), "value", Data.s(row, "value")));
        JsonObject country = d.countries.get(Data.s(p, "country"));
        return Api.ok(J.o("player", player, "team", J.o("id", club, "name", d.clubName(club), "image", r.img("clubs/club-" + club + ".png")),
                "country", J.o("id", Data.s(country, "id"), "name", Data.s(country, "name"), "flag", r.img("flags/" + Data.s(country, "id") + ".png")),
                "season_performance", performance,
                "all_time_stats", J.o("goals", all.goals, "matches", all.matches, "playtime", all.minutes, "red", all.red, "yellow", all.yellow),
                "latest_news", api.content.latest(r, "players", id), "trait_cards", new JsonArray(),
                "url", J.o("news", J.o("cover_image", r.base + "/images/news"))));
    }

    JsonObject playerSummary(Req r, String id) {
        if (!d.players.containsKey(id)) return Api.fail("Unknown player.");
        Map<String, JsonArray> byName = new LinkedHashMap<>();
        Map<String, String> logos = new LinkedHashMap<>();
        for (JsonObject s : Data.list(d.league, "seasons")) {
            for (JsonObject c : Data.list(s, "competitions")) {
                Data.PlayerStats st = d.playerStats(id, Data.s(c, "id"));
                byName.computeIfAbsent(Data.s(c, "name"), k -> new JsonArray()).add(J.o("name", Data.s(s, "name"),
                        "matches_played", String.valueOf(st.matches), "matches_listed", String.valueOf(st.matches),
                        "play_time", String.valueOf(st.minutes), "goals_count", String.valueOf(st.goals),
                        "y_count", String.valueOf(st.yellow), "r_count", String.valueOf(st.red)));
                logos.put(Data.s(c, "name"), r.img("competitions/" + Data.s(c, "id") + ".png"));
            }
        }
        JsonArray out = new JsonArray();
        byName.forEach((name, seasons) -> out.add(J.o("logo", logos.get(name), "name", name, "season", seasons)));
        return Api.ok(J.o("competition", out));
    }

    private String statKey(String statId, boolean player) {
        if (statId == null) return player ? "goals" : "goals";
        for (JsonObject t : Data.list(d.league, player ? "player_stat_types" : "team_stat_types")) {
            if (statId.equals(Data.s(t, "id")) || statId.equalsIgnoreCase(Data.s(t, "key"))) return Data.s(t, "key");
        }
        return statId.toLowerCase();
    }

    /** players-season-stats/all (whole list) and players-gc-stats (pages of 10, from page 0). */
    JsonObject playerRanking(Req r, boolean paged) {
        String sc = sc(r), key = statKey(r.q("stat_id"), true);
        JsonObject comp = d.competitions.get(sc);
        List<Object[]> rows = new ArrayList<>();
        for (String club : Data.strings(comp, "clubs")) {
            for (String id : d.squad(club)) {
                int v = Data.statValue(d.playerStats(id, sc), key);
                if (v > 0 || key.equals("matches")) rows.add(new Object[]{id, v});
            }
        }
        rows.sort(Comparator.comparingInt((Object[] o) -> (Integer) o[1]).reversed().thenComparing(o -> (String) o[0]));
        if (paged) {
            Integer page = Api.toInt(r.q("page") == null ? "0" : r.q("page"));
            page = Math.max(0, page == null ? 0 : page);
            rows = rows.subList(Math.min(rows.size(), page * 10), Math.min(rows.size(), page * 10 + 10));
        }
        JsonArray players = new JsonArray();
        for (Object[] row : rows) players.add(statsPlayer(r, (String) row[0], row[1]));
        return Api.ok(J.o("players", players, "url", J.o("small_image", r.base + "/images/players")));
    }

    private int teamValue(Data.Row row, String key) {
        switch (key) {
            case "conceded": return row.goalsAgainst;
            case "clean_sheets": return row.cleanSheets;
            case "won": return row.won;
            case "yellow": return row.yellow;
            default: return row.goalsFor;
        }
    }

    JsonObject teamRanking(Req r) {
        String sc = sc(r), key = statKey(r.q("stat_id"), false);
        List<Data.Row> rows = new ArrayList<>(d.standings(sc, 0));
        rows.sort(Comparator.comparingInt((Data.Row row) -> teamValue(row, key)).reversed());
        JsonArray teams = new JsonArray();
        for (Data.Row row : rows) {
            teams.add(J.o("id", row.club, "name", d.clubName(row.club), "image", r.img("clubs/club-" + row.club + ".png"),
                    "value", String.valueOf(teamValue(row, key))));
        }
        return Api.ok(J.o("teams", teams));
    }

    JsonObject compareTeams(Req r) {
        String sc = sc(r);
        List<String> teams = ids(r.q("team_ids"));
        Map<String, Data.Row> rows = new LinkedHashMap<>();
        for (Data.Row row : d.standings(sc, 0)) rows.put(row.club, row);
        JsonArray categories = new JsonArray();
        String[][] cats = {{"Results", "won", "Wins", "played", "Matches played"}, {"Attack", "goals", "Goals", null, null},
                {"Defence", "conceded", "Goals conceded", "clean_sheets", "Clean sheets"}, {"Discipline", "yellow", "Yellow cards", null, null}};
        int ci = 0;
        for (String[] c : cats) {
            List<List<JsonObject>> sides = new ArrayList<>();
            for (int t = 0; t < 2; t++) {
                List<JsonObject> list = new ArrayList<>();
                Data.Row row = t < teams.size() ? rows.get(teams.get(t)) : null;
                if (row != null) {
                    list.add(J.o("name", c[2], "value", String.valueOf(teamValue(row, c[1]))));
                    if (c[3] != null) list.add(J.o("name", c[4], "value", String.valueOf(c[3].equals("played") ? row.played : teamValue(row, c[3]))));
                }
                sides.add(list);
            }
            categories.add(compareCategory(++ci, c[0], sides.get(0), sides.get(1)));
        }
        return Api.ok(J.o("categories", categories));
    }

    JsonObject statsOverview(Req r, String sc) {
        JsonObject comp = d.competitions.get(sc);
        if (comp == null) return Api.fail("Unknown competition.");
        int goals = 0, games = 0, yellow = 0, red = 0, clean = 0, pens = 0;
        for (JsonObject m : d.matchesOf(sc)) {
            if (!Data.played(m)) continue;
            games++;
            goals += Data.goals(m, "h") + Data.goals(m, "a");
            if (Data.goals(m, "h") == 0) clean++;
            if (Data.goals(m, "a") == 0) clean++;
            for (JsonElement e : Data.events(m, "cards")) if (e.getAsJsonArray().get(3).getAsString().equals("RC")) red++; else yellow++;
            for (JsonElement e : Data.events(m, "goals")) if (e.getAsJsonArray().get(4).getAsString().equals("PG")) pens++;
        }
        JsonArray playerStats = new JsonArray();
        for (JsonObject t : Data.list(d.league, "player_stat_types")) {
            List<Object[]> rows = new ArrayList<>();
            for (String club : Data.strings(comp, "clubs")) for (String id : d.squad(club)) rows.add(new Object[]{id, Data.statValue(d.playerStats(id, sc), Data.s(t, "key"))});
            rows.sort(Comparator.comparingInt((Object[] o) -> (Integer) o[1]).reversed().thenComparing(o -> (String) o[0]));
            JsonArray list = new JsonArray();
            for (Object[] row : rows.subList(0, Math.min(3, rows.size()))) {
                JsonObject p = d.players.get((String) row[0]);
                list.add(J.o("id", row[0], "nick_name", Data.s(p, "nick_name"), "full_name", Data.s(p, "full_name"),
                        "small_image", row[0] + ".png", "team_image", "club-" + Data.s(p, "club") + ".png", "value", String.valueOf(row[1])));
            }
            playerStats.add(J.o("id", Data.i(t, "id"), "name", Data.s(t, "name"), "players", list));
        }
        JsonArray teamStats = new JsonArray();
        for (JsonObject t : Data.list(d.league, "team_stat_types")) {
            List<Data.Row> rows = new ArrayList<>(d.standings(sc, 0));
            rows.sort(Comparator.comparingInt((Data.Row row) -> teamValue(row, Data.s(t, "key"))).reversed());
            JsonArray list = new JsonArray();
            for (Data.Row row : rows.subList(0, Math.min(3, rows.size()))) {
                list.add(J.o("id", row.club, "name", d.clubName(row.club), "team_image", "club-" + row.club + ".png",
                        "value", String.valueOf(teamValue(row, Data.s(t, "key")))));
            }
            teamStats.add(J.o("id", Data.i(t, "id"), "name", Data.s(t, "name"), "teams", list));
        }
        return Api.ok(J.o("summary", J.o("goals", goals, "games_played", games, "yellow_cards", yellow, "red_cards", red,
                        "clean_sheets", clean, "penalties", pens), "player_stats", playerStats, "team_stats", teamStats,
                "url", J.o("small_image", r.base + "/images/players", "team_image", r.base + "/images/clubs")));
    }

    // ---- standings ----

    /** The table, ranked by the club total of the stat asked for (its players' goals, red or yellow cards), if one is. */
    JsonObject globalStandings(Req r) {
        String sc = sc(r), stat = r.b("stat_id");
        List<Data.Row> rows = new ArrayList<>(d.standings(sc, 0));
        Map<String, Integer> value = new LinkedHashMap<>();
        for (Data.Row row : rows) value.put(row.club, stat == null ? row.points() : clubStat(sc, row.club, stat));
        if (stat != null) rows.sort(Comparator.comparingInt((Data.Row row) -> value.get(row.club)).reversed());
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            Data.Row row = rows.get(i);
            out.add(J.o("id", row.club, "name", d.clubName(row.club), "image", r.img("clubs/club-" + row.club + ".png"),
                    "rank", String.valueOf(i + 1), "points", String.valueOf(row.points()), "matches_played", String.valueOf(row.played),
                    "matches_won", String.valueOf(row.won), "matches_lost", String.valueOf(row.lost),
                    "matches_drawn", String.valueOf(row.drawn), "goal_difference", String.valueOf(row.diff()),
                    "value", String.valueOf(value.get(row.club))));
        }
        return Api.ok(J.o("standing", out));
    }

    private int clubStat(String sc, String club, String stat) {
        int v = 0;
        for (String id : d.squad(club)) v += Data.statValue(d.playerStats(id, sc), stat);
        return v;
    }

    private JsonObject matchResult(Req r, JsonObject m) {
        if (m == null) return null;
        int hg = Data.goals(m, "h"), ag = Data.goals(m, "a");
        boolean played = Data.played(m);
        JsonObject home = api.team(r, Data.s(m, "home")), away = api.team(r, Data.s(m, "away"));
        return J.o("id", Data.s(m, "id"), "match_date_time", d.dateTime(Data.i(m, "day"), Data.s(m, "time")),
                "home_team", J.o("id", home.get("id"), "name", home.get("name"), "image", home.get("image")),
                "away_team", J.o("id", away.get("id"), "name", away.get("name"), "image", away.get("image")),
                "home_team_goal_count", played ? String.valueOf(hg) : null, "away_team_goal_count", played ? String.valueOf(ag) : null,
                "team_won_id", played && hg != ag ? Data.s(m, hg > ag ? "home" : "away") : null, "won_type", played ? (hg == ag ? 0 : 1) : null);
    }

    JsonObject teamStandings(Req r) {
        String sc = sc(r);
        JsonObject comp = d.competitions.get(sc);
        List<Data.Row> rows = d.standings(sc, 0);
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            Data.Row row = rows.get(i);
            JsonArray form = new JsonArray();
            List<String[]> recent = new ArrayList<>(row.form);
            for (String[] f : recent.subList(Math.max(0, recent.size() - 5), recent.size())) {
                form.add(J.o("result", f[0], "opponent", J.o("name", d.clubName(f[1]), "image", r.img("clubs/club-" + f[1] + ".png"))));
            }
            JsonObject last = null, next = null;
            for (JsonObject m : d.matchesOf(sc)) {
                if (!Data.involves(m, row.club)) continue;
                if (Data.played(m)) last = m; else if (next == null) next = m;
            }
            out.add(J.o("id", row.club, "rank", String.valueOf(i + 1), "name", d.clubName(row.club),
                    "team_image", r.img("clubs/club-" + row.club + ".png"), "matches_played", String.valueOf(row.played),
                    "matches_won", String.valueOf(row.won), "matches_drawn", String.valueOf(row.drawn),
                    "matches_lost", String.valueOf(row.lost), "goal_difference", String.valueOf(row.diff()),
                    "points", String.valueOf(row.points()), "group_name", Data.s(comp, "name"), "form_guide", form,
                    "recent_result", matchResult(r, last), "next_fixture", matchResult(r, next)));
        }
        return Api.ok(J.o("standing", out));
    }

    JsonObject playOffs(Req r) {
        String sc = sc(r);
        JsonObject comp = d.competitions.get(sc);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : d.matchesOf(sc)) if (m.has("po")) list.add(m);
        String image = Data.s(comp, "standing_image");
        return Api.ok(J.o("matches", api.matches(r, list), "standing_image", image == null ? null : r.img("standings/" + image + ".png")));
    }

    JsonObject standingHistory(Req r) {
        String sc = sc(r);
        JsonObject comp = d.competitions.get(sc);
        int lastWeek = 0;
        for (JsonObject m : d.matchesOf(sc)) if (Data.played(m)) lastWeek = Math.max(lastWeek, Data.i(m, "week"));
        if (comp == null || lastWeek == 0) return Api.fail("No standings history for this competition yet.");
        List<String> clubs = new ArrayList<>();
        JsonElement ids = r.body.get("club_ids");
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) if (!e.isJsonNull()) clubs.add(e.getAsString());
        if (clubs.isEmpty()) clubs = Data.strings(comp, "clubs");
        JsonArray out = new JsonArray();
        for (String club : clubs) {
            if (!d.clubs.containsKey(club)) continue;
            JsonArray standing = new JsonArray();
            for (int w = 1; w <= lastWeek; w++) {
                List<Data.Row> rows = d.standings(sc, w);
                for (int i = 0; i < rows.size(); i++) if (rows.get(i).club.equals(club)) standing.add(J.o("week", w, "rank", i + 1));
            }
            out.add(J.o("club_id", club, "color", Data.s(d.clubs.get(club), "color"), "standing", standing));
        }
        return Api.ok(J.o("clubs", out));
    }

    JsonObject seasons(Req r) {
        JsonArray seasons = new JsonArray();
        String current = null;
        for (JsonObject s : Data.list(d.league, "seasons")) {
            JsonArray comps = new JsonArray();
            for (JsonObject c : Data.list(s, "competitions")) {
                String id = Data.s(c, "id");
                if (current == null && Data.i(s, "current") == 1) current = id;
                comps.add(J.o("id", id, "name", Data.s(c, "name"), "image", r.img("competitions/" + id + ".png"),
                        "dark_image", r.img("competitions/" + id + "-dark.png"), "season_id", Data.i(s, "id"),
                        "type", Data.i(c, "type"), "fanet_only", Data.i(c, "fanet_only"), "display_order", Data.i(c, "display_order")));
            }
            seasons.add(J.o("id", Data.i(s, "id"), "name", Data.s(s, "name"), "current", Data.i(s, "current"),
                    "start_date", Data.s(s, "start_date"), "end_date", Data.s(s, "end_date"), "fa_season_id", Data.s(s, "fa_season_id"),
                    "competition", comps));
        }
        String asked = r.q("seasonCompetitionId");
        String active = asked != null && d.competitions.containsKey(asked) ? asked : current;
        JsonArray stats = new JsonArray(), playerStats = new JsonArray();
        for (JsonObject t : Data.list(d.league, "team_stat_types")) stats.add(J.o("id", Data.i(t, "id"), "name", Data.s(t, "name")));
        for (JsonObject t : Data.list(d.league, "player_stat_types")) playerStats.add(J.o("id", Data.i(t, "id"), "name", Data.s(t, "name")));
        return Api.ok(J.o("seasons", seasons, "stats", stats, "player_stats", playerStats,
                "active_competetion", J.o("season_competition_id", active, "week_number", d.currentWeek(active))));
    }

    // ---- stadiums ----

    JsonObject stadiums(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject s : d.stadiums.values()) {
            String club = null;
            for (JsonObject c : d.clubs.values()) if (Data.s(s, "id").equals(Data.s(c, "stadium"))) club = Data.s(c, "id");
            out.add(J.o("id", Data.s(s, "id"), "stadium_name", Data.s(s, "name"), "latitude", s.get("latitude"),
                    "longitude", s.get("longitude"), "location", Data.s(s, "location"),
                    "city", J.o("id", Data.s(s, "city_id"), "name", Data.s(s, "city")),
                    "team", club == null ? null : J.o("id", club, "name", d.clubName(club), "image", r.img("clubs/club-" + club + ".png"))));
        }
        return Api.ok(J.o("stadium", out));
    }

    JsonObject stadiumDetails(Req r, String id) {
        JsonObject s = d.stadiums.get(id);
        if (s == null) return Api.fail("Unknown stadium.");
        JsonArray amenities = new JsonArray();
        for (String a : Data.strings(s, "amenities")) amenities.add(J.o("name", a, "icon", r.img("amenities/" + a + ".png")));
        return Api.ok(J.o("stadium", J.o("id", id, "stadium_name", Data.s(s, "name"),
                "city", J.o("id", Data.s(s, "city_id"), "name", Data.s(s, "city")), "build_in", Data.s(s, "build_in"),
                "capacity", Data.s(s, "capacity"), "pitch_size", Data.s(s, "pitch_size"), "location", Data.s(s, "location"),
                "stadium_guide", r.base + "/pages/" + r.lang() + "/stadium-guide/" + id,
                "ticket_link", r.base + "/pages/" + r.lang() + "/" + Data.s(s, "ticket_link"), "amenities", amenities,
                "latitude", s.get("latitude"), "longitude", s.get("longitude"), "plan_your_visit", Data.s(s, "plan_your_visit"),
                "stadium_tour", Data.s(s, "stadium_tour"), "food_beverages", Data.s(s, "food_beverages"),
                "attraction", s.get("attraction"), "image", r.img("stadiums/" + id + ".png"))));
    }
}
