// Part of the stand-in for the app's backend server (which can't be had): the answer envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The envelope the app's RequestResult parses, always sent with HTTP 200:
 * success {@code {"success":true,"status":1,"error_code":0,"msg":..,"id":..,"page":..,"data":..}},
 * failure {@code {"success":false,"status":0,"error_code":<non-zero>,"msg":<reason>}}.
 * {@code data} may be any object Gson can serialise (Map, List, JsonElement, POJO); it is omitted when null.
 */
public final class Response {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public static final String OK_MSG = "操作成功";

    private final boolean success;
    private final int errorCode;
    private final String msg;
    private final Object data;
    private String id;
    private String page;
    private final Map<String, Object> extra = new LinkedHashMap<>();
    // non-envelope (raw) answers
    private final byte[] raw;
    private final String rawType;

    private Response(boolean success, int errorCode, String msg, Object data) {
        this.success = success;
        this.errorCode = errorCode;
        this.msg = msg;
        this.data = data;
        this.raw = null;
        this.rawType = null;
    }

    private Response(String contentType, byte[] raw) {
        this.success = true;
        this.errorCode = 0;
        this.msg = null;
        this.data = null;
        this.raw = raw;
        this.rawType = contentType;
    }

    /** Success with {@code data} (null = no data key) and msg "操作成功". */
    public static Response ok(Object data) {
        return new Response(true, 0, OK_MSG, data);
    }

    public static Response ok(Object data, String msg) {
        return new Response(true, 0, msg, data);
    }

    /** Success without data. */
    public static Response okMsg(String msg) {
        return new Response(true, 0, msg, null);
    }

    /** Failure; {@code errorCode} must be non-zero (0 is turned into 1). */
    public static Response fail(int errorCode, String msg) {
        return new Response(false, errorCode == 0 ? 1 : errorCode, msg, null);
    }

    /** Failure with error_code 1. */
    public static Response fail(String msg) {
        return fail(1, msg);
    }

    /** A non-envelope answer (e.g. an image), sent as is. */
    public static Response raw(String contentType, byte[] body) {
        return new Response(contentType, body);
    }

    /** Sets root "id" (id of the created record), as a string. */
    public Response id(Object id) {
        this.id = id == null ? null : String.valueOf(id);
        return this;
    }

    /** Sets root "page" (list endpoints echo the requested page), as a string. */
    public Response page(Object page) {
        this.page = page == null ? null : String.valueOf(page);
        return this;
    }

    /** Adds another root key (e.g. "money", "date", "order_id"). */
    public Response put(String key, Object value) {
        extra.put(key, value);
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isEnvelope() {
        return raw == null;
    }

    public String msg() {
        return msg;
    }

    public String contentType() {
        return raw == null ? "application/json; charset=utf-8" : rawType;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("status", success ? 1 : 0);
        o.addProperty("error_code", errorCode);
        o.addProperty("msg", msg == null ? "" : msg);
        if (id != null) o.addProperty("id", id);
        if (page != null) o.addProperty("page", page);
        if (data != null) o.add("data", tree(data));
        for (Map.Entry<String, Object> e : extra.entrySet()) o.add(e.getKey(), tree(e.getValue()));
        return o;
    }

    private static JsonElement tree(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    public byte[] bytes() {
        return raw != null ? raw : GSON.toJson(toJson()).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return raw != null ? rawType + " (" + raw.length + " bytes)" : GSON.toJson(toJson());
    }
}
