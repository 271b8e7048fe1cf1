package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TMDB-style API.
 * The TMDB-style API (paths after "3/"): genre/{type}/list, discover/{type}, search/{type},
 * {type}/{id} (append_to_response videos,images) and {type}/{id}/recommendations, where type is
 * "movie" or "tv". Every request needs an api_key.
 */
final class Tmdb {

    /**
     * Five results a page, where TMDB's list endpoints give 20 a page, so page and total_pages
     * values come out higher here than the real service would give for the same number of matches.
     */
    private static final int PER_PAGE = 5;

    /**
     * Fields kept only for the details reply, not for list results.
     */
    private static final List<String> DETAIL_ONLY = Arrays.asList("runtime", "seasons", "videos", "images", "recommendations");

    private final JsonObject data;

    Tmdb(JsonObject data) {
        this.data = data;
    }

    StubServer.Reply handle(String path, Map<String, String> query) {
        // Any non-empty api_key passes in this stub. TMDB checks the key itself and answers an
        // unknown one with this same 401 and status code 7.
        if (query.getOrDefault("api_key", "").isEmpty()) {
            return error(401, 7, "Invalid API key: You must be granted a valid key.");
        }
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[0].equals("genre") && isType(parts[1]) && parts[2].equals("list")) {
            JsonObject reply = new JsonObject();
            reply.add("genres", data.get(parts[1] + "_genres"));
            return StubServer.Reply.json(200, reply);
        }
        if (parts.length == 2 && parts[0].equals("discover") && isType(parts[1])) {
            return StubServer.Reply.json(200, pageOf(discover(parts[1], query), query));
        }
        if (parts.length == 2 && parts[0].equals("search") && isType(parts[1])) {
            return StubServer.Reply.json(200, pageOf(search(parts[1], query.getOrDefault("query", "")), query));
        }
        JsonObject item = parts.length >= 2 && isType(parts[0]) ? find(parts[0], parts[1]) : null;
        if (item != null && parts.length == 2) {
            return StubServer.Reply.json(200, details(parts[0], item, query.getOrDefault("append_to_response", "")));
        }
        if (item != null && parts.length == 3 && parts[2].equals("recommendations")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement id : item.getAsJsonArray("recommendations")) {
                found.add(find(parts[0], id.getAsString()));
            }
            return StubServer.Reply.json(200, pageOf(found, query));
        }
        return error(404, 34, "The resource you requested could not be found.");
    }

    private static boolean isType(String type) {
        return type.equals("movie") || type.equals("tv");
    }

    private static String dateField(String type) {
        return type.equals("movie") ? "release_date" : "first_air_date";
    }

    private JsonObject find(String type, String id) {
        for (JsonElement element : data.getAsJsonArray(type)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * with_genres ("," all of them, "|" any of them), the date range (release_date or
     * first_air_date .gte/.lte), the year (year or first_air_date_year), vote_average.gte/.lte,
     * then sort_by "field.asc|desc" (release_date stands for first_air_date on TV).
     */
    private List<JsonObject> discover(String type, Map<String, String> query) {
        String dateField = dateField(type);
        String yearParam = type.equals("movie") ? "year" : "first_air_date_year";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(type)) {
            JsonObject item = element.getAsJsonObject();
            String date = item.get(dateField).getAsString();
            double vote = item.get("vote_average").getAsDouble();
            if (query.containsKey("with_genres") && !hasGenres(item, query.get("with_genres"))
                    || query.containsKey(dateField + ".gte") && date.compareTo(query.get(dateField + ".gte")) < 0
                    || query.containsKey(dateField + ".lte") && date.compareTo(query.get(dateField + ".lte")) > 0
                    || query.containsKey(yearParam) && !date.startsWith(query.get(yearParam) + "-")
                    || query.containsKey("vote_average.gte") && vote < Double.parseDouble(query.get("vote_average.gte"))
                    || query.containsKey("vote_average.lte") && vote > Double.parseDouble(query.get("vote_average.lte"))) {
                continue;
            }
            found.add(item);
        }
        String[] sort = query.getOrDefault("sort_by", "popularity.desc").split("\\.");
        String field = sort[0].equals("release_date") || sort[0].equals("first_air_date") ? dateField : sort[0];
        Comparator<JsonObject> order = (a, b) -> StubServer.compareValues(a.get(field), b.get(field));
        found.sort(sort.length > 1 && sort[1].equals("asc") ? order : order.reversed());
        return found;
    }

    private static boolean hasGenres(JsonObject item, String withGenres) {
        boolean any = withGenres.contains("|");
        for (String id : withGenres.split(any ? "\\|" : ",")) {
            boolean has = false;
            for (JsonElement genre : item.getAsJsonArray("genre_ids")) {
                has |= genre.getAsString().equals(id.trim());
            }
            if (has == any) {
                return any;
            }
        }
        return !any;
    }

    /**
     * Titles (title or name, or the original one) containing the query, ignoring case, most
     * popular first. An empty query finds nothing.
     */
    private List<JsonObject> search(String type, String text) {
        String name = type.equals("movie") ? "title" : "name";
        String q = text.trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(type)) {
            JsonObject item = element.getAsJsonObject();
            if (!q.isEmpty() && (item.get(name).getAsString().toLowerCase().contains(q)
                    || item.get("original_" + name).getAsString().toLowerCase().contains(q))) {
                found.add(item);
            }
        }
        found.sort((a, b) -> StubServer.compareValues(b.get("popularity"), a.get("popularity")));
        return found;
    }

    /**
     * {page, results, total_pages, total_results}; each result leaves out the details-only fields.
     */
    private static JsonObject pageOf(List<JsonObject> items, Map<String, String> query) {
        int page = StubServer.intParam(query, "page", 1);
        JsonArray results = new JsonArray();
        for (JsonObject item : StubServer.page(items, page, PER_PAGE)) {
            JsonObject result = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
                if (!DETAIL_ONLY.contains(entry.getKey())) {
                    result.add(entry.getKey(), entry.getValue());
                }
            }
            results.add(result);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.add("results", results);
        reply.addProperty("total_pages", StubServer.lastPage(items.size(), PER_PAGE));
        reply.addProperty("total_results", items.size());
        return reply;
    }

    /**
     * The item with genres as {id, name} in place of genre_ids, and videos ({results}) and images
     * ({backdrops, posters}) only when append_to_response names them.
     */
    private JsonObject details(String type, JsonObject item, String append) {
        List<String> appended = Arrays.asList(append.split(","));
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
            if (!Arrays.asList("genre_ids", "recommendations", "videos", "images").contains(entry.getKey())) {
                reply.add(entry.getKey(), entry.getValue());
            }
        }
        JsonArray genres = new JsonArray();
        for (JsonElement genre : data.getAsJsonArray(type + "_genres")) {
            if (item.getAsJsonArray("genre_ids").contains(genre.getAsJsonObject().get("id"))) {
                genres.add(genre);
            }
        }
        reply.add("genres", genres);
        if (appended.contains("videos")) {
            JsonObject videos = new JsonObject();
            videos.add("results", item.get("videos"));
            reply.add("videos", videos);
        }
        if (appended.contains("images")) {
            reply.add("images", item.get("images"));
        }
        return reply;
    }

    private static StubServer.Reply error(int status, int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status_code", code);
        reply.addProperty("status_message", message);
        reply.addProperty("success", false);
        return StubServer.Reply.json(status, reply);
    }
}
