/*
 * Stand-in server (see StandInServer): the older screens' resources, map layers, BLE violations, registered cards and self-registration.
 * The grid, the violations and the form's master data come from stubs/data/older.json (setting
 * tarassud.older.data); the map layers and chart histories from statistics.json, in the current
 * screens' model shapes (Statistics, Trends); the people registered to a mobile are its cases
 * (State.cases, seeded from server.json's cases).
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
import java.util.List;

final class OlderScreens {
    private static JsonObject data;

    private OlderScreens() {
    }

    static synchronized JsonObject data() {
        if (data == null) {
            String file = System.getProperty("tarassud.older.data", "stubs/data/older.json");
            try {
                data = JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in older screens data " + file, e);
            }
        }
        return data;
    }

    static void register(StandInServer server) {
        server.register("getResourcesItemsApi", OlderScreens::resources);
        server.register("getWalayatApi", request -> history("WELAYAT", request));
        server.register("getRegionMapApi", request -> history("REGION", request));
        server.register("getNationMapApi", request -> history("NATION", request));
        server.register("getBleViolation", OlderScreens::violations);
        server.register("getRegisteredDataApi", request -> registered(server.state, request));
        server.register("getOutbreakMastApi", request -> StandInServer.ok(data().getAsJsonObject("master")));
        server.register("saveSelfRegisterFormApi", request -> save(server.state, request));
    }

    /** The grid's items and the map's layers (regions with their wilayats, nations). */
    static StandInServer.Reply resources(StandInServer.Request request) {
        if (request.mobile() == null) {
            return StandInServer.fail(400, "mobileNo is required");
        }
        JsonArray items = data().getAsJsonArray("resources").deepCopy();
        JsonArray nations = Statistics.countries(true);
        nations.addAll(Statistics.countries(false));
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.add("regions", Statistics.omanRegions());
        result.add("nations", nations);
        return StandInServer.ok(result);
    }

    /**
     * The day-by-day totals of one wilayat (WalayatReport), region (RegionStatsResponse) or nation
     * (OnsetStatsResponse) ({"code": n}).
     */
    static StandInServer.Reply history(String type, StandInServer.Request request) {
        String code = request.string("code");
        JsonArray days = code == null ? null : series(type, Integer.parseInt(code));
        if (days == null) {
            return StandInServer.fail(404, "No such " + type.toLowerCase() + ": " + code);
        }
        return StandInServer.ok(days);
    }

    private static JsonArray series(String type, int code) {
        for (JsonElement e : Statistics.data().getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            if (type.equals("REGION") && region.get("code").getAsInt() == code) {
                return Trends.regionTrend(region);
            }
            for (JsonElement w : region.getAsJsonArray("wilayats")) {
                JsonObject wilayat = w.getAsJsonObject();
                if (type.equals("WELAYAT") && wilayat.get("code").getAsInt() == code) {
                    return Trends.wilayatTrend(wilayat);
                }
            }
        }
        JsonObject nation = type.equals("NATION") ? Statistics.nation(code) : null;
        return nation == null ? null : Statistics.onsetSeries(nation);
    }

    /** The BLE violations recorded for the mobile; the message says when there are none. */
    static StandInServer.Reply violations(StandInServer.Request request) {
        String mobile = request.mobile();
        if (mobile == null) {
            return StandInServer.fail(400, "mobileNo is required");
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("violations")) {
            if (e.getAsJsonObject().get("mobileNo").getAsString().equals(mobile)) {
                found.add(e);
            }
        }
        return new StandInServer.Reply(200, StandInServer.envelope(0,
                found.size() == 0 ? "No violations recorded for " + mobile : found.size() + " violations", found));
    }

    /** The people registered to a mobile: its cases, seeded from server.json the first time. */
    static List<JsonObject> people(State state, String mobile) {
        return state.cases.computeIfAbsent(mobile, m -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : state.data.getAsJsonArray("cases")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("mobile") && c.get("mobile").getAsString().equals(m)) {
                    list.add(c.deepCopy());
                }
            }
            return list;
        });
    }

    /** A request sent with a token must be about the token's own mobile. */
    private static boolean foreign(State state, StandInServer.Request request, String mobile) {
        String owner = state.mobileFor(request.authorization);
        return owner != null && !owner.equals(mobile);
    }

    static StandInServer.Reply registered(State state, StandInServer.Request request) {
        String mobile = request.mobile();
        if (mobile == null) {
            return StandInServer.fail(400, "mobileNo is required");
        }
        if (foreign(state, request, mobile)) {
            return StandInServer.fail(401, "Not your mobile number");
        }
        List<JsonObject> people = people(state, mobile);
        return new StandInServer.Reply(200, StandInServer.envelope(0,
                people.isEmpty() ? "Nobody is registered to " + mobile : "Success", people));
    }

    /** Saves the form: a new person of the mobile, or the one named by caseId. */
    static StandInServer.Reply save(State state, StandInServer.Request request) {
        String mobile = request.mobile();
        for (String key : new String[] {"mobileNo", "firstName", "gender", "nationality", "region", "wilayath"}) {
            if (request.string(key) == null || request.string(key).isEmpty()) {
                return StandInServer.fail(400, key + " is required");
            }
        }
        if (request.string("civilId") == null && (request.string("passportNo") == null || request.string("passportNo").isEmpty())) {
            return StandInServer.fail(400, "civilId or passportNo is required");
        }
        if (foreign(state, request, mobile)) {
            return StandInServer.fail(401, "Not your mobile number");
        }
        int region = Integer.parseInt(request.string("region"));
        JsonObject master = data().getAsJsonObject("master");
        if (!inRegion(master.getAsJsonArray("wilayats"), "walCode", request.string("wilayath"), region)) {
            return StandInServer.fail(400, "The wilayat is not in the governorate");
        }
        if (request.string("nearestHc") != null
                && !inRegion(master.getAsJsonArray("healthCenters"), "estCode", request.string("nearestHc"), region)) {
            return StandInServer.fail(400, "The health centre is not in the governorate");
        }
        List<JsonObject> people = people(state, mobile);
        JsonObject person = null;
        if (request.string("caseId") != null) {
            for (JsonObject p : people) {
                if (p.has("caseId") && p.get("caseId").getAsString().equals(request.string("caseId"))) {
                    person = p;
                }
            }
            if (person == null) {
                return StandInServer.fail(404, "No such person registered to " + mobile);
            }
        } else {
            person = new JsonObject();
            person.addProperty("caseId", nextCaseId(state));
            person.addProperty("mobile", mobile);
            person.addProperty("registrationType", "P");
            person.addProperty("statusDesc", "Registered");
            person.addProperty("statusDescNls", "مسجل");
            people.add(person);
        }
        person.addProperty("firstName", request.string("firstName"));
        person.addProperty("secondName", request.string("secondName"));
        person.addProperty("tribe", request.string("tribe"));
        person.addProperty("sex", request.string("gender").toLowerCase());
        person.addProperty("nationality", Integer.parseInt(request.string("nationality")));
        person.addProperty("region", region);
        person.addProperty("wilayath", Integer.parseInt(request.string("wilayath")));
        person.addProperty("passportNo", request.string("passportNo"));
        for (String key : new String[] {"civilId", "age", "nearestHc", "email", "caseLatitude", "caseLongitude",
                "symptoms", "onsetDate", "cough", "fever", "runningNose", "shortnessOfBreath", "soreThroat", "travelHistory",
                "countryTravelling", "dateOfReturn", "othersSick", "noOfPeopleSick", "attended", "attendedDate", "rental"}) {
            JsonElement value = request.body.get(key);
            if (value != null && !value.isJsonNull()) {
                person.add(key, value);
            }
        }
        JsonObject result = new JsonObject();
        result.add("caseId", person.get("caseId"));
        return new StandInServer.Reply(200, StandInServer.envelope(0, "Registration saved", result));
    }

    private static boolean inRegion(JsonArray list, String codeKey, String code, int region) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(codeKey).getAsString().equals(code)) {
                return o.get("regCode").getAsInt() == region;
            }
        }
        return false;
    }

    private static long nextCaseId(State state) {
        long max = 0;
        for (JsonElement e : state.data.getAsJsonArray("cases")) {
            max = Math.max(max, e.getAsJsonObject().get("caseId").getAsLong());
        }
        for (List<JsonObject> list : state.cases.values()) {
            for (JsonObject c : list) {
                if (c.has("caseId")) {
                    max = Math.max(max, c.get("caseId").getAsLong());
                }
            }
        }
        return max + 1;
    }
}
