// Stand-in for the league's REST backend: the live-match tree that a Realtime Database stand-in
// reads (/live/...), and the HTML pages that the app opens in its web view (/pages/...).
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import stubs.backend.BackendServer.Req;
import stubs.backend.Store.User;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

final class Pages {
    private Pages() {
    }

    /** /live/.json, /live/matches.json, /live/matches/<third-party id>.json (".json" optional). */
    static JsonElement live(Api api, String path) {
        String p = path.substring("/live".length());
        if (p.endsWith(".json")) p = p.substring(0, p.length() - 5);
        String[] seg = p.replaceAll("^/+|/+$", "").split("/");
        JsonObject matches = new JsonObject();
        for (JsonObject m : api.d.matches.values()) {
            if (!Data.live(m) && !api.st.liveNodes.containsKey(Data.s(m, "id"))) continue;
            String node = BackendServer.GSON.toJson(api.league.liveModel(m));
            matches.addProperty(Api.optaId(m), node);
            matches.addProperty("fm-" + Data.s(m, "id"), node);
        }
        if (seg.length == 1 && seg[0].isEmpty()) {
            JsonObject root = new JsonObject();
            root.add("matches", matches);
            return root;
        }
        if (!seg[0].equals("matches")) return JsonNull.INSTANCE;
        if (seg.length == 1) return matches;
        JsonElement node = matches.get(seg[1]);
        if (node == null) return JsonNull.INSTANCE;
        if (seg.length == 2) return node;
        // Deeper paths read into the node.
        JsonElement e = com.google.gson.JsonParser.parseString(node.getAsString());
        for (int i = 2; i < seg.length && e != null && e.isJsonObject(); i++) e = e.getAsJsonObject().get(seg[i]);
        return e == null ? JsonNull.INSTANCE : e;
    }

    /** The match whose node /live/matches/<third-party id> names, or null. */
    private static JsonObject nodeMatch(Api api, String path) {
        String[] seg = path.substring("/live".length()).replaceAll("\\.json$", "").replaceAll("^/+|/+$", "").split("/");
        if (seg.length != 2 || !seg[0].equals("matches")) return null;
        for (JsonObject m : api.d.matches.values()) {
            if (seg[1].equals(Api.optaId(m)) || seg[1].equals("fm-" + Data.s(m, "id"))) return m;
        }
        return null;
    }

    /** Writes a match node as the live feed does; the match is live while its node says playing, else played. */
    static JsonElement putLive(Api api, String path, JsonElement value) {
        JsonObject m = nodeMatch(api, path);
        // This stub writes and returns the value only for a /live/matches/<id> path that names a
        // known match and only when the value is a JSON string, and gives null while writing
        // nothing otherwise, unlike a Realtime Database PUT, which stores any JSON value at any
        // path and returns it.
        if (m == null || !value.isJsonPrimitive()) return JsonNull.INSTANCE;
        JsonObject details = com.google.gson.JsonParser.parseString(value.getAsString()).getAsJsonObject()
                .getAsJsonObject("liveData").getAsJsonObject("matchDetails");
        m.addProperty("status", "playing".equalsIgnoreCase(Data.s(details, "matchStatus")) ? "live" : "played");
        api.st.liveNodes.put(Data.s(m, "id"), value);
        return value;
    }

    /** Removes a match node as the database's DELETE does; the match is again as its data set gives it. */
    static JsonElement deleteLive(Api api, String path) {
        JsonObject m = nodeMatch(api, path);
        // Only a /live/matches/<id> path that names a known match is removed here, and any other
        // path, such as /live or /live/matches, deletes nothing, unlike a Realtime Database
        // DELETE, which removes the whole subtree at the path.
        if (m == null) return JsonNull.INSTANCE;
        for (JsonObject given : Data.list(Data.load("league"), "matches")) {
            if (Data.s(given, "id").equals(Data.s(m, "id"))) m.addProperty("status", Data.s(given, "status"));
        }
        api.st.liveNodes.remove(Data.s(m, "id"));
        return JsonNull.INSTANCE;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px}</style></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String[] ok(String title, String body) {
        return new String[]{"text/html; charset=utf-8", html(title, body)};
    }

    /** /pages/<lang>/<slug...> and /pages/share; null when there is no such page. */
    static String[] page(Api api, Req r) {
        Data d = api.d;
        List<String> s = r.seg.subList(1, r.seg.size());
        if (s.isEmpty()) return null;
        if (s.get(0).equals("share")) {
            return ok("Open in the app", "<p>Shared " + esc(r.q("type")) + " " + esc(r.q("id")) + ". Open this link in the league app.</p>");
        }
        if (s.size() < 2) return null;
        String slug = s.get(1);
        for (JsonObject p : Data.list(d.content, "pages")) {
            if (slug.equals(Data.s(p, "slug"))) return ok(Data.s(p, "title"), "<p>" + esc(Data.s(p, "body")) + "</p>");
        }
        switch (slug) {
            case "get-live-match-widget": {
                JsonObject m = s.size() > 2 ? d.matches.get(s.get(2)) : null;
                if (m == null) return null;
                String score = Data.goals(m, "h") + " - " + Data.goals(m, "a");
                String state = Data.live(m) ? "Live " + Data.i(m, "minute") + "'" : Data.played(m) ? "Full time" : d.dateTime(Data.i(m, "day"), Data.s(m, "time"));
                return ok("Live match", "<div id=\"widget\"><p class=\"teams\">" + esc(d.clubName(Data.s(m, "home"))) + " v "
                        + esc(d.clubName(Data.s(m, "away"))) + "</p><p class=\"score\">" + score + "</p><p class=\"state\">" + esc(state) + "</p></div>");
            }
            case "sync-calendar": return calendar(api, r, s);
            case "verify-email": {
                User u = s.size() > 2 ? api.st.byVerificationToken(s.get(2)) : null;
                if (u == null) return ok("Link expired", "<p>This verification link is not valid.</p>");
                u.verified = true;
                return ok("E-mail verified", "<p>Thank you, " + esc(u.email) + " is verified. Go back to the app.</p>");
            }
            case "stadium-guide": {
                JsonObject st = s.size() > 2 ? d.stadiums.get(s.get(2)) : null;
                if (st == null) return null;
                return ok(Data.s(st, "name") + " guide", Data.s(st, "plan_your_visit") + "<p>" + esc(Data.s(st, "location")) + "</p>");
            }
            case "tickets": return ok("Tickets", "<p>Tickets for " + esc(String.join("/", s.subList(2, s.size()))) + " go on sale soon.</p>");
            case "highlights": {
                JsonObject m = s.size() > 2 ? d.matches.get(s.get(2)) : null;
                if (m == null) return null;
                return ok("Highlights", "<p>" + esc(d.clubName(Data.s(m, "home"))) + " " + Data.goals(m, "h") + " - "
                        + Data.goals(m, "a") + " " + esc(d.clubName(Data.s(m, "away"))) + "</p>");
            }
            case "shop": return ok("Store", "<p>The club store opens soon.</p>");
            default: return null;
        }
    }

    /** sync-calendar/<platform>/<competition ids>/<club ids>[.ics]: the fixtures as a page or an iCalendar feed. */
    private static String[] calendar(Api api, Req r, List<String> s) {
        Data d = api.d;
        boolean ics = r.path.endsWith(".ics");
        List<String> rest = s.subList(Math.min(3, s.size()), s.size());
        String comps = rest.size() > 0 ? rest.get(0).replace(".ics", "") : "";
        String teams = rest.size() > 1 ? rest.get(1).replace(".ics", "") : "";
        List<String> compIds = League.ids(comps), teamIds = League.ids(teams);
        StringBuilder list = new StringBuilder("<ul>");
        StringBuilder cal = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//league stand-in//EN\r\n");
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
        for (JsonObject m : d.matchesOf(null)) {
            if (Data.played(m)) continue;
            if (!compIds.isEmpty() && !compIds.contains(Data.s(m, "sc"))) continue;
            if (!teamIds.isEmpty() && !teamIds.contains(Data.s(m, "home")) && !teamIds.contains(Data.s(m, "away"))) continue;
            String when = d.dateTime(Data.i(m, "day"), Data.s(m, "time"));
            String title = d.clubName(Data.s(m, "home")) + " v " + d.clubName(Data.s(m, "away"));
            list.append("<li>").append(esc(when)).append(" ").append(esc(title)).append("</li>");
            LocalDateTime start = LocalDateTime.parse(when, Data.DATE_TIME);
            cal.append("BEGIN:VEVENT\r\nUID:match-").append(Data.s(m, "id")).append("@league.stand-in\r\nDTSTART:")
                    .append(start.format(f)).append("\r\nDTEND:").append(start.plusMinutes(105).format(f))
                    .append("\r\nSUMMARY:").append(title).append("\r\nEND:VEVENT\r\n");
        }
        cal.append("END:VCALENDAR\r\n");
        if (ics) return new String[]{"text/calendar; charset=utf-8", cal.toString()};
        list.append("</ul>");
        String feed = r.base + r.path.replaceAll("/+$", "") + ".ics";
        return ok("Sync your calendar", list + "<p><a id=\"subscribe\" href=\"" + esc(feed.replaceFirst("^http", "webcal"))
                + "\">Subscribe</a> or <a href=\"" + esc(feed) + "\">download</a> the fixtures.</p>");
    }
}
