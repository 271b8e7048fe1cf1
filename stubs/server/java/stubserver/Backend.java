package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend.
 * The app's backend: "api/v1" (session config and token refresh) and "client" (genres, film lists,
 * film details, season episodes, the episode calendar and the play/download links), answered from
 * the catalogue. Each method returns the reply's JSON, or null when the request names nothing the
 * catalogue has.
 */
final class Backend {

    private static final int PER_PAGE = 6;

    private static final List<String> LIST_FIELDS = Arrays.asList("id", "name", "year", "release_date", "category_id", "thumb");

    private final JsonObject catalogue;
    private final String base;
    private final Map<String, JsonObject> films = new LinkedHashMap<>();
    private final Map<String, JsonObject> seasons = new LinkedHashMap<>();
    private final Map<String, JsonObject> episodes = new LinkedHashMap<>();

    /**
     * Indexes films, seasons and episodes, and gives each episode its film_id (and season and
     * season_id for a TV show) and each season its film_id.
     */
    Backend(JsonObject catalogue, String base) {
        this.catalogue = catalogue;
        this.base = base;
        for (JsonElement element : catalogue.getAsJsonArray("films")) {
            JsonObject film = element.getAsJsonObject();
            films.put(film.get("id").getAsString(), film);
            if (film.has("episodes")) {
                for (JsonElement episode : film.getAsJsonArray("episodes")) {
                    index(episode.getAsJsonObject(), film, null);
                }
            }
            if (film.has("seasons")) {
                for (JsonElement seasonElement : film.getAsJsonArray("seasons")) {
                    JsonObject season = seasonElement.getAsJsonObject();
                    season.add("film_id", film.get("id"));
                    seasons.put(season.get("id").getAsString(), season);
                    for (JsonElement episode : season.getAsJsonArray("episodes")) {
                        index(episode.getAsJsonObject(), film, season);
                    }
                }
            }
        }
    }

    private void index(JsonObject episode, JsonObject film, JsonObject season) {
        episode.add("film_id", film.get("id"));
        if (season != null) {
            episode.add("season", season.get("num"));
            episode.add("season_id", season.get("id"));
        }
        episodes.put(episode.get("id").getAsString(), episode);
    }

    /**
     * POST api/v1: data "config" gives the whole session, with both domains pointing at this
     * server; "refreshtoken" gives only a new token and its lifetime in minutes.
     */
    JsonElement config(JsonObject body) {
        String data = body.has("data") ? body.get("data").getAsString() : "";
        JsonObject session = catalogue.getAsJsonObject("session");
        JsonObject reply = new JsonObject();
        if (data.equals("config")) {
            reply = session.deepCopy();
            JsonObject domain = new JsonObject();
            domain.add("movie", domainOf(base));
            domain.add("video", domainOf(base));
            reply.add("domain", domain);
        } else if (data.equals("refreshtoken")) {
            reply.add("time_expire", session.get("time_expire"));
        } else {
            return null;
        }
        reply.addProperty("dtoken", UUID.randomUUID().toString());
        return reply;
    }

    private static JsonObject domainOf(String url) {
        JsonObject domain = new JsonObject();
        domain.addProperty("domain", url);
        return domain;
    }

    /**
     * GET client, by "data" and "object".
     */
    JsonElement get(Map<String, String> query) {
        String data = query.getOrDefault("data", "");
        String object = query.getOrDefault("object", "");
        boolean filmData = data.equals("films") || data.equals("discovery");
        if (data.equals("genres")) {
            return wrap(catalogue.get("genres"));
        }
        if (filmData && object.equals("category")) {
            return wrap(listFilms(query));
        }
        if (filmData && !object.isEmpty() && films.containsKey(query.get("id"))) {
            return wrap(detail(films.get(query.get("id")), object, query.get("rating_increment")));
        }
        if (data.equals("seasons") && object.equals("episodes") && seasons.containsKey(query.get("id"))) {
            return wrap(season(seasons.get(query.get("id")), true));
        }
        if (data.equals("episodes") && object.equals("film") && query.containsKey("sort_to")) {
            return wrap(calendar(query));
        }
        return null;
    }

    /**
     * POST client with data "getvideo": the catalogue's play and download links for each key whose
     * name is an episode's key_map, with "{key}" in each URL replaced by that key_map.
     */
    JsonElement post(JsonObject body) {
        if (!body.has("data") || !body.get("data").getAsString().equals("getvideo") || !body.has("key")) {
            return null;
        }
        JsonObject links = catalogue.getAsJsonObject("links");
        JsonArray play = new JsonArray();
        JsonArray download = new JsonArray();
        for (JsonElement key : body.getAsJsonArray("key")) {
            JsonObject idName = key.getAsJsonObject();
            JsonObject episode = episodes.get(idName.get("id").getAsString());
            if (episode != null && episode.get("key_map").getAsString().equals(idName.get("name").getAsString())) {
                addLinks(play, links.getAsJsonArray("play"), episode.get("key_map").getAsString());
                addLinks(download, links.getAsJsonArray("download"), episode.get("key_map").getAsString());
            }
        }
        if (play.size() == 0 && download.size() == 0) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.add("play", play);
        reply.add("download", download);
        return reply;
    }

    private static void addLinks(JsonArray target, JsonArray templates, String keyMap) {
        for (JsonElement template : templates) {
            JsonObject link = template.getAsJsonObject().deepCopy();
            link.addProperty("url", link.get("url").getAsString().replace("{key}", keyMap));
            target.add(link);
        }
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /**
     * Films of category_id, filtered by genres (one genre id), year and q (in the name or old
     * name, ignoring case), sorted by sort_by/sort_value and paged. Each item holds the "fields"
     * asked for, plus id and category_id.
     */
    private JsonObject listFilms(Map<String, String> query) {
        String q = query.getOrDefault("q", "").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject film : films.values()) {
            if (query.containsKey("category_id") && !film.get("category_id").getAsString().equals(query.get("category_id"))) {
                continue;
            }
            if (query.containsKey("genres") && !film.getAsJsonArray("genres").contains(new JsonPrimitive(Integer.parseInt(query.get("genres"))))) {
                continue;
            }
            if (query.containsKey("year") && !film.get("year").getAsString().equals(query.get("year"))) {
                continue;
            }
            if (!q.isEmpty() && !film.get("name").getAsString().toLowerCase().contains(q)
                    && !film.get("old_name").getAsString().toLowerCase().contains(q)) {
                continue;
            }
            found.add(film);
        }
        String sortBy = query.getOrDefault("sort_by", "sort");
        Comparator<JsonObject> order = (a, b) -> StubServer.compareValues(a.get(sortBy), b.get(sortBy));
        found.sort(query.getOrDefault("sort_value", "desc").equals("asc") ? order : order.reversed());

        List<String> fields = new ArrayList<>(Arrays.asList("id", "category_id"));
        fields.addAll(query.containsKey("fields") ? Arrays.asList(query.get("fields").split(",")) : LIST_FIELDS);
        JsonArray items = new JsonArray();
        int page = StubServer.intParam(query, "page", 1);
        for (JsonObject film : StubServer.page(found, page, PER_PAGE)) {
            items.add(pick(film, fields));
        }
        return pageOf(items, page, found.size(), "client");
    }

    private static JsonObject pick(JsonObject source, List<String> fields) {
        JsonObject item = new JsonObject();
        for (String field : fields) {
            if (source.has(field)) {
                item.add(field, source.get(field));
            }
        }
        return item;
    }

    /**
     * A page in the backend's paging form: current_page, data, from, to, last_page, per_page,
     * total and path.
     */
    private JsonObject pageOf(JsonArray items, int page, int total, String path) {
        JsonObject reply = new JsonObject();
        reply.addProperty("current_page", page);
        reply.add("data", items);
        if (items.size() > 0) {
            reply.addProperty("from", (page - 1) * PER_PAGE + 1);
            reply.addProperty("to", (page - 1) * PER_PAGE + items.size());
        }
        reply.addProperty("last_page", StubServer.lastPage(total, PER_PAGE));
        reply.addProperty("per_page", String.valueOf(PER_PAGE));
        reply.addProperty("total", total);
        reply.addProperty("path", base + path);
        return reply;
    }

    /**
     * {film, others}: the film with its genres, posters, backdrops and videos, plus the episodes
     * and/or seasons that "object" names; others are up to 10 films of the same category sharing a
     * genre. A non-zero rating_increment counts one more view in the film's rating.
     */
    private JsonObject detail(JsonObject film, String object, String ratingIncrement) {
        if (ratingIncrement != null && !ratingIncrement.isEmpty() && Long.parseLong(ratingIncrement) != 0) {
            film.addProperty("rating", film.get("rating").getAsInt() + 1);
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : film.entrySet()) {
            if (!Arrays.asList("genres", "episodes", "seasons").contains(entry.getKey())) {
                out.add(entry.getKey(), entry.getValue());
            }
        }
        out.add("genres", genresOf(film));
        List<String> objects = Arrays.asList(object.split(","));
        if (objects.contains("episodes")) {
            JsonArray list = new JsonArray();
            for (JsonObject episode : episodes.values()) {
                if (episode.get("film_id").equals(film.get("id"))) {
                    list.add(episode);
                }
            }
            out.add("episodes", list);
        }
        if (objects.contains("seasons")) {
            JsonArray list = new JsonArray();
            if (film.has("seasons")) {
                for (JsonElement season : film.getAsJsonArray("seasons")) {
                    list.add(season(season.getAsJsonObject(), false));
                }
            }
            out.add("seasons", list);
        }

        JsonArray others = new JsonArray();
        for (JsonObject other : films.values()) {
            if (others.size() < 10 && other != film && other.get("category_id").equals(film.get("category_id"))
                    && sharesGenre(other, film)) {
                others.add(pick(other, LIST_FIELDS));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("film", out);
        reply.add("others", others);
        return reply;
    }

    private static boolean sharesGenre(JsonObject a, JsonObject b) {
        for (JsonElement genre : a.getAsJsonArray("genres")) {
            if (b.getAsJsonArray("genres").contains(genre)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The film's genres as {id, name, status, tmdb_id, pivot{film_id, genre_id}}.
     */
    private JsonArray genresOf(JsonObject film) {
        JsonArray list = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("genres")) {
            JsonObject genre = element.getAsJsonObject();
            if (film.getAsJsonArray("genres").contains(genre.get("id"))) {
                JsonObject copy = genre.deepCopy();
                JsonObject pivot = new JsonObject();
                pivot.add("film_id", film.get("id"));
                pivot.add("genre_id", genre.get("id"));
                copy.add("pivot", pivot);
                list.add(copy);
            }
        }
        return list;
    }

    /**
     * The season with eps (its episode count) and released_eps_count (episodes aired by today,
     * UTC), and with its episodes when asked.
     */
    private static JsonObject season(JsonObject season, boolean withEpisodes) {
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        JsonObject out = new JsonObject();
        int released = 0;
        for (Map.Entry<String, JsonElement> entry : season.entrySet()) {
            if (!entry.getKey().equals("episodes") || withEpisodes) {
                out.add(entry.getKey(), entry.getValue());
            }
        }
        for (JsonElement episode : season.getAsJsonArray("episodes")) {
            if (episode.getAsJsonObject().get("air_date").getAsString().compareTo(today) <= 0) {
                released++;
            }
        }
        out.addProperty("eps", season.getAsJsonArray("episodes").size());
        out.addProperty("released_eps_count", released);
        return out;
    }

    /**
     * Episodes of the films of category_id that aired before sort_to (the start of the day after
     * the chosen day, in epoch seconds, UTC), newest first and paged; each carries a summary of its
     * film.
     */
    private JsonObject calendar(Map<String, String> query) {
        String before = Instant.ofEpochSecond(Long.parseLong(query.get("sort_to"))).atZone(ZoneOffset.UTC).toLocalDate().toString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject episode : episodes.values()) {
            JsonObject film = films.get(episode.get("film_id").getAsString());
            if ((!query.containsKey("category_id") || film.get("category_id").getAsString().equals(query.get("category_id")))
                    && episode.get("air_date").getAsString().compareTo(before) < 0) {
                found.add(episode);
            }
        }
        found.sort(Comparator.comparing((JsonObject e) -> e.get("air_date").getAsString())
                .thenComparing(e -> e.get("id").getAsLong()).reversed());

        List<String> filmFields = Arrays.asList("id", "name", "category_id", "imdb_id", "thumb", "year");
        JsonArray items = new JsonArray();
        int page = StubServer.intParam(query, "page", 1);
        for (JsonObject episode : StubServer.page(found, page, PER_PAGE)) {
            JsonObject item = episode.deepCopy();
            item.add("film", pick(films.get(episode.get("film_id").getAsString()), filmFields));
            items.add(item);
        }
        return pageOf(items, page, found.size(), "client");
    }
}
