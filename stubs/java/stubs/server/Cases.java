/*
 * Stand-in server (see StandInServer): the user's cases, their photos and unlinking (home screen).
 * The cases of the data file's "cases" list that name an owner "mobile" start linked to it; the
 * others wait to be found and linked.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

final class Cases {
    private Cases() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        JsonArray seeded = state.data.getAsJsonArray("cases");
        if (seeded != null) {
            for (JsonElement element : seeded) {
                JsonObject record = element.getAsJsonObject();
                if (record.has("mobile") && !record.get("mobile").isJsonNull()) {
                    state.cases.computeIfAbsent(record.get("mobile").getAsString(), k -> new ArrayList<>())
                            .add(record.deepCopy());
                }
            }
        }

        server.register("getCases", request -> {
            String mobile = state.mobileFor(request.authorization);
            if (mobile == null) {
                return new StandInServer.Reply(401, StandInServer.envelope(401, "Unauthorized", null));
            }
            if (request.mobile() != null && !request.mobile().equals(mobile)) {
                return new StandInServer.Reply(403, StandInServer.envelope(403, "Forbidden", null));
            }
            List<JsonObject> cases = state.cases.getOrDefault(mobile, Collections.emptyList());
            JsonObject result = new JsonObject();
            // travel (the wallet) is offered when one of the cases has a travel record
            boolean travel = false;
            JsonArray list = new JsonArray();
            for (JsonObject record : cases) {
                travel |= record.has("travelId") && !record.get("travelId").isJsonNull();
                list.add(record);
            }
            result.addProperty("travelEnabledYn", travel ? "y" : "n");
            // whether the statistics screens are offered: the data file's flag
            result.add("showStatisticsYn", Statistics.data().getAsJsonObject("flags").get("showStatisticsYn"));
            URI base = URI.create(state.baseUrl);
            result.addProperty("certRootUrl", base.getHost() + ":" + base.getPort() + "/cert");
            result.add("cases", list);
            return StandInServer.ok(result);
        });

        server.register("fetchPhoto", request -> {
            String mobile = state.mobileFor(request.authorization);
            if (mobile == null) {
                return new StandInServer.Reply(401, StandInServer.envelope(401, "Unauthorized", null));
            }
            JsonObject record = find(state, mobile, request.string("caseId"));
            if (record == null || !record.get("civilId").getAsString().equals(request.string("civilId"))) {
                return StandInServer.fail(404, "No such case");
            }
            if (!record.has("hasPhoto") || !record.get("hasPhoto").getAsBoolean()) {
                return StandInServer.fail(405, "No photo");
            }
            JsonObject result = new JsonObject();
            result.addProperty("bFileData", photo(record.get("civilId").getAsLong(), record.get("sex").getAsString()));
            return StandInServer.ok(result);
        });

        // Both steps take an unverified case off the caller's number: the plain request and the
        // request the user confirmed first.
        StandInServer.Endpoint unlink = request -> {
            String mobile = state.mobileFor(request.authorization);
            if (mobile == null) {
                return new StandInServer.Reply(401, StandInServer.envelope(401, "Unauthorized", null));
            }
            if (request.mobile() != null && !request.mobile().equals(mobile)) {
                return new StandInServer.Reply(403, StandInServer.envelope(403, "Forbidden", null));
            }
            JsonObject record = find(state, mobile, request.id);
            if (record == null) {
                return new StandInServer.Reply(404, StandInServer.envelope(404, "No such case", null));
            }
            if (!"n".equalsIgnoreCase(record.get("verificationStatus").getAsString())) {
                return new StandInServer.Reply(409, StandInServer.envelope(409, "A verified case is unlinked from its profile", null));
            }
            state.cases.get(mobile).remove(record);
            return StandInServer.ok("Unlinked");
        };
        server.register("requestUnlink", unlink);
        server.register("confirmUnlink", unlink);
    }

    private static JsonObject find(State state, String mobile, String caseId) {
        for (JsonObject record : state.cases.getOrDefault(mobile, Collections.emptyList())) {
            if (record.get("caseId").getAsString().equals(caseId)) {
                return record;
            }
        }
        return null;
    }

    /** A small PNG portrait, its colours worked out from the civil id. */
    static String photo(long civilId, String sex) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color((int) (civilId * 2654435761L) & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.setColor("f".equalsIgnoreCase(sex) ? new Color(0xF8BBD0) : new Color(0xBBDEFB));
        g.fillOval(20, 8, 24, 24);
        g.fillOval(10, 36, 44, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
