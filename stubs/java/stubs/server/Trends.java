/*
 * Stand-in server (see StandInServer): trends, region and nation summaries and the age, gender and nationality figures (statistics details).
 * Computed from stubs/data/statistics.json (Statistics.data()): a trend is the running total of
 * each day's new figures; a summary is the total at the last day.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Trends {
    private Trends() {
    }

    static void register(StandInServer server) {
        server.register("getNationTrend", request -> {
            JsonObject nation = Statistics.nation(code(request));
            return nation == null ? StandInServer.fail(1, "No such nation: " + request.string("code"))
                    : StandInServer.ok(Statistics.onsetSeries(nation));
        });
        server.register("getRegionTrend", request -> {
            JsonObject region = find(Statistics.data().getAsJsonArray("regions"), code(request));
            return region == null ? StandInServer.fail(1, "No such region: " + request.string("code"))
                    : StandInServer.ok(regionTrend(region));
        });
        server.register("getNationData", request -> {
            int code = code(request);
            for (JsonElement r : Statistics.data().getAsJsonArray("regions")) {
                JsonObject wilayat = find(r.getAsJsonObject().getAsJsonArray("wilayats"), code);
                if (wilayat != null) {
                    return StandInServer.ok(wilayatTrend(wilayat));
                }
            }
            return StandInServer.fail(1, "No such wilayat: " + request.string("code"));
        });
        server.register("getRegionSummary", request -> StandInServer.ok(Statistics.omanRegions()));
        server.register("getGccNationSummary", request -> StandInServer.ok(Statistics.countries(true)));
        server.register("getNationSummary", request -> {
            JsonArray all = Statistics.countries(true);
            all.addAll(Statistics.countries(false));
            return StandInServer.ok(all);
        });
        server.register("getAgeStatistics", request -> StandInServer.ok(breakdown("age", "desc", "ageCategoryDesc")));
        server.register("getGenderStatistics", request -> StandInServer.ok(breakdown("gender", "gender", "gender")));
        server.register("getNationalityStatistics", request -> StandInServer.ok(breakdown("nationality", "nationality", "nationality")));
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

    /** One day's running totals: infected, death, recovered, currentlySick and the Nls twins. */
    private static JsonObject day(int[] t, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("infected", t[0]);
        o.addProperty("death", t[1]);
        o.addProperty("recovered", t[2]);
        o.addProperty("currentlySick", t[0] - t[1] - t[2]);
        o.addProperty("suspected", 0);
        o.addProperty("infectedNls", t[0]);
        o.addProperty("quarantinedNls", t[0] - t[1] - t[2]);
        o.addProperty("suspectedNls", 0);
        o.addProperty("onsetDate", date);
        o.addProperty("onsetDateNew", Statistics.epoch(date));
        return o;
    }

    /** getRegionTrend: a region's running totals day by day (RegionStatsResponse). */
    static JsonArray regionTrend(JsonObject region) {
        int[][] s = Statistics.regionSeries(region);
        String[] dates = Statistics.dates();
        JsonArray result = new JsonArray();
        for (int i = 0; i < s.length; i++) {
            JsonObject o = day(Statistics.total(s, i), dates[i]);
            o.addProperty("regionCode", region.get("code").getAsInt());
            o.addProperty("regionName", region.get("name").getAsString());
            o.addProperty("regionNameNls", region.get("nameAr").getAsString());
            result.add(o);
        }
        return result;
    }

    /** getNationData: a wilayat's running totals day by day (WalayatReport). */
    static JsonArray wilayatTrend(JsonObject wilayat) {
        int[][] s = Statistics.series(wilayat.getAsJsonArray("days"));
        String[] dates = Statistics.dates();
        JsonArray result = new JsonArray();
        for (int i = 0; i < s.length; i++) {
            JsonObject o = day(Statistics.total(s, i), dates[i]);
            o.addProperty("walayatCode", wilayat.get("code").getAsInt());
            o.addProperty("walayatName", wilayat.get("name").getAsString());
            o.addProperty("walayatNameNls", wilayat.get("nameAr").getAsString());
            result.add(o);
        }
        return result;
    }

    /** getAge/Gender/NationalityStatistics: Oman's figures split by one key, at the last day. */
    static JsonArray breakdown(String set, String key, String name) {
        long published = Statistics.epoch(Statistics.lastDate());
        JsonArray result = new JsonArray();
        for (JsonElement e : Statistics.data().getAsJsonArray(set)) {
            JsonObject g = e.getAsJsonObject();
            int infected = g.get("infected").getAsInt();
            int deaths = g.get("deaths").getAsInt();
            int recovered = g.get("recovered").getAsInt();
            JsonObject o = new JsonObject();
            if (g.has("code")) {
                o.addProperty("ageCategoryCode", g.get("code").getAsInt());
            }
            o.addProperty(name, g.get(key).getAsString());
            o.addProperty("infected", infected);
            o.addProperty("death", deaths);
            o.addProperty("recovered", recovered);
            o.addProperty("currentlySick", infected - deaths - recovered);
            o.addProperty("quarantined", 0);
            o.addProperty("suspected", 0);
            o.addProperty("publishedTime", published);
            result.add(o);
        }
        return result;
    }
}
