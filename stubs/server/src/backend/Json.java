/* Stands in for the app's backend: JSON helpers for the stand-in server's replies. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reply shapes the app reads: {"status":"0","result":...} on success, and a non-"0" status with
 * the message to show in "result" on failure.
 */
public final class Json {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Json() {
    }

    public static String write(Object o) {
        return GSON.toJson(o);
    }

    /** An ordered map from alternating keys and values, e.g. obj("a", "1", "b", list). */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    public static String ok(Object result) {
        return write(obj("status", "0", "result", result));
    }

    public static String fail(String status, String message) {
        return write(obj("status", status, "result", message));
    }
}
