/* Stands in for the app's backend: the stand-in server's in-memory store, seeded from seed.json. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Named tables of rows (LinkedHashMaps of field name to value; seeded values are all strings),
 * uploaded files, and the wait counters that GetWaitCount adds up. All access happens under the
 * server's lock on this object, so ops need no locking of their own.
 */
public class Store {

    /** Counts one kind of pending item for a user of a company, e.g. leave requests to approve. */
    public interface Counter {
        int count(Store store, String companycode, String userid);
    }

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Counter> counters = new LinkedHashMap<String, Counter>();
    /** "http://host:port" of the server as the app reaches it; set by the server. */
    private String baseUrl = "";
    /** Signs and checks upload tokens. */
    final String uploadSecret = UUID.randomUUID().toString();

    /**
     * Loads the seed: the system property "standin.seed" if set, else stubs/server/seed.json under
     * the working directory, else "seed.json" on the class path.
     */
    public static Store seeded() throws IOException {
        String prop = System.getProperty("standin.seed");
        Path path = Paths.get(prop != null ? prop : "stubs/server/seed.json");
        if (Files.exists(path)) {
            return fromJson(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        }
        InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("seed not found: " + path.toAbsolutePath());
        }
        Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            return fromJson(JsonParser.parseReader(r).toString());
        } finally {
            r.close();
        }
    }

    /** A store whose tables are the top-level arrays of the given JSON object. */
    public static Store fromJson(String json) {
        Store s = new Store();
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            List<Map<String, Object>> rows = s.table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) plain(row);
                rows.add(m);
            }
        }
        return s;
    }

    /** JSON to maps, lists and strings (numbers and booleans become their text). */
    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                m.put(f.getKey(), plain(f.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<Object>();
            for (JsonElement x : (JsonArray) e) {
                l.add(plain(x));
            }
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) {
            return new BigDecimal(p.getAsString()).stripTrailingZeros().toPlainString();
        }
        return p.getAsString();
    }

    // ---- tables ----

    /** The rows of a table; an unknown table is created empty. */
    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<Map<String, Object>>();
            tables.put(name, t);
        }
        return t;
    }

    /** Rows whose fields equal the given values: findAll("employee", "companycode", "880001"). */
    public List<Map<String, Object>> findAll(String table, String... fieldValuePairs) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(table)) {
            if (matches(row, fieldValuePairs)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first matching row, or null. */
    public Map<String, Object> find(String table, String... fieldValuePairs) {
        for (Map<String, Object> row : table(table)) {
            if (matches(row, fieldValuePairs)) {
                return row;
            }
        }
        return null;
    }

    private static boolean matches(Map<String, Object> row, String... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (!str(row, kv[i]).equals(kv[i + 1] == null ? "" : kv[i + 1])) {
                return false;
            }
        }
        return true;
    }

    /** Adds a row; when idField is given and the row has no value there, the next id is set. */
    public Map<String, Object> insert(String table, String idField, Map<String, Object> row) {
        if (idField != null && str(row, idField).isEmpty()) {
            row.put(idField, nextId(table, idField));
        }
        table(table).add(row);
        return row;
    }

    /** Removes the matching rows and returns how many went. */
    public int delete(String table, String... fieldValuePairs) {
        List<Map<String, Object>> gone = findAll(table, fieldValuePairs);
        table(table).removeAll(gone);
        return gone.size();
    }

    /** One more than the largest numeric value of idField in the table (1 for an empty table). */
    public String nextId(String table, String idField) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, idField)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** The field as text; "" when the row is null or the field is missing. */
    public static String str(Map<String, Object> row, String field) {
        if (row == null) {
            return "";
        }
        Object v = row.get(field);
        return v == null ? "" : String.valueOf(v);
    }

    // ---- files (uploads) ----

    /** Keeps the bytes under their SHA-1 hex, and also under key when one is given; returns the hash. */
    public String putFile(String key, byte[] data) {
        String hash = sha1Hex(data);
        files.put(hash, data);
        if (key != null && !key.isEmpty()) {
            files.put(key, data);
        }
        return hash;
    }

    /** The bytes stored under a hash or key, or null. */
    public byte[] file(String hashOrKey) {
        return files.get(hashOrKey);
    }

    /** Where the server serves a stored file. */
    public String fileUrl(String hashOrKey) {
        return baseUrl + "/files/" + hashOrKey;
    }

    public String baseUrl() {
        return baseUrl;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    static String sha1Hex(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- wait counters (GetWaitCount) ----

    /** Sets (or replaces) how the GetWaitCount field of this name is counted. */
    public void setCounter(String name, Counter counter) {
        counters.put(name, counter);
    }

    /** The count for a GetWaitCount field; 0 when nothing counts that field. */
    public int count(String name, String companycode, String userid) {
        Counter c = counters.get(name);
        return c == null ? 0 : c.count(this, companycode, userid);
    }
}
