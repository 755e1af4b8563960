/*
 * A plain stand-in for the DonutSMP API server, for local runs and tests only. It answers the
 * three read endpoints the client uses, computing every answer from a JSON file of made-up players.
 */
package net.donutsmp.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DonutApiServer {

    static final List<String> STATS = List.of("broken_blocks", "deaths", "kills",
        "mobs_killed", "money", "money_made_from_sell", "money_spent_on_shop", "placed_blocks",
        "playtime", "shards");
    static final Gson GSON = new Gson();

    /** Starts the server on 127.0.0.1:port (0 = a free port) and returns it, already running. */
    public static HttpServer start(int port, String apiKey, Path playersFile) throws IOException {
        List<JsonObject> players = new ArrayList<>();
        JsonArray all = JsonParser.parseString(Files.readString(playersFile)).getAsJsonArray();
        for (JsonElement el : all) players.add(el.getAsJsonObject());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try (ex) {
                int status = 401;
                JsonElement result = null;
                if (("Bearer " + apiKey).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    result = "GET".equals(ex.getRequestMethod())
                        ? answer(players, ex.getRequestURI().getPath().split("/")) : null;
                    status = result != null ? 200 : 404;
                }
                JsonObject body = new JsonObject();
                if (result != null) body.add("result", result);
                else body.addProperty("error", status == 401 ? "Unauthorized" : "Not found");
                byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(status, bytes.length);
                ex.getResponseBody().write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** The "result" for a path split on "/", or null for 404. */
    static JsonElement answer(List<JsonObject> players, String[] p) {
        if (p.length == 4 && p[1].equals("v1") && p[2].equals("lookup")) {
            JsonObject pl = find(players, p[3]);
            if (pl == null) return null;
            JsonObject r = new JsonObject();
            for (String k : List.of("username", "rank", "location"))
                r.addProperty(k, pl.get(k).getAsString());
            return r;
        }
        if (p.length == 4 && p[1].equals("v1") && p[2].equals("stats")) {
            JsonObject pl = find(players, p[3]);
            if (pl == null) return null;
            JsonObject r = new JsonObject();
            for (String k : STATS) r.addProperty(k, pl.get(k).getAsString());
            return r;
        }
        if (p.length == 5 && p[1].equals("v1") && p[2].equals("leaderboards")
                && STATS.contains(p[3])) {
            int page;
            try { page = Integer.parseInt(p[4]); } catch (NumberFormatException e) { return null; }
            if (page < 1) return null;
            String cat = p[3];
            List<JsonObject> sorted = new ArrayList<>(players);
            sorted.sort(Comparator.comparingDouble((JsonObject pl) -> -pl.get(cat).getAsDouble()));
            int from = (int) Math.min((page - 1) * 10L, sorted.size());
            JsonArray r = new JsonArray();
            for (JsonObject pl : sorted.subList(from, Math.min(from + 10, sorted.size()))) {
                JsonObject e = new JsonObject();
                e.addProperty("username", pl.get("username").getAsString());
                e.addProperty("value", pl.get(cat).getAsString());
                r.add(e);
            }
            return r;
        }
        return null;
    }

    static JsonObject find(List<JsonObject> players, String name) {
        for (JsonObject pl : players)
            if (pl.get("username").getAsString().equalsIgnoreCase(name)) return pl;
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String key = args.length > 1 ? args[1] : "test-key";
        Path file = Path.of(args.length > 2 ? args[2] : "stubs/donutsmp-players.json");
        HttpServer server = start(port, key, file);
        int bound = server.getAddress().getPort();
        System.out.println("DonutSMP API stand-in listening on http://127.0.0.1:" + bound);
    }
}
