// Part of the stand-in for the app's backend server (which can't be had): its in-memory state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows. Seeded from seed.json (what only an admin would create: one key per
 * section, e.g. "cities"; later "banks", "categories", "ads", "navigation"), the rest created by requests.
 * Handlers run while the server holds this object's lock; add fields here as routes need them.
 */
public final class State {

    public static final long APP_TOKEN_VALIDITY_MILLIS = 60L * 60 * 1000;

    /** The seed file as loaded (read-only reference; mutable copies live in the fields below). */
    public final JsonObject seed;

    /** Cities (seed "cities"): scity_id, district_id, is_hot, first_letter, name; all strings. */
    public final List<Map<String, String>> cities;

    /** App tokens (necessityApi/getAppToken) to their expiry time in millis. */
    public final Map<String, Long> appTokens = new LinkedHashMap<>();

    /** Added to the clock; tests may advance it to expire tokens and codes. */
    public long clockOffsetMillis;

    private final SecureRandom random = new SecureRandom();

    State() {
        this.seed = loadSeed();
        this.cities = seedRows("cities");
    }

    // ---- clock and ids ---------------------------------------------------------------------

    public long nowMillis() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    /** Unix seconds as a string (the app parses times with Integer.parseInt). */
    public String nowSeconds() {
        return String.valueOf(nowMillis() / 1000);
    }

    /** Random lowercase hex of {@code bytes} random bytes. */
    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Random decimal digits, e.g. SMS codes. */
    public String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    // ---- app tokens ------------------------------------------------------------------------

    public String newAppToken() {
        String token = randomHex(16);
        appTokens.put(token, nowMillis() + APP_TOKEN_VALIDITY_MILLIS);
        return token;
    }

    public boolean isAppTokenValid(String token) {
        Long exp = token == null ? null : appTokens.get(token);
        return exp != null && exp > nowMillis();
    }

    // ---- seed ------------------------------------------------------------------------------

    /** A seed section that is an array of objects, as mutable rows with every scalar as a string. */
    public List<Map<String, String>> seedRows(String section) {
        List<Map<String, String>> rows = new ArrayList<>();
        JsonElement el = seed.get(section);
        if (el == null || !el.isJsonArray()) return rows;
        JsonArray arr = el.getAsJsonArray();
        for (JsonElement item : arr) {
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                row.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject loadSeed() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json not on the classpath");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubserver/seed.json", e);
        }
    }
}
