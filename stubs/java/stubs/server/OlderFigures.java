/*
 * Stand-in server (see StandInServer): the older screens' figures, trends, tables and video list.
 * Their paths are the names of the native methods that give them (the keys stand-in answers each
 * method with the Base64 of its own name). The figures are computed from stubs/data/statistics.json
 * (Statistics.data()): trends are running totals of each day's new figures, the pies Oman's figures
 * at the last day (both in the older shape, under "data"), the tables as Statistics computes them
 * for the current screens; the videos come from stubs/data/videos.json (setting
 * tarassud.videos.data).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class OlderFigures {
    private OlderFigures() {
    }

    static void register(StandInServer server) {
        server.register("getAgeWiseApi", request -> older(breakdown("age", "desc", "ageGroup")));
        server.register("getGenderWiseApi", request -> older(breakdown("gender", "gender", "gender")));
        server.register("getNationalityWiseApi", request -> older(breakdown("nationality", "nationality", "nationality")));
        server.register("getRegionByCodeApi", request -> {
            JsonObject region = find(Statistics.data().getAsJsonArray("regions"), code(request));
            return region == null ? StandInServer.fail(1, "No such region: " + request.string("code"))
                    : older(trend(Statistics.regionSeries(region), region));
        });
        server.register("getNationByCodeApi", request -> {
            JsonObject nation = Statistics.nation(code(request));
            return nation == null ? StandInServer.fail(1, "No such nation: " + request.string("code"))
                    : older(trend(Statistics.nationSeries(nation), nation));
        });
        server.register("getWalayatByCodeApi", request -> {
            for (JsonElement r : Statistics.data().getAsJsonArray("regions")) {
                JsonObject wilayat = find(r.getAsJsonObject().getAsJsonArray("wilayats"), code(request));
                if (wilayat != null) {
                    return older(trend(Statistics.series(wilayat.getAsJsonArray("days")), wilayat));
                }
            }
            return StandInServer.fail(1, "No such wilayat: " + request.string("code"));
        });
        server.register("getOmanDetailsApi", request -> StandInServer.ok(Statistics.regionTable()));
        server.register("getRegionTabularDataApi", request -> StandInServer.ok(Statistics.regionTable()));
        server.register("getTabularDataApi", request -> StandInServer.ok(Statistics.nationTable()));
        server.register("getGccApi", request -> StandInServer.ok(Statistics.countries(true)));
        server.register("getNationApi", request -> StandInServer.ok(Statistics.countries(false)));
        server.register("getVideoListApi", request -> StandInServer.ok(videos()));
    }

    /** The older screens' envelope: their figures sit under "data". */
    private static StandInServer.Reply older(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "Success");
        reply.add("data", data);
        return new StandInServer.Reply(200, reply.toString());
    }

    /** A place's running totals day by day, with the day's date and the place's names. */
    private static JsonArray trend(int[][] series, JsonObject place) {
        String[] dates = Statistics.dates();
        JsonArray result = new JsonArray();
        for (int i = 0; i < series.length; i++) {
            int[] t = Statistics.total(series, i);
            JsonObject o = new JsonObject();
            o.addProperty("timestamp", Statistics.epoch(dates[i]));
            o.addProperty("date", dates[i]);
            o.addProperty("infected", t[0]);
            o.addProperty("deaths", t[1]);
            o.addProperty("recovered", t[2]);
            o.addProperty("sick", t[0] - t[1] - t[2]);
            o.add("name", place.get("name"));
            o.add("nameAr", place.get("nameAr"));
            result.add(o);
        }
        return result;
    }

    /** Oman's figures at the last day split by one key (age group, gender, nationality). */
    private static JsonArray breakdown(String set, String key, String name) {
        long lastUpdate = Statistics.epoch(Statistics.lastDate());
        JsonArray result = new JsonArray();
        for (JsonElement e : Statistics.data().getAsJsonArray(set)) {
            JsonObject g = e.getAsJsonObject();
            int infected = g.get("infected").getAsInt();
            int deaths = g.get("deaths").getAsInt();
            int recovered = g.get("recovered").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("lastUpdate", lastUpdate);
            o.add(name, g.get(key));
            o.addProperty("infected", infected);
            o.addProperty("sick", infected - deaths - recovered);
            o.addProperty("recovered", recovered);
            o.addProperty("death", deaths);
            result.add(o);
        }
        return result;
    }

    /** The {code} of the request body, or -1. */
    private static int code(StandInServer.Request request) {
        String code = request.string("code");
        try {
            return code == null ? -1 : (int) Double.parseDouble(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject find(JsonArray items, int code) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("code").getAsInt() == code) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The videos in their order, each with its id and titles. */
    static JsonArray videos() {
        String file = System.getProperty("tarassud.videos.data", "stubs/data/videos.json");
        JsonArray all;
        try {
            all = JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject().getAsJsonArray("videos");
        } catch (IOException e) {
            throw new IllegalStateException("stand-in videos data " + file, e);
        }
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : all) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort(Comparator.comparingInt(v -> v.get("order").getAsInt()));
        JsonArray result = new JsonArray();
        for (JsonObject v : sorted) {
            JsonObject o = new JsonObject();
            o.add("videoId", v.get("videoId"));
            o.add("title", v.get("title"));
            o.add("titleAr", v.get("titleAr"));
            result.add(o);
        }
        return result;
    }
}
