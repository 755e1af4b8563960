/*
 * Wraps the DonutSMP REST API for player lookups, stats, leaderboards and key checks. Each public
 * call starts a virtual thread, builds a request through base() with the stored API key, and sends
 * it on the shared blocking HttpClient. The caller then gets an ApiResponse holding either a
 * result or an error message, and the callback runs on that virtual thread rather than the
 * caller's. validateKey sends the key it is given and reports only a Boolean.
 */
package com.jaldazo.api;

import com.jaldazo.config.DonutConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * DonutSMP REST API client.
 * All calls run on virtual threads and report their result through callbacks.
 */
public class DonutAPI {

    /**
     * The server address can be overridden with the jaldazo.api system property; otherwise the
     * default host is used.
     */
    private static final String BASE = System.getProperty("jaldazo.api", "https://api.donutsmp.net");
    /**
     * One client serves every request; its 8 second limit covers only connecting, while each
     * request sets its own overall timeout.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(8))
        .build();
    private static final Gson GSON = new Gson();

    // ---- Helpers ----

    private static HttpRequest.Builder base(String path) {
        // The key is read from DonutConfig each time a request is built, so a changed key applies
        // to the next call.
        return HttpRequest.newBuilder()
            .uri(URI.create(BASE + path))
            .header("Authorization", "Bearer " + DonutConfig.get().apiKey)
            .header("Content-Type", "application/json")
            .timeout(Duration.ofSeconds(10));
    }

    /** Format an amount into abbreviated form */
    public static String formatMoney(String raw) {
        if (raw == null || raw.isBlank()) return "0";
        try {
            // Commas and dollar signs are stripped first, so "$1,234,567" parses to 1234567,
            // passes the million check and becomes "1.23M", while 950 falls through to "950". Text
            // that still fails to parse is returned unchanged.
            double v = Double.parseDouble(raw.replace(",", "").replace("$","").trim());
            if (v >= 1_000_000_000) return String.format("%.2fB", v / 1_000_000_000);
            if (v >= 1_000_000)     return String.format("%.2fM", v / 1_000_000);
            if (v >= 1_000)         return String.format("%.1fK", v / 1_000);
            return String.format("%.0f", v);
        } catch (Exception e) { return raw; }
    }

    // ---- API methods ----

    public static void lookupPlayer(String username, Consumer<ApiResponse<LookupResult>> cb) {
        Thread.ofVirtual().start(() -> {
            try {
                HttpRequest req = base("/v1/lookup/" + username).GET().build();
                HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                // A 401 is reported as a key problem, and every other non-200 status is reported
                // as a missing player.
                if (resp.statusCode() == 401) { cb.accept(err("Invalid / missing API key.")); return; }
                if (resp.statusCode() != 200) { cb.accept(err("Player not found.")); return; }
                // If "result" or any of its three fields is missing, the exception is caught below
                // and reported as a failed request.
                JsonObject result = GSON.fromJson(resp.body(), JsonObject.class).getAsJsonObject("result");
                cb.accept(ok(new LookupResult(
                    result.get("username").getAsString(),
                    result.get("rank").getAsString(),
                    result.get("location").getAsString()
                )));
            } catch (Exception e) { cb.accept(err("Request failed: " + e.getMessage())); }
        });
    }

    public static void getStats(String username, Consumer<ApiResponse<StatsResult>> cb) {
        Thread.ofVirtual().start(() -> {
            try {
                HttpRequest req = base("/v1/stats/" + username).GET().build();
                HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                if (resp.statusCode() == 401) { cb.accept(err("Invalid / missing API key.")); return; }
                if (resp.statusCode() != 200) { cb.accept(err("Player not found.")); return; }
                JsonObject json = GSON.fromJson(resp.body(), JsonObject.class);
                // Gson fills StatsResult by matching JSON keys to the snake_case component names.
                // If "result" is absent, fromJson returns null and the success carries a null
                // result.
                StatsResult sr = GSON.fromJson(json.getAsJsonObject("result"), StatsResult.class);
                cb.accept(ok(sr));
            } catch (Exception e) { cb.accept(err("Request failed: " + e.getMessage())); }
        });
    }

    public static void getLeaderboard(String cat, int page,
                                      Consumer<ApiResponse<List<LeaderboardEntry>>> cb) {
        Thread.ofVirtual().start(() -> {
            try {
                HttpRequest req = base("/v1/leaderboards/" + cat + "/" + page).GET().build();
                HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                if (resp.statusCode() == 401) { cb.accept(err("Invalid / missing API key.")); return; }
                if (resp.statusCode() != 200) { cb.accept(err("Server error (" + resp.statusCode() + ").")); return; }
                JsonObject json = GSON.fromJson(resp.body(), JsonObject.class);
                JsonArray arr = json.getAsJsonArray("result");
                List<LeaderboardEntry> list = new ArrayList<>();
                // Positions assume ten entries per page: page 3 starts at (3 - 1) * 10 + 1 = 21,
                // and each entry takes the next number.
                int pos = (page - 1) * 10 + 1;
                for (JsonElement el : arr) {
                    JsonObject obj = el.getAsJsonObject();
                    String name = obj.has("username") ? obj.get("username").getAsString() : "?";
                    // The amount comes from "value", or from "money" when "value" is absent, and
                    // is shortened through formatMoney; with neither key it shows "?".
                    String val = obj.has("value") ? formatMoney(obj.get("value").getAsString())
                               : obj.has("money") ? formatMoney(obj.get("money").getAsString()) : "?";
                    list.add(new LeaderboardEntry(pos++, name, val));
                }
                cb.accept(ok(list));
            } catch (Exception e) { cb.accept(err("Request failed: " + e.getMessage())); }
        });
    }

    public static void validateKey(String key, Consumer<Boolean> cb) {
        Thread.ofVirtual().start(() -> {
            try {
                // The candidate key is sent directly rather than through base(), so a key can be
                // tested before it is stored; page 1 of the money leaderboard serves as the probe.
                HttpRequest req = HttpRequest.newBuilder()
                    .uri(URI.create(BASE + "/v1/leaderboards/money/1"))
                    .header("Authorization", "Bearer " + key)
                    .GET().timeout(Duration.ofSeconds(8)).build();
                HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                // Only status 200 counts as valid, and any other status or exception, including a
                // timeout, yields false.
                cb.accept(resp.statusCode() == 200);
            } catch (Exception e) { cb.accept(false); }
        });
    }

    // ---- Data classes ----

    public record ApiResponse<T>(T result, String error) {
        /**
         * Success is judged only by the absence of an error, so an ok response may still carry a
         * null result.
         */
        public boolean ok() { return error == null; }
    }

    public record LookupResult(String username, String rank, String location) {}
    public record StatsResult(
        String broken_blocks, String deaths, String kills, String mobs_killed,
        String money, String money_made_from_sell, String money_spent_on_shop,
        String placed_blocks, String playtime, String shards
    ) {}
    public record LeaderboardEntry(int position, String username, String value) {}

    private static <T> ApiResponse<T> ok(T result) { return new ApiResponse<>(result, null); }
    private static <T> ApiResponse<T> err(String e)  { return new ApiResponse<>(null, e); }
}
