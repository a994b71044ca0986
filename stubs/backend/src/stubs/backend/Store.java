// Stand-in for the league's REST backend: the state that writes change, kept in memory (accounts,
// sessions, favourites, follows, votes, feedback, settings, alerts, devices, uploads, ratings).
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

final class Store {
    static final class User {
        String id, name, email, password, mobileCode, mobile, image, gender, dob, verificationToken;
        Integer nationality, emirate;
        int crest;
        boolean verified;
        final Map<String, String> socialIds = new LinkedHashMap<>();
        final Set<Integer> levels = new TreeSet<>();
        String[] favorite; // record id, team id
        final List<String[]> followings = new ArrayList<>();
        final Set<String> players = new LinkedHashSet<>();
        final List<String> compared = new ArrayList<>(); // most recent first
        final Set<String> alerts = new LinkedHashSet<>();
        final Set<String> devices = new LinkedHashSet<>();
        final List<JsonObject> notifications = new ArrayList<>();
        JsonObject settings;

        int completedLevel() {
            int max = 1;
            for (int l : levels) max = Math.max(max, l);
            return max;
        }
    }

    static final class Feedback {
        String id, userId, status = "draft";
        final List<String[]> media = new ArrayList<>(); // type, file name
        JsonObject form;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, JsonObject> deviceSettings = new HashMap<>();
    final Set<String> guestDevices = new LinkedHashSet<>();
    final Map<String, Feedback> feedback = new LinkedHashMap<>();
    final List<JsonObject> ratings = new ArrayList<>();
    /** Match id -> live node (a JSON string) as the live feed last wrote it. */
    final Map<String, JsonElement> liveNodes = new HashMap<>();
    /** Month poll id -> user id -> vote body. */
    final Map<String, Map<String, JsonObject>> monthVotes = new HashMap<>();
    /** Month poll id -> person id -> points (seeded from the data set). */
    final Map<String, Map<String, Integer>> monthTally = new HashMap<>();
    /** Season poll id -> user id -> nominee id -> points. */
    final Map<String, Map<String, Map<String, Integer>>> seasonVotes = new HashMap<>();
    private int counter = 100;

    Store(Data data) {
        for (JsonObject u : Data.list(data.content, "users")) {
            User user = new User();
            user.id = Data.s(u, "id");
            user.name = Data.s(u, "name");
            user.email = Data.s(u, "email");
            user.password = Data.s(u, "password");
            user.mobileCode = Data.s(u, "mobile_code");
            user.mobile = Data.s(u, "mobile");
            user.verified = u.get("verified").getAsBoolean();
            user.verificationToken = UUID.randomUUID().toString();
            for (int l = 1; l <= Data.i(u, "completed_level"); l++) user.levels.add(l);
            user.gender = Data.s(u, "gender");
            user.dob = Data.s(u, "dob");
            if (u.has("nationality")) user.nationality = Data.i(u, "nationality");
            if (u.has("emirate")) user.emirate = Data.i(u, "emirate");
            if (u.has("favorite")) user.favorite = new String[]{nextId("fv"), Data.s(u, "favorite")};
            for (String t : Data.strings(u, "followings")) user.followings.add(new String[]{nextId("fl"), t});
            user.players.addAll(Data.strings(u, "players"));
            users.put(user.id, user);
        }
        for (JsonObject poll : Data.list(data.content.getAsJsonObject("voting"), "month_polls")) {
            Map<String, Integer> tally = new HashMap<>();
            JsonObject seed = poll.getAsJsonObject("tally");
            if (seed != null) for (Map.Entry<String, JsonElement> e : seed.entrySet()) tally.put(e.getKey(), e.getValue().getAsInt());
            monthTally.put(Data.s(poll, "id"), tally);
        }
    }

    String nextId(String prefix) {
        return prefix + (++counter);
    }

    User byEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (email.trim().equalsIgnoreCase(u.email)) return u;
        return null;
    }

    User bySocial(String type, String socialId) {
        if (socialId == null) return null;
        for (User u : users.values()) if (socialId.equals(u.socialIds.get(type))) return u;
        return null;
    }

    User byToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    User byVerificationToken(String token) {
        for (User u : users.values()) if (token != null && token.equals(u.verificationToken)) return u;
        return null;
    }

    String openSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    User newUser() {
        User u = new User();
        u.id = nextId("u");
        u.verificationToken = UUID.randomUUID().toString();
        u.levels.add(1);
        users.put(u.id, u);
        return u;
    }

    static JsonObject defaultSettings() {
        return BackendServer.J.o("language", "en", "appearance", "light", "notiSound", true,
                "notiClubUpcomGames", true, "notiClubAvailTickets", true, "kickOff", true, "halfTime", false,
                "fullTime", true, "redCard", false, "goals", true, "upcomingGamesForFavClub", true,
                "availableTicketsForFavClub", false, "userCompetitions", "21,22");
    }

    /** The settings of the user, or of the device for a guest. */
    JsonObject settingsOf(User u, String deviceId) {
        if (u != null) {
            if (u.settings == null) u.settings = defaultSettings();
            return u.settings;
        }
        return deviceSettings.computeIfAbsent(deviceId == null ? "guest" : deviceId, k -> defaultSettings());
    }
}
