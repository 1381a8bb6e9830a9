/*
 * Stand-in server (see StandInServer): sign-in by OTP, device registration and the drawer menu.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.register("sendOtp", request -> {
            String mobile = request.mobile();
            if (mobile == null || mobile.isEmpty()) {
                return StandInServer.fail(1, "Mobile number is required");
            }
            String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
            state.otps.put(mobile, otp);
            System.out.println("[stand-in server] OTP for " + mobile + ": " + otp);
            JsonObject reply = StandInServer.GSON.fromJson(StandInServer.envelope(0, "OTP sent", "true"), JsonObject.class);
            reply.addProperty("version", state.data.get("version").getAsDouble());
            return new StandInServer.Reply(200, reply.toString());
        });
        server.register("validateOtp", request -> {
            String mobile = request.mobile();
            String otp = request.string("otp");
            if (mobile == null || otp == null || !otp.equals(state.otps.get(mobile))) {
                return StandInServer.fail(1, "The OTP is not valid");
            }
            state.otps.remove(mobile);
            String token = UUID.randomUUID().toString();
            state.tokens.put(token, mobile);
            JsonObject result = new JsonObject();
            result.addProperty("access_token", token);
            result.addProperty("privPerscode", Long.parseLong(mobile) % 100000);
            return StandInServer.ok(result);
        });
        StandInServer.Endpoint device = request -> {
            String mobile = request.mobile();
            String deviceId = request.string("deviceId");
            if (mobile == null || deviceId == null) {
                return StandInServer.fail(1, "Mobile number and device are required");
            }
            String owner = state.mobileFor(request.authorization);
            if (owner != null && !owner.equals(mobile)) {
                return new StandInServer.Reply(403, StandInServer.envelope(403, "Forbidden", null));
            }
            state.devices.put(deviceId, mobile);
            return StandInServer.ok("Device registered");
        };
        server.register("addDevice", device);
        server.register("registerDevice", device);
        server.register("page", request -> {
            // The web page a server menu item opens (templateUrl "page/<name>").
            for (JsonElement item : state.data.getAsJsonArray("menu")) {
                JsonObject menu = item.getAsJsonObject();
                for (String key : new String[] {"templateUrl", "templateUrlNls"}) {
                    if (("page/" + request.id).equals(menu.get(key).getAsString())) {
                        String title = menu.get(key.equals("templateUrl") ? "menuName" : "menuNameNls").getAsString();
                        return new StandInServer.Reply(200, "<html><body><h1>" + title + "</h1></body></html>",
                                "text/html; charset=utf-8");
                    }
                }
            }
            return new StandInServer.Reply(404, StandInServer.envelope(404, "No such page", null));
        });
        server.register("getMenu", request -> {
            // Items marked "registered" are for numbers that have signed in.
            boolean known = request.mobile() != null && state.tokens.containsValue(request.mobile());
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement item : state.data.getAsJsonArray("menu")) {
                JsonElement only = item.getAsJsonObject().get("registered");
                if (only == null || !only.getAsBoolean() || known) {
                    // page paths are served by this server; other addresses (tel:) stay
                    JsonObject copy = item.getAsJsonObject().deepCopy();
                    for (String key : new String[] {"templateUrl", "templateUrlNls"}) {
                        String url = copy.get(key).getAsString();
                        if (!url.contains(":")) {
                            copy.addProperty(key, state.baseUrl + url);
                        }
                    }
                    items.add(copy);
                }
            }
            return StandInServer.ok(items);
        });
    }
}
