/*
 * Stand-in server (see StandInServer): the older screens' figures, trends, tables and video list.
 * Their paths are the names of the native methods that give them (the keys stand-in answers each
 * method with the Base64 of its own name). The figures are computed from stubs/data/statistics.json
 * (Statistics.data()) in the shapes of the current screens' models, as Trends and Statistics compute
 * them: trends are running totals of each day's new figures, the pies Oman's figures at the last
 * day; the videos come from stubs/data/videos.json (setting tarassud.videos.data).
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
        server.register("getAgeWiseApi", request -> StandInServer.ok(Trends.breakdown("age", "desc", "ageCategoryDesc")));
        server.register("getGenderWiseApi", request -> StandInServer.ok(Trends.breakdown("gender", "gender", "gender")));
        server.register("getNationalityWiseApi", request -> StandInServer.ok(Trends.breakdown("nationality", "nationality", "nationality")));
        server.register("getRegionByCodeApi", request -> {
            JsonObject region = find(Statistics.data().getAsJsonArray("regions"), code(request));
            return region == null ? StandInServer.fail(1, "No such region: " + request.string("code"))
                    : StandInServer.ok(Trends.regionTrend(region));
        });
        server.register("getNationByCodeApi", request -> {
            JsonObject nation = Statistics.nation(code(request));
            return nation == null ? StandInServer.fail(1, "No such nation: " + request.string("code"))
                    : StandInServer.ok(Statistics.onsetSeries(nation));
        });
        server.register("getWalayatByCodeApi", request -> {
            for (JsonElement r : Statistics.data().getAsJsonArray("regions")) {
                JsonObject wilayat = find(r.getAsJsonObject().getAsJsonArray("wilayats"), code(request));
                if (wilayat != null) {
                    return StandInServer.ok(Trends.wilayatTrend(wilayat));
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
