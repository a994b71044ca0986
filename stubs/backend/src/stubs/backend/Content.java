// Stand-in for the league's REST backend: news, highlights, galleries, share links, pages, FAQ,
// contacts, social wall, voting (month and season awards) and feedback.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.backend.BackendServer.J;
import stubs.backend.BackendServer.Part;
import stubs.backend.BackendServer.Req;
import stubs.backend.Store.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Content {
    private final Api api;
    private final Data d;
    private final Store st;
    private final JsonObject voting;

    Content(Api api) {
        this.api = api;
        this.d = api.d;
        this.st = api.st;
        this.voting = d.content.getAsJsonObject("voting");
    }

    private List<JsonObject> items(String kind) {
        List<JsonObject> list = Data.list(d.content, kind);
        list.sort((a, b) -> Data.i(b, "day") - Data.i(a, "day"));
        return list;
    }

    private JsonObject find(String kind, String id) {
        for (JsonObject o : Data.list(d.content, kind)) if (id.equals(Data.s(o, "id"))) return o;
        return null;
    }

    private String date(JsonObject o) {
        return d.dateTime(Data.i(o, "day"), "10:00:00");
    }

    private static JsonObject url(Req r) {
        String i = r.base + "/images/";
        return J.o("cover_image", i + "news", "news", J.o("cover_image", i + "news"), "highlight", J.o("cover_image", i + "highlights"),
                "gallery", J.o("thumb", i + "gallery", "cover_image", i + "gallery"), "advertisement", J.o("thumb", i + "ads"),
                "fantasypost", J.o("thumb", i + "fantasy"));
    }

    /** PLNews; cover_image is a file name under url.news.cover_image, or absolute. */
    private JsonObject news(Req r, JsonObject n, boolean absolute) {
        String id = Data.s(n, "id");
        return J.o("id", id, "type", Data.s(n, "type"), "header", Data.s(n, "header"),
                "cover_image", absolute ? r.img("news/" + id + ".png") : id + ".png", "published_date", date(n),
                "category_id", Data.s(n, "category"));
    }

    private JsonObject highlight(Req r, JsonObject h, boolean absolute) {
        String id = Data.s(h, "id");
        return J.o("id", id, "type", "video", "header", Data.s(h, "header"),
                "cover_image", absolute ? r.img("highlights/" + id + ".png") : id + ".png", "published_date", date(h), "video", Data.s(h, "file"));
    }

    private JsonObject galleryItem(Req r, JsonObject g) {
        String id = Data.s(g, "id");
        return J.o("id", id, "type", "image", "header", Data.s(g, "header"), "thumb", id + "-1.png", "file", id + "-1.png",
                "published_date", date(g), "cover", J.o("gallery_id", id, "type", "image", "thumb", id + "-1.png", "file", id + "-1.png", "is_cover", 1));
    }

    private JsonObject addItem(Req r, JsonObject a) {
        String id = Data.s(a, "id");
        return J.o("id", id, "header", Data.s(a, "header"), "content", Data.s(a, "content"), "published_date", date(a),
                "external_link", Data.s(a, "external_link"), "cover", J.o("thumb", id + ".png", "file", id + ".png", "type", "image"));
    }

    private JsonArray categories(Req r, List<JsonObject> news) {
        JsonArray out = new JsonArray();
        for (JsonObject c : Data.list(d.content, "news_categories")) {
            JsonArray list = new JsonArray();
            for (JsonObject n : news) if (Data.s(c, "id").equals(Data.s(n, "category"))) list.add(news(r, n, false));
            if (list.size() > 0) out.add(J.o("id", Data.s(c, "id"), "header", Data.s(c, "header"), "news", list));
        }
        return out;
    }

    private static boolean tagged(JsonObject o, String key, List<String> ids) {
        if (ids.isEmpty()) return true;
        for (String v : Data.strings(o, key)) if (ids.contains(v)) return true;
        String single = key.equals("matches") ? Data.s(o, "match") : null;
        return single != null && ids.contains(single);
    }

    JsonObject news(Req r) {
        List<String> types = League.ids(r.q("content")), clubs = League.ids(r.q("club"));
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject n : items("news")) if ((types.isEmpty() || types.contains(Data.s(n, "type"))) && tagged(n, "clubs", clubs)) news.add(n);
        JsonArray latest = new JsonArray(), featured = new JsonArray(), highlights = new JsonArray(), gallery = new JsonArray();
        for (JsonObject n : news) {
            latest.add(news(r, n, false));
            if (n.get("featured").getAsBoolean()) featured.add(news(r, n, false));
        }
        if (types.isEmpty() || types.contains("video")) for (JsonObject h : items("highlights")) if (tagged(h, "clubs", clubs)) highlights.add(highlight(r, h, false));
        if (types.isEmpty() || types.contains("image")) for (JsonObject g : items("galleries")) if (tagged(g, "clubs", clubs)) gallery.add(galleryItem(r, g));
        JsonArray ads = new JsonArray(), fantasy = new JsonArray();
        for (JsonObject a : items("advertisements")) ads.add(addItem(r, a));
        for (JsonObject f : items("fantasyposts")) fantasy.add(addItem(r, f));
        return Api.ok(J.o("latest", latest, "featured", featured, "highlights", highlights, "advertisements", ads,
                "fantasyposts", fantasy, "categories", categories(r, news), "gallery", gallery, "url", url(r)));
    }

    /** news-and-gallery-by-module/{teams|players|matches}/{id}/{all|news|gallery|video} and match-news/{id}. */
    JsonObject moduleNews(Req r, String module, String id, String type) {
        String key = module.startsWith("team") || module.startsWith("club") ? "clubs" : module.startsWith("player") ? "players" : "matches";
        List<String> ids = new ArrayList<>();
        ids.add(id);
        List<JsonObject> news = new ArrayList<>();
        boolean all = type == null || type.equals("all");
        for (JsonObject n : items("news")) if (tagged(n, key, ids) && (all || type.equals("news") || type.equals(Data.s(n, "type")))) news.add(n);
        JsonArray latest = new JsonArray(), gallery = new JsonArray(), highlights = new JsonArray();
        for (JsonObject n : news) latest.add(news(r, n, false));
        if (all || type.equals("gallery") || type.equals("image")) {
            for (JsonObject g : items("galleries")) if (!key.equals("players") && tagged(g, key, ids)) gallery.add(galleryItem(r, g));
        }
        if (all || type.equals("video")) {
            for (JsonObject h : items("highlights")) if (!key.equals("players") && tagged(h, key, ids)) highlights.add(highlight(r, h, false));
        }
        return Api.ok(J.o("latest", latest, "news", latest, "categories", categories(r, news), "gallery", gallery,
                "highlights", highlights, "url", url(r)));
    }

    /** PLClubDetailsResponse.Latest items of a club or player (cover_image under url.news.cover_image). */
    JsonArray latest(Req r, String key, String id) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        JsonArray out = new JsonArray();
        for (JsonObject n : items("news")) {
            if (tagged(n, key, ids)) out.add(J.o("id", Data.s(n, "id"), "cover_image", Data.s(n, "id") + ".png",
                    "published_date", date(n), "header", Data.s(n, "header"), "type", Data.s(n, "type")));
        }
        return out;
    }

    JsonObject newsDetails(Req r, String id, boolean isHighlight) {
        JsonObject n = find(isHighlight ? "highlights" : "news", id);
        if (n == null) return Api.fail(isHighlight ? "Unknown highlight." : "Unknown news item.");
        JsonArray medias = new JsonArray();
        if (isHighlight) {
            String file = Data.s(n, "file");
            medias.add(J.o("id", id + "-v", "type", file.startsWith("https://video.league.example/watch") ? "video_url" : "video",
                    "thumb", r.img("highlights/" + id + ".png"), "file", file));
        } else {
            int k = 0;
            for (JsonElement e : n.getAsJsonArray("medias")) {
                String type = e.getAsJsonArray().get(0).getAsString(), file = e.getAsJsonArray().get(1).getAsString();
                medias.add(J.o("id", id + "-m" + (++k), "type", type, "thumb", r.img("news/" + id + "-" + k + ".png"),
                        "file", type.equals("image") ? r.img("news/" + file + ".png") : file));
            }
        }
        JsonObject category = null;
        for (JsonObject c : Data.list(d.content, "news_categories")) {
            if (Data.s(c, "id").equals(Data.s(n, "category"))) category = J.o("id", Data.s(c, "id"), "title", Data.s(c, "header"));
        }
        JsonArray related = new JsonArray();
        for (JsonObject o : items("news")) {
            if (!Data.s(o, "id").equals(id) && (Data.s(o, "category") != null && Data.s(o, "category").equals(Data.s(n, "category"))
                    || tagged(o, "clubs", Data.strings(n, "clubs")))) related.add(news(r, o, true));
        }
        String type = isHighlight ? "HIGHLIGHTS" : "NEWS";
        return Api.ok(J.o("id", id, "type", isHighlight ? "video" : Data.s(n, "type"), "header", Data.s(n, "header"),
                "content", Data.s(n, "content"), "published_date", date(n),
                "share_url", r.base + "/pages/share?type=" + type + "&id=" + id,
                "cover_image", r.img((isHighlight ? "highlights/" : "news/") + id + ".png"), "category", category,
                "medias", medias, "related_news", related));
    }

    JsonObject gallery(Req r, String id) {
        JsonObject g = find("galleries", id);
        if (g == null) return Api.fail("Unknown gallery.");
        JsonArray medias = new JsonArray();
        for (int k = 1; k <= Data.i(g, "medias"); k++) {
            String img = r.img("gallery/" + id + "-" + k + ".png");
            medias.add(J.o("file", img, "thumb", img, "type", "image", "gallery_id", id, "is_cover", k == 1 ? 1 : 0));
        }
        String cover = r.img("gallery/" + id + "-1.png");
        return Api.ok(J.o("id", id, "header", Data.s(g, "header"), "content", "<p>" + Data.s(g, "header") + "</p>",
                "published_date", date(g), "cover", J.o("gallery_id", id, "type", "image", "thumb", cover, "file", cover, "is_cover", 1),
                "medias", medias));
    }

    JsonObject shareLink(Req r) {
        String id = r.q("id"), type = r.q("type");
        if (id == null || type == null) return Api.fail("The id and type are required.");
        String t = type.toUpperCase();
        if (t.equals("CLUB")) t = "TEAM";
        String link = r.base + "/pages/share?type=" + t + "&id=" + id + (r.q("season_competition_id") != null ? "&scId=" + r.q("season_competition_id") : "");
        return Api.ok(J.o("url", link));
    }

    JsonObject pages(Req r) {
        String category = r.q("category");
        JsonArray pages = new JsonArray();
        for (JsonObject p : Data.list(d.content, "pages")) {
            if (category == null || category.equalsIgnoreCase(Data.s(p, "category"))) {
                pages.add(J.o("id", Data.s(p, "id"), "pageTitle", Data.s(p, "title"), "slug", Data.s(p, "slug")));
            }
        }
        return Api.ok(J.o("pages", pages, "url", r.base + "/pages/" + r.lang()));
    }

    JsonObject about(Req r) {
        JsonObject a = d.content.getAsJsonObject("about").deepCopy();
        JsonArray partners = new JsonArray();
        for (String p : Data.strings(a, "partners")) partners.add(r.img("partners/" + p + ".png"));
        a.add("partners", partners);
        return Api.ok(a);
    }

    JsonObject faq() {
        JsonArray out = new JsonArray();
        for (JsonObject c : Data.list(d.content, "faq")) {
            JsonArray qa = new JsonArray();
            int k = 0;
            for (JsonElement e : c.getAsJsonArray("items")) {
                qa.add(J.o("id", Data.s(c, "id") + "-" + (++k), "faqQuestion", e.getAsJsonArray().get(0).getAsString(),
                        "faqAnswer", e.getAsJsonArray().get(1).getAsString()));
            }
            out.add(J.o("id", Data.s(c, "id"), "categoryName", Data.s(c, "category"), "faq", qa));
        }
        return Api.ok(J.o("faq", out));
    }

    JsonObject contacts() {
        return Api.ok(d.content.get("contacts"));
    }

    JsonObject socialWall(Req r) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : d.content.getAsJsonObject("social_wall").entrySet()) {
            JsonObject w = e.getValue().getAsJsonObject();
            String pf = e.getKey();
            JsonArray content = new JsonArray();
            for (JsonObject c : Data.list(w, "content")) {
                String img = r.img("social/" + Data.s(c, "id") + ".png");
                content.add(J.o("id", Data.s(c, "id"), "title", Data.s(c, "title"), "description", Data.s(c, "description"),
                        "published_at", date(c), "type", Data.s(c, "type"), "file", img, "url", Data.s(c, "url"),
                        "thumbnails", J.o("default", J.o("url", img, "width", 96, "height", 96))));
            }
            String avatar = r.img("social/" + pf + "-avatar.png");
            out.add(pf, J.o("platform", pf, "user", J.o("title", Data.s(w, "title"), "image", avatar, "followers", Data.s(w, "followers"),
                    "url", Data.s(w, "url"), "thumbnails", J.o("default", J.o("url", avatar, "width", 96, "height", 96))), "content", content));
        }
        return Api.ok(out);
    }

    // ---- voting ----

    private JsonObject person(String id) {
        JsonObject p = d.players.get(id);
        return p != null ? p : d.managers.get(id);
    }

    /** PLNomineesResponse.Nominee. */
    private JsonObject nominee(Req r, String poll, String personId, Integer points) {
        JsonObject p = person(personId);
        JsonObject c = d.countries.get(Data.s(p, "country"));
        String club = Data.s(p, "club");
        return J.o("id", poll + "-" + personId, "person_id", personId, "name", Data.s(p, "nick_name"), "full_name", Data.s(p, "full_name"),
                "big_image", r.img("players/" + personId + "-big.png"), "small_image", r.img("players/" + personId + ".png"),
                "club_image", r.img("clubs/club-" + club + ".png"), "country_name", Data.s(c, "name"),
                "flag", r.img("flags/" + Data.s(c, "id") + ".png"), "points", points);
    }

    private JsonObject monthPoll(String id) {
        for (JsonObject p : Data.list(voting, "month_polls")) {
            if (id == null ? p.get("active").getAsBoolean() : id.equals(Data.s(p, "id"))) return p;
        }
        return null;
    }

    private static final String[][] MONTH_CATS = {{"coach", "best_coach", "coach"}, {"goalkeeper", "best_goalkeeper", "goalkeeper"},
            {"player", "best_player", "player"}};

    JsonObject winners(Req r) {
        User u = api.optUser(r);
        JsonObject active = monthPoll(null);
        JsonArray winners = new JsonArray();
        List<JsonObject> polls = Data.list(voting, "month_polls");
        for (int i = polls.size() - 1; i >= 0; i--) {
            JsonObject poll = polls.get(i);
            if (poll.get("active").getAsBoolean()) continue;
            String pid = Data.s(poll, "id");
            Map<String, Integer> tally = st.monthTally.get(pid);
            JsonArray list = new JsonArray();
            for (String[] cat : MONTH_CATS) {
                List<String> noms = Data.strings(poll.getAsJsonObject("nominees"), cat[0]);
                int total = 0;
                String best = null;
                for (String n : noms) {
                    int v = tally.getOrDefault(n, 0);
                    total += v;
                    if (best == null || v > tally.getOrDefault(best, 0)) best = n;
                }
                if (best == null) continue;
                JsonObject w = nominee(r, pid, best, null);
                w.addProperty("position", cat[2]);
                w.addProperty("status", "winner");
                w.addProperty("percentage", total == 0 ? 0.0 : Math.round(1000.0 * tally.getOrDefault(best, 0) / total) / 10.0);
                list.add(w);
            }
            winners.add(J.o("date", Data.s(poll, "date"), "competition_winner", list));
        }
        JsonObject activePoll = active == null ? null : J.o("competition_id", Data.s(active, "id"),
                "start_date", d.date(Data.s(active, "start_date")), "end_date", d.date(Data.s(active, "end_date")),
                "is_user_voted", u != null && st.monthVotes.getOrDefault(Data.s(active, "id"), new HashMap<>()).containsKey(u.id));
        return Api.ok(J.o("active_poll", activePoll, "winners", winners));
    }

    JsonObject nominees(Req r) {
        JsonObject poll = monthPoll(r.q("man_of_month_competition_id"));
        if (poll == null) return Api.fail("Unknown poll.");
        String pid = Data.s(poll, "id");
        JsonObject out = J.o("start_date", d.date(Data.s(poll, "start_date")), "end_date", d.date(Data.s(poll, "end_date")));
        for (String[] cat : MONTH_CATS) {
            JsonArray list = new JsonArray();
            for (String n : Data.strings(poll.getAsJsonObject("nominees"), cat[0])) list.add(nominee(r, pid, n, null));
            out.add(cat[1], list);
        }
        return Api.ok(out);
    }

    JsonObject voteMonth(Req r) {
        User u = api.user(r);
        JsonObject poll = monthPoll(null);
        if (poll == null) return Api.fail("There is no open poll.");
        String pid = Data.s(poll, "id");
        Map<String, JsonObject> votes = st.monthVotes.computeIfAbsent(pid, k -> new HashMap<>());
        if (votes.containsKey(u.id)) return Api.fail("You have already voted in this poll.");
        Map<String, Integer> points = new HashMap<>();
        for (String[] cat : MONTH_CATS) {
            JsonElement list = r.body.get(cat[0]);
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return Api.fail("Please pick your nominees in every category.");
            List<String> noms = Data.strings(poll.getAsJsonObject("nominees"), cat[0]);
            Set<Integer> choices = new HashSet<>();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                String nid = Data.s(c, "id"), person = nid == null ? null : nid.substring(nid.indexOf('-') + 1);
                int choice = Data.i(c, "choice");
                if (person == null || !noms.contains(person) || choice < 1 || choice > 3 || !choices.add(choice)) {
                    return Api.fail("Invalid choice in the " + cat[0] + " category.");
                }
                points.put(person, 4 - choice);
            }
        }
        points.forEach((p, v) -> st.monthTally.get(pid).merge(p, v, Integer::sum));
        votes.put(u.id, r.body.deepCopy());
        return Api.ok(null, "Thank you for voting!");
    }

    JsonObject myMonthVote(Req r) {
        User u = api.user(r);
        JsonObject poll = monthPoll(r.q("man_of_month_competition_id"));
        if (poll == null) return Api.fail("Unknown poll.");
        String pid = Data.s(poll, "id");
        JsonObject vote = st.monthVotes.getOrDefault(pid, new HashMap<>()).get(u.id);
        if (vote == null) return Api.fail("You have not voted in this poll.");
        JsonObject out = J.o("announcement_date", d.date(Data.s(poll, "announcement_date")));
        for (String[] cat : MONTH_CATS) {
            List<JsonObject> picks = Data.list(vote, cat[0]);
            picks.sort((a, b) -> Data.i(a, "choice") - Data.i(b, "choice"));
            JsonArray list = new JsonArray();
            for (JsonObject c : picks) {
                String nid = Data.s(c, "id");
                JsonObject w = nominee(r, pid, nid.substring(nid.indexOf('-') + 1), null);
                w.addProperty("position", cat[2]);
                w.addProperty("status", "choice " + Data.i(c, "choice"));
                list.add(w);
            }
            out.add(cat[1], list);
        }
        return Api.ok(out);
    }

    private JsonObject seasonPoll(String id) {
        for (JsonObject p : Data.list(voting, "season_polls")) {
            if (id == null ? p.get("active").getAsBoolean() : id.equals(Data.s(p, "id"))) return p;
        }
        return null;
    }

    private JsonObject season(JsonObject poll) {
        return J.o("id", Data.s(poll, "id"), "name", Data.s(poll, "name"), "voting_start_dt", d.date(Data.s(poll, "voting_start_dt")),
                "voting_end_dt", d.date(Data.s(poll, "voting_end_dt")), "announcement_dt", d.date(Data.s(poll, "announcement_dt")));
    }

    JsonObject manOfSeason(Req r) {
        User u = api.optUser(r);
        JsonObject active = seasonPoll(null);
        JsonArray prev = new JsonArray();
        for (JsonObject poll : Data.list(voting, "season_polls")) {
            if (poll.get("active").getAsBoolean()) continue;
            JsonArray cats = new JsonArray();
            for (JsonObject c : Data.list(poll, "categories")) {
                String w = Data.s(c, "winner");
                JsonObject winner = null;
                if (w != null) {
                    JsonObject n = nominee(r, Data.s(poll, "id"), w, null);
                    winner = J.o("id", n.get("id"), "person_id", w, "full_name", n.get("full_name"), "big_image", n.get("big_image"),
                            "small_image", n.get("small_image"), "country_name", n.get("country_name"), "flag", n.get("flag"));
                }
                cats.add(J.o("id", Data.s(c, "id"), "name", Data.s(c, "name"), "person_type", Data.s(c, "person_type"),
                        "option_count", Data.i(c, "option_count"), "winner", winner));
            }
            prev.add(J.o("id", Data.s(poll, "id"), "name", Data.s(poll, "name"), "categories", cats));
        }
        JsonObject activePoll = active == null ? null : J.o("is_voted",
                u != null && st.seasonVotes.getOrDefault(Data.s(active, "id"), new HashMap<>()).containsKey(u.id), "season", season(active));
        return Api.ok(J.o("active_poll", activePoll, "prev_poll", prev));
    }

    JsonObject seasonNominees(Req r, String id, boolean mine) {
        JsonObject poll = seasonPoll(id);
        if (poll == null) return Api.fail("Unknown season poll.");
        String pid = Data.s(poll, "id");
        Map<String, Integer> votes = null;
        if (mine) {
            votes = st.seasonVotes.getOrDefault(pid, new HashMap<>()).get(api.user(r).id);
            if (votes == null) return Api.fail("You have not voted in this poll.");
        }
        JsonArray cats = new JsonArray();
        for (JsonObject c : Data.list(poll, "categories")) {
            JsonArray list = new JsonArray();
            for (String n : Data.strings(c, "nominees")) {
                String nid = pid + "-" + n;
                if (mine && !votes.containsKey(nid)) continue;
                list.add(nominee(r, pid, n, mine ? votes.get(nid) : null));
            }
            cats.add(J.o("id", Data.s(c, "id"), "name", Data.s(c, "name"), "person_type", Data.s(c, "person_type"),
                    "option_count", Data.i(c, "option_count"), "nominees", list));
        }
        JsonArray types = new JsonArray();
        for (JsonObject t : Data.list(voting, "user_types")) {
            types.add(J.o("id", Data.s(t, "id"), "name", Data.s(t, "name"), "is_open_vote", Data.i(t, "is_open_vote")));
        }
        return Api.ok(J.o("categories", cats, "season", season(poll), "user_types", mine ? null : types));
    }

    JsonObject voteSeason(Req r) {
        User u = api.user(r);
        JsonObject poll = seasonPoll(null);
        if (poll == null) return Api.fail("There is no open season poll.");
        String pid = Data.s(poll, "id");
        Map<String, Map<String, Integer>> votes = st.seasonVotes.computeIfAbsent(pid, k -> new HashMap<>());
        if (votes.containsKey(u.id)) return Api.fail("You have already voted in this poll.");
        JsonObject type = null;
        for (JsonObject t : Data.list(voting, "user_types")) if (Data.s(t, "id").equals(r.b("user_type_id"))) type = t;
        if (type == null) return Api.fail("Please choose who you vote as.");
        if (Data.i(type, "is_open_vote") != 1 && !Data.s(type, "password").equals(r.b("password"))) return Api.fail("The voting password is wrong.");
        Map<String, String> categoryOf = new HashMap<>();
        Map<String, Integer> limit = new HashMap<>(), used = new HashMap<>();
        for (JsonObject c : Data.list(poll, "categories")) {
            limit.put(Data.s(c, "id"), Data.i(c, "option_count"));
            for (String n : Data.strings(c, "nominees")) categoryOf.put(pid + "-" + n, Data.s(c, "id"));
        }
        Map<String, Integer> picks = new LinkedHashMap<>();
        JsonElement list = r.body.get("nominees");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return Api.fail("Please pick your nominees.");
        for (JsonElement e : list.getAsJsonArray()) {
            String nid = Data.s(e.getAsJsonObject(), "id");
            String cat = nid == null ? null : categoryOf.get(nid);
            if (cat == null) return Api.fail("Unknown nominee " + nid + ".");
            if (used.merge(cat, 1, Integer::sum) > limit.get(cat)) return Api.fail("Too many picks in one category.");
            picks.put(nid, Data.i(e.getAsJsonObject(), "points"));
        }
        votes.put(u.id, picks);
        return Api.ok(null, "Thank you for voting!");
    }

    // ---- feedback ----

    JsonObject feedbackCategories() {
        JsonArray out = new JsonArray();
        for (JsonObject c : Data.list(d.content, "feedback_categories")) out.add(J.o("id", Data.s(c, "id"), "categoryName", Data.s(c, "name")));
        return Api.ok(J.o("category", out));
    }

    JsonObject feedbackSubCategories(Req r) {
        String id = r.b("category");
        for (JsonObject c : Data.list(d.content, "feedback_categories")) {
            if (!Data.s(c, "id").equalsIgnoreCase(String.valueOf(id))) continue;
            JsonArray out = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("sub")) {
                out.add(J.o("id", e.getAsJsonArray().get(0).getAsString(), "SubcategoryName", e.getAsJsonArray().get(1).getAsString()));
            }
            return Api.ok(J.o("subcategory", out));
        }
        return Api.fail("Unknown feedback category.");
    }

    private Store.Feedback draft(Req r, boolean create) {
        String id = r.b("feedbackId", "feedback_id");
        Store.Feedback f = id == null ? null : st.feedback.get(id);
        if (f == null && create) {
            f = new Store.Feedback();
            f.id = id != null ? id : st.nextId("fb");
            User u = api.optUser(r);
            f.userId = u == null ? null : u.id;
            st.feedback.put(f.id, f);
        }
        return f;
    }

    JsonObject feedbackMedia(Req r) {
        Part file = null;
        for (Part p : r.parts.values()) if (p.filename != null) file = p;
        if (file == null || file.bytes.length == 0) return Api.fail("No file was uploaded.");
        Store.Feedback f = draft(r, true);
        if (!"draft".equals(f.status)) return Api.fail("This feedback has already been sent.");
        String type = r.b("type");
        if (type == null) type = file.contentType != null && file.contentType.startsWith("video") ? "video" : "image";
        String name = st.nextId("media") + Api.ext(file.filename, type.equals("video") ? ".mp4" : ".jpg");
        st.uploads.put("feedback/" + f.id + "/" + name, file.bytes);
        f.media.add(new String[]{type, name});
        return Api.ok(J.o("feedbackId", f.id, "media", name, "mediaUrl", r.img("feedback/" + f.id + "/" + name), "type", type), "Uploaded");
    }

    JsonObject deleteFeedbackMedia(Req r) {
        Store.Feedback f = draft(r, false);
        String media = r.b("media");
        if (f == null || media == null) return Api.fail("Unknown media.");
        boolean removed = f.media.removeIf(m -> m[1].equals(media) || media.endsWith("/" + m[1]));
        if (!removed) return Api.fail("Unknown media.");
        st.uploads.remove("feedback/" + f.id + "/" + media);
        return Api.ok(null, "Removed");
    }

    JsonObject deleteFeedback(Req r) {
        Store.Feedback f = draft(r, false);
        if (f == null || !"draft".equals(f.status)) return Api.fail("Unknown feedback.");
        st.feedback.remove(f.id);
        for (String[] m : f.media) st.uploads.remove("feedback/" + f.id + "/" + m[1]);
        return Api.ok(null, "Removed");
    }

    JsonObject sendFeedback(Req r) {
        String text = r.b("feedback"), category = r.b("category"), email = r.b("email");
        if (text == null || text.trim().isEmpty()) return Api.fail("Please write your feedback.");
        if (category == null) return Api.fail("Please choose a category.");
        if (email != null && !email.isEmpty() && !Api.validEmail(email)) return Api.fail("Please enter a valid e-mail address.");
        String match = r.b("matchId", "match_id");
        if (match != null && !match.isEmpty() && !d.matches.containsKey(match)) return Api.fail("Unknown match.");
        Store.Feedback f = draft(r, true);
        f.form = r.body.deepCopy();
        f.status = "sent";
        return Api.ok(J.o("feedbackId", f.id), "Thank you for your feedback.");
    }

    JsonObject experience(Req r) {
        String overall = r.b("overall");
        if (overall == null) return Api.fail("Please rate your overall experience.");
        JsonObject rating = r.body.deepCopy();
        User u = api.optUser(r);
        if (u != null) rating.addProperty("user_id", u.id);
        rating.addProperty("created_at", d.now());
        st.ratings.add(rating);
        return Api.ok(null, "Thank you for rating the app.");
    }
}
