/*
 * Stand-in server (see StandInServer): the statistics dashboard and tables, computed from
 * stubs/data/statistics.json (setting tarassud.statistics.data). Each day of a series holds that
 * day's new infected, deaths and recovered; totals are sums, a region is the sum of its wilayats,
 * Oman (nation 268) the sum of the regions, GCC the nations marked gcc.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;

final class Statistics {
    static final int OMAN = 268;
    private static JsonObject data;

    private Statistics() {
    }

    /** The statistics data file, read once. */
    static synchronized JsonObject data() {
        if (data == null) {
            String file = System.getProperty("tarassud.statistics.data", "stubs/data/statistics.json");
            try {
                data = JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in statistics data " + file, e);
            }
        }
        return data;
    }

    static void register(StandInServer server) {
        server.register("getGccStats", request -> StandInServer.ok(omanRegions()));
        server.register("checkVersion", request -> {
            JsonObject reply = JsonParser.parseString(StandInServer.envelope(0, "Success", dashboard())).getAsJsonObject();
            reply.addProperty("version", data().get("version").getAsDouble());
            return new StandInServer.Reply(200, reply.toString());
        });
        server.register("getNationsSummary", request -> {
            String code = request.string("code");
            JsonObject nation = code == null ? null : nation(Integer.parseInt(code));
            if (nation == null) {
                return StandInServer.fail(1, "No such nation: " + code);
            }
            return StandInServer.ok(onsetSeries(nation));
        });
        server.register("getAdmissions", request -> StandInServer.ok(admissions()));
        server.register("getSettings", request -> StandInServer.ok(vaccination()));
        server.register("getGccData", request -> StandInServer.ok(countries(true)));
        server.register("getNonGccData", request -> StandInServer.ok(countries(false)));
        server.register("getSummary", request -> StandInServer.ok(regionTable()));
        server.register("getRegions", request -> StandInServer.ok(nationTable()));
    }

    // ---- series: int[day][0 infected, 1 deaths, 2 recovered], the new figures of each day ----

    static String[] dates() {
        JsonArray days = data().getAsJsonArray("regions").get(0).getAsJsonObject()
                .getAsJsonArray("wilayats").get(0).getAsJsonObject().getAsJsonArray("days");
        String[] dates = new String[days.size()];
        for (int i = 0; i < dates.length; i++) {
            dates[i] = days.get(i).getAsJsonObject().get("date").getAsString();
        }
        return dates;
    }

    static int[][] series(JsonArray days) {
        int[][] s = new int[days.size()][3];
        for (int i = 0; i < s.length; i++) {
            JsonObject day = days.get(i).getAsJsonObject();
            s[i][0] = day.get("infected").getAsInt();
            s[i][1] = day.get("deaths").getAsInt();
            s[i][2] = day.get("recovered").getAsInt();
        }
        return s;
    }

    static int[][] add(int[][] sum, int[][] s) {
        if (sum == null) {
            return s;
        }
        for (int i = 0; i < sum.length; i++) {
            for (int k = 0; k < 3; k++) {
                sum[i][k] += s[i][k];
            }
        }
        return sum;
    }

    static int[][] regionSeries(JsonObject region) {
        int[][] sum = null;
        for (JsonElement w : region.getAsJsonArray("wilayats")) {
            sum = add(sum, series(w.getAsJsonObject().getAsJsonArray("days")));
        }
        return sum;
    }

    static int[][] nationSeries(JsonObject nation) {
        if (nation.has("days")) {
            return series(nation.getAsJsonArray("days"));
        }
        int[][] sum = null;
        for (JsonElement r : data().getAsJsonArray("regions")) {
            sum = add(sum, regionSeries(r.getAsJsonObject()));
        }
        return sum;
    }

    static JsonObject nation(int code) {
        for (JsonElement n : data().getAsJsonArray("nations")) {
            if (n.getAsJsonObject().get("code").getAsInt() == code) {
                return n.getAsJsonObject();
            }
        }
        return null;
    }

    /** Totals up to and including day {@code last}. */
    static int[] total(int[][] s, int last) {
        int[] t = new int[3];
        for (int i = 0; i <= last; i++) {
            for (int k = 0; k < 3; k++) {
                t[k] += s[i][k];
            }
        }
        return t;
    }

    static long epoch(String date) {
        return LocalDate.parse(date).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    static String lastDate() {
        String[] dates = dates();
        return dates[dates.length - 1];
    }

    /** A number in Arabic-Indic digits. */
    static String arabic(int n) {
        StringBuilder b = new StringBuilder();
        for (char c : String.valueOf(n).toCharArray()) {
            b.append(Character.isDigit(c) ? (char) ('\u0660' + (c - '0')) : c);
        }
        return b.toString();
    }

    /** infected, death, recovered, currentlySick and their *Nls twins (as numbers). */
    private static void counts(JsonObject o, int[] t) {
        o.addProperty("infected", t[0]);
        o.addProperty("death", t[1]);
        o.addProperty("recovered", t[2]);
        o.addProperty("currentlySick", t[0] - t[1] - t[2]);
        o.addProperty("infectedNls", t[0]);
        o.addProperty("deathNls", t[1]);
        o.addProperty("recoveredNls", t[2]);
        o.addProperty("currentlySickNls", t[0] - t[1] - t[2]);
    }

    private static void news(JsonObject o, int[][] s) {
        int[] last = s[s.length - 1];
        o.addProperty("newInfected", last[0]);
        o.addProperty("newDeath", last[1]);
        o.addProperty("newRecovered", last[2]);
    }

    // ---- replies ----

    /** getGccStats: Oman's regions with their wilayats (WilayaStatsResponse). */
    static JsonArray omanRegions() {
        JsonArray result = new JsonArray();
        String date = lastDate();
        for (JsonElement e : data().getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            int[][] s = regionSeries(region);
            JsonObject r = new JsonObject();
            r.addProperty("regionCode", region.get("code").getAsInt());
            r.addProperty("regionName", region.get("name").getAsString());
            r.addProperty("regionNameNls", region.get("nameAr").getAsString());
            counts(r, total(s, s.length - 1));
            r.addProperty("publishedTime", date);
            r.addProperty("publishedTimeEpoch", epoch(date));
            r.add("latitude", region.get("latitude"));
            r.add("longitude", region.get("longitude"));
            JsonArray walayat = new JsonArray();
            for (JsonElement we : region.getAsJsonArray("wilayats")) {
                JsonObject wilayat = we.getAsJsonObject();
                int[][] ws = series(wilayat.getAsJsonArray("days"));
                JsonObject w = new JsonObject();
                w.addProperty("walayatCode", wilayat.get("code").getAsInt());
                w.addProperty("walayatName", wilayat.get("name").getAsString());
                w.addProperty("walayatNameNls", wilayat.get("nameAr").getAsString());
                counts(w, total(ws, ws.length - 1));
                w.addProperty("publishedTime", date);
                w.add("latitude", wilayat.get("latitude"));
                w.add("longitude", wilayat.get("longitude"));
                walayat.add(w);
            }
            r.add("walayat", walayat);
            result.add(r);
        }
        return result;
    }

    private static JsonObject dashboardEntry(String description, int[] t, int[][] s, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("description", description);
        o.addProperty("publishedTime", date);
        o.addProperty("publishedTimeEpoch", epoch(date));
        String[] keys = {"infected", "death", "recovered", "currentlySick"};
        int[] values = {t[0], t[1], t[2], t[0] - t[1] - t[2]};
        for (int k = 0; k < keys.length; k++) {
            o.addProperty(keys[k], values[k]);
            o.addProperty(keys[k] + "Nls", arabic(values[k]));
        }
        if (s != null) {
            int[] last = s[s.length - 1];
            String[] newKeys = {"newInfected", "newDeath", "newRecovered", "newSick"};
            int[] newValues = {last[0], last[1], last[2], last[0] - last[1] - last[2]};
            for (int k = 0; k < newKeys.length; k++) {
                o.addProperty(newKeys[k], newValues[k]);
                o.addProperty(newKeys[k] + "Nls", arabic(newValues[k]));
            }
        }
        return o;
    }

    /**
     * checkVersion's result (DashboardSummary): entries by position, as the dashboard reads them:
     * 0 female, 1 male, 2 non-Omani, 3 Omani, 4 Oman's totals with the last day's increases.
     */
    static JsonObject dashboard() {
        String date = lastDate();
        JsonObject summary = new JsonObject();
        JsonObject flags = data().getAsJsonObject("flags");
        summary.add("travelEnabledYn", flags.get("travelEnabledYn"));
        summary.add("publicEnabledYn", flags.get("publicEnabledYn"));
        JsonArray entries = new JsonArray();
        entries.add(breakdownEntry("gender", "gender", "Female", date));
        entries.add(breakdownEntry("gender", "gender", "Male", date));
        entries.add(breakdownEntry("nationality", "nationality", "Non-Omani", date));
        entries.add(breakdownEntry("nationality", "nationality", "Omani", date));
        int[][] s = nationSeries(nation(OMAN));
        entries.add(dashboardEntry("Total", total(s, s.length - 1), s, date));
        summary.add("dashboard", entries);
        return summary;
    }

    private static JsonObject breakdownEntry(String set, String key, String value, String date) {
        for (JsonElement e : data().getAsJsonArray(set)) {
            JsonObject g = e.getAsJsonObject();
            if (g.get(key).getAsString().equals(value)) {
                int[] t = {g.get("infected").getAsInt(), g.get("deaths").getAsInt(), g.get("recovered").getAsInt()};
                return dashboardEntry(value, t, null, date);
            }
        }
        throw new IllegalStateException("no " + set + " " + value);
    }

    /** getNationsSummary: a nation's running totals day by day (OnsetStatsResponse). */
    static JsonArray onsetSeries(JsonObject nation) {
        int[][] s = nationSeries(nation);
        String[] dates = dates();
        JsonArray result = new JsonArray();
        for (int i = 0; i < s.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("nationCode", nation.get("code").getAsInt());
            o.addProperty("nationName", nation.get("name").getAsString());
            o.addProperty("nationNameNls", nation.get("nameAr").getAsString());
            counts(o, total(s, i));
            o.addProperty("onsetDate", dates[i]);
            o.addProperty("onsetDateNew", epoch(dates[i]));
            result.add(o);
        }
        return result;
    }

    /** getAdmissions: tests and hospital figures (SummaryResponse.Summary). */
    static JsonObject admissions() {
        JsonArray days = data().getAsJsonObject("oman").getAsJsonArray("days");
        JsonObject last = days.get(days.size() - 1).getAsJsonObject();
        int tests = 0;
        for (JsonElement d : days) {
            tests += d.getAsJsonObject().get("tests").getAsInt();
        }
        String date = last.get("date").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("publishedYn", "Y");
        o.addProperty("publishedDate", date);
        o.addProperty("publishedDateEpoch", epoch(date));
        o.addProperty("testCount", tests);
        o.addProperty("testDaily", last.get("tests").getAsInt());
        o.addProperty("admissionCount", last.get("inHospital").getAsInt());
        o.addProperty("admissionDaily", last.get("admissions").getAsInt());
        o.addProperty("icuCount", last.get("inIcu").getAsInt());
        o.addProperty("icuDaily", last.get("newIcu").getAsInt());
        o.addProperty("onsetDate", date);
        return o;
    }

    /** getSettings: vaccination figures (VaccinationReport.VaccinationData). */
    static JsonObject vaccination() {
        JsonObject oman = data().getAsJsonObject("oman");
        int doses = 0;
        int full = 0;
        for (JsonElement d : oman.getAsJsonArray("days")) {
            doses += d.getAsJsonObject().get("doses").getAsInt();
            full += d.getAsJsonObject().get("fullyVaccinated").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("administeredDoses", doses);
        o.addProperty("fullVaccination", full);
        o.addProperty("percOfVaccination", (int) (100L * full / oman.get("population").getAsLong()));
        return o;
    }

    /** getGccData / getNonGccData: the GCC nations or the others (CountryStatsResponse). */
    static JsonArray countries(boolean gcc) {
        String date = lastDate();
        JsonArray result = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("nations")) {
            JsonObject nation = e.getAsJsonObject();
            if (nation.get("gcc").getAsBoolean() != gcc) {
                continue;
            }
            int[][] s = nationSeries(nation);
            JsonObject o = new JsonObject();
            o.addProperty("nationCode", nation.get("code").getAsInt());
            o.addProperty("nationName", nation.get("name").getAsString());
            o.addProperty("nationNameNls", nation.get("nameAr").getAsString());
            counts(o, total(s, s.length - 1));
            o.add("latitude", nation.get("latitude"));
            o.add("longitude", nation.get("longitude"));
            o.addProperty("publishedTime", date);
            o.addProperty("publishedTimeEpoch", epoch(date));
            result.add(o);
        }
        return result;
    }

    /** getSummary: Oman's regions with their wilayats, totals and last day's news (RegionReport). */
    static JsonArray regionTable() {
        String date = lastDate();
        JsonArray result = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            int[][] s = regionSeries(region);
            JsonObject r = new JsonObject();
            r.addProperty("regionCode", region.get("code").getAsInt());
            r.addProperty("regionName", region.get("name").getAsString());
            r.addProperty("regionNameNls", region.get("nameAr").getAsString());
            counts(r, total(s, s.length - 1));
            news(r, s);
            r.addProperty("onsetDate", date);
            r.addProperty("publishedTime", date);
            JsonArray walayat = new JsonArray();
            for (JsonElement we : region.getAsJsonArray("wilayats")) {
                JsonObject wilayat = we.getAsJsonObject();
                int[][] ws = series(wilayat.getAsJsonArray("days"));
                JsonObject w = new JsonObject();
                w.addProperty("walayatCode", wilayat.get("code").getAsInt());
                w.addProperty("walayatName", wilayat.get("name").getAsString());
                w.addProperty("walayatNameNls", wilayat.get("nameAr").getAsString());
                counts(w, total(ws, ws.length - 1));
                news(w, ws);
                w.addProperty("onsetDate", date);
                walayat.add(w);
            }
            r.add("walayat", walayat);
            result.add(r);
        }
        return result;
    }

    /** getRegions: every nation, totals and last day's news (NationReport). */
    static JsonArray nationTable() {
        String date = lastDate();
        JsonArray result = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("nations")) {
            JsonObject nation = e.getAsJsonObject();
            int[][] s = nationSeries(nation);
            JsonObject o = new JsonObject();
            o.addProperty("nationCode", nation.get("code").getAsInt());
            o.addProperty("nationName", nation.get("name").getAsString());
            o.addProperty("nationNameNls", nation.get("nameAr").getAsString());
            counts(o, total(s, s.length - 1));
            news(o, s);
            o.addProperty("onsetDate", date);
            o.addProperty("publishedTime", date);
            result.add(o);
        }
        return result;
    }
}
