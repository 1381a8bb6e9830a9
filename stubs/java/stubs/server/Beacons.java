/*
 * Stand-in server (see StandInServer): uploads of beacon sightings.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Beacons {
    /** mobile number -> the sightings uploaded for it */
    private static final Map<String, List<JsonObject>> SIGHTINGS = new HashMap<>();

    private Beacons() {
    }

    /** The sightings the server has stored for a mobile number (a copy). */
    public static synchronized List<JsonObject> sightings(String mobile) {
        List<JsonObject> list = SIGHTINGS.get(mobile);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    static void register(StandInServer server) {
        State state = server.state;
        // {beacons:[{mobileNo, uuid, major, minor, startTime, endTime, accuracy, latitude, longitude}]}
        server.register("postBleDetectionApi", request -> {
            String mobile = state.mobileFor(request.authorization);
            if (mobile == null) {
                return new StandInServer.Reply(401, StandInServer.envelope(401, "Unauthorized", null));
            }
            JsonElement beacons = request.body.get("beacons");
            if (beacons == null || !beacons.isJsonArray()) {
                return StandInServer.fail(1, "No sightings");
            }
            List<JsonObject> received = new ArrayList<>();
            for (JsonElement item : beacons.getAsJsonArray()) {
                JsonObject sighting = item.getAsJsonObject();
                for (String key : new String[] {"mobileNo", "uuid", "major", "minor", "startTime", "endTime"}) {
                    if (!sighting.has(key) || sighting.get(key).isJsonNull()) {
                        return StandInServer.fail(1, "A sighting lacks " + key);
                    }
                }
                if (!mobile.equals(sighting.get("mobileNo").getAsString())) {
                    return new StandInServer.Reply(403, StandInServer.envelope(403, "Forbidden", null));
                }
                received.add(sighting);
            }
            int saved = 0;
            synchronized (Beacons.class) {
                List<JsonObject> stored = SIGHTINGS.computeIfAbsent(mobile, m -> new ArrayList<>());
                for (JsonObject sighting : received) {
                    // a sighting sent again (same beacon, same start) replaces the earlier copy
                    stored.removeIf(s -> same(s, sighting));
                    stored.add(sighting);
                    saved++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("saved", saved);
            result.addProperty("total", sightings(mobile).size());
            return StandInServer.ok(result);
        });
    }

    private static boolean same(JsonObject a, JsonObject b) {
        for (String key : new String[] {"uuid", "major", "minor", "startTime"}) {
            if (!a.get(key).equals(b.get(key))) {
                return false;
            }
        }
        return true;
    }
}
