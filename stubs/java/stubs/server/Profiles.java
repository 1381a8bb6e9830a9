/*
 * Stand-in server (see StandInServer): finding and linking cases, profile updates and the vaccination code.
 * The data file's "cases" list is the registry that is searched (each record with its holder's "dob" and
 * ID card "expiryDate", dd/MM/yyyy); State.cases holds what each number has linked.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class Profiles {
    private static final DateTimeFormatter DATA_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);

    private Profiles() {
    }

    static void register(StandInServer server) {
        State state = server.state;

        // The search: the registry's cases with this civil id, when the date of birth and the ID
        // card expiry match. Each comes with a number it is linked to now (the caller's when the
        // caller has it), so the app can skip those it already has.
        server.register("searchCase", request -> {
            String mobile = state.mobileFor(request.authorization);
            StandInServer.Reply refused = refused(mobile, request);
            if (refused != null) {
                return refused;
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject record : registry(state)) {
                if (record.get("civilId").getAsString().equals(request.string("civilId"))) {
                    found.add(record);
                }
            }
            JsonArray cases = new JsonArray();
            for (JsonObject record : found) {
                String problem = mismatch(record, request);
                if (problem != null) {
                    return StandInServer.fail(4, problem);
                }
                JsonObject copy = record.deepCopy();
                copy.remove("mobile");
                for (String holder : state.cases.keySet()) {
                    if (find(state, holder, record.get("caseId").getAsString()) != null
                            && (!copy.has("mobile") || holder.equals(mobile))) {
                        copy.addProperty("mobile", holder);
                    }
                }
                cases.add(copy);
            }
            JsonObject result = new JsonObject();
            result.add("cases", cases);
            return StandInServer.ok(result);
        });

        server.register("linkCase", request -> {
            String mobile = state.mobileFor(request.authorization);
            StandInServer.Reply refused = refused(mobile, request);
            if (refused != null) {
                return refused;
            }
            JsonObject record = null;
            for (JsonObject candidate : registry(state)) {
                if (candidate.get("caseId").getAsString().equals(request.id)) {
                    record = candidate;
                }
            }
            if (record == null || !record.get("civilId").getAsString().equals(request.string("civilId"))) {
                return StandInServer.fail(4, "No such case");
            }
            String problem = mismatch(record, request);
            if (problem != null) {
                return StandInServer.fail(4, problem);
            }
            if (find(state, mobile, request.id) != null) {
                return StandInServer.fail(4, "The case is already linked to this number");
            }
            JsonObject linked = record.deepCopy();
            linked.addProperty("mobile", mobile);
            state.cases.computeIfAbsent(mobile, k -> new ArrayList<>()).add(linked);
            return StandInServer.ok("Linked");
        });

        // The holder proves who they are with the date of birth and the ID card expiry; the
        // passport number and the sex they send are then kept on the case as this number has it.
        server.register("updateProfile", request -> {
            String mobile = state.mobileFor(request.authorization);
            StandInServer.Reply refused = refused(mobile, request);
            if (refused != null) {
                return refused;
            }
            JsonObject record = find(state, mobile, request.id);
            if (record == null || !record.get("civilId").getAsString().equals(request.string("civilId"))) {
                return StandInServer.fail(4, "No such case on this number");
            }
            String problem = mismatch(record, request);
            if (problem != null) {
                return StandInServer.fail(4, problem);
            }
            record.addProperty("passportNo", request.string("passportNo"));
            record.addProperty("sex", "M".equals(request.string("gender")) ? "m" : "f");
            return StandInServer.ok("Updated");
        });

        server.register("unlinkProfile", request -> {
            String mobile = state.mobileFor(request.authorization);
            StandInServer.Reply refused = refused(mobile, request);
            if (refused != null) {
                return refused;
            }
            JsonObject record = find(state, mobile, request.id);
            if (record == null) {
                return StandInServer.fail(4, "No such case on this number");
            }
            state.cases.get(mobile).remove(record);
            return StandInServer.ok("Unlinked");
        });

        // The portal code of a number: the same number always gets the same code.
        server.register("getVaccinationCode", request -> {
            String mobile = state.mobileFor(request.authorization);
            StandInServer.Reply refused = refused(mobile, request);
            if (refused != null) {
                return refused;
            }
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest(("vaccination:" + mobile).getBytes(StandardCharsets.UTF_8));
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    code.append(String.format("%02X", digest[i]));
                }
                return StandInServer.ok(code.toString());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** 401 without a known token, 403 when the body names another number; otherwise null. */
    private static StandInServer.Reply refused(String mobile, StandInServer.Request request) {
        if (mobile == null) {
            return new StandInServer.Reply(401, StandInServer.envelope(401, "Unauthorized", null));
        }
        if (request.mobile() != null && !request.mobile().equals(mobile)) {
            return new StandInServer.Reply(403, StandInServer.envelope(403, "Forbidden", null));
        }
        return null;
    }

    /** Why the date of birth or the ID card expiry the request gives does not fit the record; null when both fit. */
    private static String mismatch(JsonObject record, StandInServer.Request request) {
        LocalDate dob = date(request.string("dob"));
        LocalDate expiry = date(request.string("expiryDate"));
        if (dob == null || !dob.equals(date(record, "dob"))) {
            return "The date of birth does not match";
        }
        if (expiry == null || !expiry.equals(date(record, "expiryDate"))) {
            return "The ID card expiry date does not match";
        }
        if (expiry.isBefore(LocalDate.now())) {
            return "The ID card has expired";
        }
        return null;
    }

    private static LocalDate date(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : date(value.getAsString());
    }

    /** A date as the app sends it (yyyy-MM-dd) or as the data file keeps it (dd/MM/yyyy). */
    private static LocalDate date(String text) {
        if (text == null) {
            return null;
        }
        for (DateTimeFormatter format : new DateTimeFormatter[] {APP_DATE, DATA_DATE}) {
            try {
                return LocalDate.parse(text.trim(), format);
            } catch (DateTimeParseException e) {
                // try the other form
            }
        }
        return null;
    }

    private static List<JsonObject> registry(State state) {
        List<JsonObject> records = new ArrayList<>();
        JsonArray cases = state.data.getAsJsonArray("cases");
        if (cases != null) {
            for (JsonElement element : cases) {
                records.add(element.getAsJsonObject());
            }
        }
        return records;
    }

    private static JsonObject find(State state, String mobile, String caseId) {
        for (JsonObject record : state.cases.getOrDefault(mobile, Collections.emptyList())) {
            if (record.get("caseId").getAsString().equals(caseId)) {
                return record;
            }
        }
        return null;
    }
}
