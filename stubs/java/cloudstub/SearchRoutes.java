// Part of the stand-in cloud (see StandInCloud): the search service, as SearchManager and CloudApi
// call it, over a small catalogue (stubs/data/catalogue.tsv). hotsearch ranks the titles (the most
// searched first, then by rating); suggestword suggests the titles and keywords that begin with a
// word of the query; inputSearch matches the query's words against titles and keywords and answers
// one column a page (films, series, then a column of one API tile that the result screen's script
// resolves), its meta info naming the next page. Under apiservice/ it serves, unsigned as a CDN
// would, that script (apiService.js, its md5 in the header that the app reads) and the API it calls.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchRoutes {
    /** One title of the catalogue. */
    static class Title {
        String id;
        String typeCode;
        String name;
        int provider;
        double rating;
        String keywords;
    }

    static final List<Title> CATALOGUE = load();
    private static final String[][] COLUMNS = {{"600001", "Films"}, {"600004", "Series"}};
    private final Map<String, Integer> searched = new HashMap<>();

    private static List<Title> load() {
        List<Title> titles = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("cloud.catalogue", "stubs/data/catalogue.tsv")))) {
                String[] f = line.split("\t");
                if (!line.startsWith("#") && f.length == 6) {
                    Title t = new Title();
                    t.id = f[0];
                    t.typeCode = f[1];
                    t.name = f[2];
                    t.provider = Integer.parseInt(f[3]);
                    t.rating = Double.parseDouble(f[4]);
                    t.keywords = f[5];
                    titles.add(t);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no catalogue", e);
        }
        return titles;
    }

    static void register(StandInCloud cloud) {
        SearchRoutes s = new SearchRoutes();
        cloud.route("api/v1.0.0/searchApi/hotsearch", s::hotSearch);
        cloud.route("api/v1.0.0/searchApi/suggestword", SearchRoutes::suggest);
        cloud.route("api/v1.0.0/searchApi/inputSearch", s::search);
    }

    /** The title's words and keywords, lower case. */
    private static List<String> words(Title t) {
        List<String> words = new ArrayList<>();
        for (String w : (t.name + " " + t.keywords).toLowerCase(Locale.ROOT).split(" ")) {
            words.add(w);
        }
        return words;
    }

    /** Every word of the query begins a word of the title or its keywords. */
    static boolean matches(Title t, String query) {
        for (String q : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (words(t).stream().noneMatch(w -> w.startsWith(q))) {
                return false;
            }
        }
        return true;
    }

    static JsonObject vodInfo(Title t) {
        return Envelope.object("videoPlayParam", "title:" + t.id, "streamingParam", "stream:" + t.id, "venderId", t.provider,
                "actors", new String[0], "directors", new String[0]);
    }

    static String picture(CloudRequest r, Title t) {
        return r.baseUrl() + "icons/title-" + t.id + ".png";
    }

    static JsonObject tile(CloudRequest r, Title t) {
        return Envelope.object("id", t.id, "typeCode", t.typeCode, "original", t.provider, "productCode", "600",
                "showInfo", Envelope.object("title", t.name, "frontPic", picture(r, t), "provider", t.provider), "vodInfo", vodInfo(t));
    }

    /** The recommendation list: all titles, the most searched first, then the best rated. */
    synchronized String hotSearch(CloudRequest r) {
        List<Title> ranked = new ArrayList<>(CATALOGUE);
        ranked.sort(Comparator.comparing((Title t) -> -searched.getOrDefault(t.id, 0)).thenComparing(t -> -t.rating));
        JsonArray data = new JsonArray();
        for (Title t : ranked) {
            data.add(Envelope.object("index", data.size() + 1, "id", Integer.parseInt(t.id), "venderId", t.provider,
                    "title", t.name, "description", t.keywords, "frontPic", picture(r, t), "typeCode", t.typeCode, "vodInfo", vodInfo(t)));
        }
        return Envelope.ok("results", Envelope.object("total", data.size(), "data", data, "productCode", "600"));
    }

    /** The titles that the query matches, then the keywords that begin with it, 25 a page. */
    static String suggest(CloudRequest r) {
        String query = r.value("keyWord").toLowerCase(Locale.ROOT).trim();
        List<String> found = new ArrayList<>();
        for (Title t : CATALOGUE) {
            if (!query.isEmpty() && matches(t, query) && !found.contains(t.name)) {
                found.add(t.name);
            }
        }
        for (Title t : CATALOGUE) {
            for (String w : t.keywords.split(" ")) {
                if (!query.isEmpty() && w.startsWith(query) && !found.contains(w)) {
                    found.add(w);
                }
            }
        }
        int page = r.value("page").isEmpty() ? 1 : Integer.parseInt(r.value("page"));
        JsonArray list = new JsonArray();
        for (String word : found.subList(Math.min(found.size(), (page - 1) * 25), Math.min(found.size(), page * 25))) {
            list.add(Envelope.object("wordName", word, "product", "600"));
        }
        return Envelope.ok("page", String.valueOf(page), "total", found.size(), "resultList", list);
    }

    /** One column a page: the query's films, its series, then the API column; metaInfo is the next page ("" at the end). */
    synchronized String search(CloudRequest r) {
        String query = r.value("keyWord");
        int page = r.value("metaInfo").isEmpty() ? 0 : Integer.parseInt(r.value("metaInfo"));
        JsonArray columns = new JsonArray();
        if (page < COLUMNS.length) {
            JsonArray tiles = new JsonArray();
            for (Title t : CATALOGUE) {
                if (t.typeCode.equals(COLUMNS[page][0]) && matches(t, query)) {
                    tiles.add(tile(r, t));
                    searched.merge(t.id, 1, Integer::sum);
                }
            }
            columns.add(Envelope.object("id", page + 1, "index", page + 1, "title", COLUMNS[page][1], "type", 1, "visible", 1, "tiles", tiles));
        } else {
            JsonObject api = Envelope.object("id", "api-" + query.toLowerCase(Locale.ROOT), "typeCode", "600005", "productCode", "600",
                    "showInfo", Envelope.object("title", "More for " + query));
            columns.add(Envelope.object("id", page + 1, "index", page + 1, "title", "More", "type", 19, "visible", 1, "tiles", new Object[] {api}));
        }
        return Envelope.ok("metaInfo", page < COLUMNS.length ? String.valueOf(page + 1) : "", "columns", columns);
    }

    /** The CDN: the search script (md5 in x-amz-meta-md5) and the API it calls for an API tile. */
    static void cdn(HttpExchange exchange, CloudRequest r) throws IOException {
        String body;
        if (r.path().endsWith("apiService.js")) {
            body = "// apiService.js from the stand-in cloud: an API tile's titles come from its API\n"
                    + "var API_BASE = '" + r.baseUrl() + "apiservice/api';\n"
                    + "function checkAPI(apis, device) {\n"
                    + "  JSON.parse(apis).forEach(function (api) {\n"
                    + "    var keyword = JSON.parse(device).PARAMS_ADD.keyword;\n"
                    + "    getJSON(API_BASE + '?id=' + encodeURIComponent(api.id) + '&keyWord=' + encodeURIComponent(keyword), function (status, reply) {\n"
                    + "      justTest.ApiHandler(JSON.stringify({module: 'api', httpStatus: status, status: status == 200 ? 'OK' : 'FAIL',\n"
                    + "          apiInfoIn: api, data: reply ? reply.tiles : []}));\n"
                    + "    });\n"
                    + "  });\n"
                    + "}\n";
            exchange.getResponseHeaders().set("x-amz-meta-md5", md5Hex(body));
            exchange.getResponseHeaders().set("x-amz-meta-ver", "2.0");
        } else {
            // the API of an API tile: every title the keyword matches, best rated first
            JsonArray tiles = new JsonArray();
            CATALOGUE.stream().filter(t -> matches(t, r.value("keyWord"))).sorted(Comparator.comparing(t -> -t.rating))
                    .forEach(t -> tiles.add(tile(r, t)));
            body = Envelope.object("id", r.value("id"), "tiles", tiles).toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
