/*
 * Stand-in server's memory (see StandInServer): the data file it was seeded from, the OTPs it
 * issued, the tokens it gave out and the devices registered with them.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class State {
    public final JsonObject data;
    /** The address the server answers at, ending in "/". */
    public final String baseUrl;
    /** mobile number -> the OTP last issued to it */
    public final Map<String, String> otps = new HashMap<>();
    /** access token -> mobile number */
    public final Map<String, String> tokens = new HashMap<>();
    /** device id -> mobile number */
    public final Map<String, String> devices = new HashMap<>();
    /** mobile number -> the case records (JSON as the app reads them) linked to it */
    public final Map<String, List<JsonObject>> cases = new HashMap<>();

    State(JsonObject data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
    }

    /** The mobile number whose token is in an "Authorization: Bearer ..." header, or null. */
    public String mobileFor(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return tokens.get(authorization.substring("Bearer ".length()));
    }
}
