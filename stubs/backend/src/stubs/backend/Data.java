// Stand-in for the league's REST backend: the invented data set (stubs/backend/data/*.json)
// and what is derived from it (scores, standings, player and club statistics).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the league and content JSON data sets, from the class path first and otherwise from a
 * folder under the working directory, and indexes clubs, players, managers, stadiums, matches,
 * season competitions and countries by their id. Results are derived on request: scores come from
 * goal events, standings are tallied from played matches and sorted by points, goal difference,
 * goals scored and club name, and player statistics come from a match's substitutions, cards and
 * goals, with the first six of a squad taken as starters. Numeric dates are day offsets from the
 * date on which the object is built.
 */
final class Data {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    final JsonObject league;
    final JsonObject content;
    /** Day 0 of the data set: match, news and poll dates are offsets in days from it. */
    final LocalDate today = LocalDate.now();

    final Map<String, JsonObject> clubs = new LinkedHashMap<>();
    final Map<String, JsonObject> players = new LinkedHashMap<>();
    final Map<String, JsonObject> managers = new LinkedHashMap<>();
    final Map<String, JsonObject> stadiums = new LinkedHashMap<>();
    final Map<String, JsonObject> matches = new LinkedHashMap<>();
    /** Season-competition id -> competition (with "season_id" added). */
    final Map<String, JsonObject> competitions = new LinkedHashMap<>();
    final Map<String, JsonObject> countries = new HashMap<>();

    Data() {
        league = load("league");
        content = load("content");
        for (JsonElement e : league.getAsJsonArray("clubs")) put(clubs, e);
        for (JsonElement e : league.getAsJsonArray("players")) put(players, e);
        for (JsonElement e : league.getAsJsonArray("managers")) put(managers, e);
        for (JsonElement e : league.getAsJsonArray("stadiums")) put(stadiums, e);
        for (JsonElement e : league.getAsJsonArray("matches")) put(matches, e);
        for (JsonElement s : league.getAsJsonArray("seasons")) {
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("competitions")) {
                c.getAsJsonObject().addProperty("season_id", s.getAsJsonObject().get("id").getAsInt());
                put(competitions, c);
            }
        }
        for (JsonElement e : content.getAsJsonObject("basic").getAsJsonArray("countries")) {
            countries.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
    }

    private static void put(Map<String, JsonObject> map, JsonElement e) {
        map.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
    }

    /** Reads backend-data/NAME.json from the class path, else stubs/backend/data/NAME.json. */
    static JsonObject load(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data/" + name + ".json")) {
            if (in != null) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read data set " + name, e);
        }
        Path path = Paths.get("stubs", "backend", "data", name + ".json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read data set " + path.toAbsolutePath(), e);
        }
    }

    // ---- small accessors ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement a = o == null ? null : o.get(key);
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement a = o == null ? null : o.get(key);
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    String dateTime(int dayOffset, String time) {
        return today.plusDays(dayOffset).format(DATE) + " " + (time == null ? "00:00:00" : time);
    }

    /** A date that is either fixed ("2024-02-01") or a day offset ("-5") in the data set, sent with its time as the app reads it. */
    String date(String value) {
        if (value != null && value.matches("-?\\d+")) return dateTime(Integer.parseInt(value), null);
        return value == null ? null : value + " 00:00:00";
    }

    String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    // ---- matches ----

    static String status(JsonObject m) {
        return s(m, "status");
    }

    static boolean played(JsonObject m) {
        return "played".equals(status(m));
    }

    static boolean live(JsonObject m) {
        return "live".equals(status(m));
    }

    /** Goals of one side ("h" or "a"), counted from the goal events. Own goals count for the other side. */
    static int goals(JsonObject m, String side) {
        int n = 0;
        for (JsonElement e : events(m, "goals")) {
            JsonArray ev = e.getAsJsonArray();
            boolean own = "OG".equals(ev.get(4).getAsString());
            if (ev.get(1).getAsString().equals(side) != own) n++;
        }
        return n;
    }

    /** A match's event list ("goals", "cards" or "subs"); a match that started as upcoming has none. */
    static JsonArray events(JsonObject m, String kind) {
        JsonArray a = m.getAsJsonArray(kind);
        return a == null ? new JsonArray() : a;
    }

    List<JsonObject> matchesOf(String sc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : matches.values()) if (sc == null || sc.equals(s(m, "sc"))) out.add(m);
        out.sort(Comparator.comparing((JsonObject m) -> i(m, "day")).thenComparing(m -> s(m, "time")));
        return out;
    }

    static boolean involves(JsonObject m, String club) {
        return club.equals(s(m, "home")) || club.equals(s(m, "away"));
    }

    /** The week that the competition is on: the live or next match's week, else the last one played. */
    int currentWeek(String sc) {
        int last = 1;
        for (JsonObject m : matchesOf(sc)) {
            if (!played(m)) return i(m, "week");
            last = i(m, "week");
        }
        return last;
    }

    List<String> squad(String club) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : players.values()) if (club.equals(s(p, "club"))) out.add(s(p, "id"));
        return out;
    }

    /** Starters are the first six of the squad; the rest sit on the bench. */
    List<String> starters(String club) {
        List<String> sq = squad(club);
        return sq.subList(0, Math.min(6, sq.size()));
    }

    // ---- standings ----

    static final class Row {
        final String club;
        int played, won, drawn, lost, goalsFor, goalsAgainst, cleanSheets, yellow;
        final List<String[]> form = new ArrayList<>(); // result, opponent id, match id
        Row(String club) { this.club = club; }
        int points() { return won * 3 + drawn; }
        int diff() { return goalsFor - goalsAgainst; }
    }

    /** Standings of a competition after matches up to and including the given week (0 = all). */
    List<Row> standings(String sc, int uptoWeek) {
        Map<String, Row> rows = new LinkedHashMap<>();
        JsonObject comp = competitions.get(sc);
        if (comp == null) return new ArrayList<>();
        for (String c : strings(comp, "clubs")) rows.put(c, new Row(c));
        for (JsonObject m : matchesOf(sc)) {
            if (!played(m) || (uptoWeek > 0 && i(m, "week") > uptoWeek)) continue;
            Row h = rows.computeIfAbsent(s(m, "home"), Row::new);
            Row a = rows.computeIfAbsent(s(m, "away"), Row::new);
            int hg = goals(m, "h"), ag = goals(m, "a");
            tally(h, hg, ag, s(m, "away"), s(m, "id"));
            tally(a, ag, hg, s(m, "home"), s(m, "id"));
            for (JsonElement e : events(m, "cards")) {
                (e.getAsJsonArray().get(1).getAsString().equals("h") ? h : a).yellow++;
            }
        }
        List<Row> out = new ArrayList<>(rows.values());
        out.sort(Comparator.comparingInt(Row::points).reversed().thenComparing(Comparator.comparingInt(Row::diff).reversed())
                .thenComparing(Comparator.comparingInt((Row r) -> r.goalsFor).reversed()).thenComparing(r -> clubName(r.club)));
        return out;
    }

    private static void tally(Row r, int gf, int ga, String opponent, String matchId) {
        r.played++;
        r.goalsFor += gf;
        r.goalsAgainst += ga;
        if (ga == 0) r.cleanSheets++;
        String result = gf > ga ? "W" : gf < ga ? "L" : "D";
        if (gf > ga) r.won++; else if (gf < ga) r.lost++; else r.drawn++;
        r.form.add(new String[]{result, opponent, matchId});
    }

    String clubName(String id) {
        JsonObject c = clubs.get(id);
        return c == null ? "" : s(c, "name");
    }

    // ---- player statistics ----

    static final class PlayerStats {
        int goals, assists, yellow, red, matches, minutes, ownGoals;
    }

    /** Statistics of one player over the played matches of a competition (null = all competitions). */
    PlayerStats playerStats(String playerId, String sc) {
        PlayerStats st = new PlayerStats();
        JsonObject p = players.get(playerId);
        if (p == null) return st;
        String club = s(p, "club");
        for (JsonObject m : matchesOf(sc)) {
            if (!played(m) || !involves(m, club)) continue;
            addMatch(st, m, playerId, club);
        }
        return st;
    }

    /** Adds one match's events of a player to the statistics (also used for live matches). */
    void addMatch(PlayerStats st, JsonObject m, String playerId, String club) {
        String side = club.equals(s(m, "home")) ? "h" : "a";
        boolean starter = starters(club).contains(playerId);
        int end = live(m) ? i(m, "minute") : 90;
        int on = starter ? 0 : -1, off = end;
        for (JsonElement e : events(m, "subs")) {
            JsonArray ev = e.getAsJsonArray();
            if (!ev.get(1).getAsString().equals(side)) continue;
            if (ev.get(2).getAsString().equals(playerId)) on = ev.get(0).getAsInt();
            if (ev.get(3).getAsString().equals(playerId)) off = ev.get(0).getAsInt();
        }
        for (JsonElement e : events(m, "cards")) {
            JsonArray ev = e.getAsJsonArray();
            if (!ev.get(2).getAsString().equals(playerId)) continue;
            if (ev.get(3).getAsString().equals("RC")) { st.red++; off = Math.min(off, ev.get(0).getAsInt()); } else st.yellow++;
        }
        for (JsonElement e : events(m, "goals")) {
            JsonArray ev = e.getAsJsonArray();
            if (ev.get(2).getAsString().equals(playerId)) { if ("OG".equals(ev.get(4).getAsString())) st.ownGoals++; else st.goals++; }
            if (!ev.get(3).isJsonNull() && ev.get(3).getAsString().equals(playerId)) st.assists++;
        }
        if (on >= 0) { st.matches++; st.minutes += Math.max(0, off - on); }
    }

    static int statValue(PlayerStats st, String key) {
        switch (key) {
            case "goals": return st.goals;
            case "assists": return st.assists;
            case "yellow": case "yellowcard": return st.yellow;
            case "red": case "redcard": return st.red;
            case "minutes": return st.minutes;
            default: return st.matches;
        }
    }

    static int age(String dob) {
        try {
            return java.time.Period.between(LocalDate.parse(dob), LocalDate.now()).getYears();
        } catch (Exception e) {
            return 0;
        }
    }
}
