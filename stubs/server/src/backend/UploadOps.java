/* Stands in for the app's backend: upload tokens, the photo upload host used by the Qiniu SDK, and file downloads. */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * GetQiniuUploadToken answers, as plain text, an upload token the SDK accepts
 * ("accessKey:sign:policy", policy = URL-safe Base64 of {"scope":..,"deadline":..}, sign = URL-safe
 * Base64 of HMAC-SHA1 over the encoded policy). The upload host checks that token, keeps the bytes
 * in the store under their SHA-1 hex (and the key, if sent) and answers {"hash":..,"key":..}.
 * GetQiniuDownloadUrl answers, as plain text, &lt;base&gt;/files/&lt;hash&gt;.
 */
public final class UploadOps {

    static final String ACCESS_KEY = "standin";
    /** Seconds an upload token stays valid. */
    static final long TOKEN_LIFE = 3600;

    private UploadOps() {
    }

    public static void register(StandInServer server) {
        server.register("GetQiniuUploadToken", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) throws Exception {
                String type = p.containsKey("type") ? p.get("type") : "";
                String scope = type.isEmpty() ? "files" : type;
                return token(s, scope, System.currentTimeMillis() / 1000 + TOKEN_LIFE);
            }
        });
        server.register("GetQiniuDownloadUrl", new Op() {
            @Override
            public String handle(Map<String, String> p, Store s) {
                String name = p.containsKey("filename") ? p.get("filename") : "";
                if (name.isEmpty() || s.file(name) == null) {
                    return Json.fail("1", "文件不存在");
                }
                return s.fileUrl(name);
            }
        });
    }

    static String token(Store s, String scope, long deadline) throws Exception {
        String policy = b64(Json.write(Json.obj("scope", scope, "deadline", deadline)).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(s, policy) + ":" + policy;
    }

    /** The token's put policy when the token was made here and has not expired, else null. */
    static JsonObject checkToken(Store s, String token) {
        try {
            String[] parts = token == null ? new String[0] : token.trim().split(":");
            if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(s, parts[2]).equals(parts[1])) {
                return null;
            }
            JsonObject policy = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                return null;
            }
            return policy;
        } catch (Exception e) {
            return null;
        }
    }

    private static String sign(Store s, String encodedPolicy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(s.uploadSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return b64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    /** GET /files/&lt;hash or key&gt;. */
    static StandInServer.Reply serveFile(Store s, String name) throws Exception {
        byte[] data = s.file(name);
        if (data == null) {
            return StandInServer.Reply.text(404, "no such file: " + name);
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data));
        return new StandInServer.Reply(200, type == null ? "application/octet-stream" : type, data);
    }

    /**
     * The upload host: the form upload (multipart POST to "/" with token, key, file, crc32) that
     * the SDK uses below its put threshold, and the block upload (mkblk, bput, mkfile) above it.
     */
    static StandInServer.Reply uploadHost(Store s, HttpExchange ex, String path, byte[] body) {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            return StandInServer.Reply.text(404, "not found: " + path);
        }
        if ("/".equals(path)) {
            return formUpload(s, ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
        JsonObject policy = checkToken(s, token);
        if (path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/")) {
            if (policy == null) {
                return error(401, "bad token");
            }
        } else {
            return StandInServer.Reply.text(404, "not found: " + path);
        }
        String[] seg = path.substring(1).split("/");
        // Qiniu's upload host takes the block size in the path after /mkblk/. This code never
        // reads that segment and starts the block from the request body alone, so a mismatch
        // between the declared size and the bytes sent is not caught here.
        if ("mkblk".equals(seg[0])) {
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            block.write(body, 0, body.length);
            String ctx = UUID.randomUUID().toString().replace("-", "");
            s.insert("uploadblock", null, Json.obj("ctx", ctx, "bytes", block));
            return chunkReply(s, ctx, body, block.size());
        }
        if ("bput".equals(seg[0]) && seg.length >= 3) {
            Map<String, Object> row = s.find("uploadblock", "ctx", seg[1]);
            if (row == null) {
                return error(701, "no such block");
            }
            ByteArrayOutputStream block = (ByteArrayOutputStream) row.get("bytes");
            if (Long.parseLong(seg[2]) != block.size()) {
                return error(701, "bad offset");
            }
            block.write(body, 0, body.length);
            return chunkReply(s, seg[1], body, block.size());
        }
        // mkfile/<size>[/key/<b64>][/mimeType/<b64>][/fname/<b64>]...; body: the blocks' ctx, comma-separated
        String key = null;
        // Only the key parameter of mkfile is read here. The mimeType, fname and any other
        // parameters are skipped, whereas Qiniu's host stores the given mimeType with the file.
        // Files served by serveFile therefore get a type guessed from their bytes instead.
        for (int i = 2; i + 1 < seg.length; i += 2) {
            if ("key".equals(seg[i])) {
                key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
            }
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
            Map<String, Object> row = s.find("uploadblock", "ctx", ctx.trim());
            if (row == null) {
                return error(701, "no such block");
            }
            byte[] b = ((ByteArrayOutputStream) row.get("bytes")).toByteArray();
            all.write(b, 0, b.length);
            s.delete("uploadblock", "ctx", ctx.trim());
        }
        if (all.size() != Long.parseLong(seg[1])) {
            return error(400, "size mismatch");
        }
        return stored(s, policy, key, all.toByteArray());
    }

    private static StandInServer.Reply formUpload(Store s, String type, byte[] body) {
        if (!Multipart.isMultipart(type)) {
            return error(400, "multipart form expected");
        }
        Map<String, Multipart.Part> parts = Multipart.parse(type, body);
        Multipart.Part token = parts.get("token");
        Multipart.Part file = parts.get("file");
        JsonObject policy = checkToken(s, token == null ? null : token.text());
        if (policy == null) {
            return error(401, "bad token");
        }
        if (file == null) {
            return error(400, "file is missing");
        }
        Multipart.Part crc = parts.get("crc32");
        if (crc != null && !crc.text().trim().equals(String.valueOf(crc32(file.data)))) {
            return error(406, "crc32 not match");
        }
        Multipart.Part key = parts.get("key");
        return stored(s, policy, key == null ? null : key.text(), file.data);
    }

    private static StandInServer.Reply stored(Store s, JsonObject policy, String key, byte[] data) {
        String hash = s.putFile(key, data);
        String k = key == null || key.isEmpty() ? hash : key;
        s.insert("file", null, Json.obj("hash", hash, "key", k, "scope", policy.get("scope").getAsString(),
                "size", String.valueOf(data.length), "createtime", StartOps.now()));
        return StandInServer.Reply.json(200, Json.write(Json.obj("hash", hash, "key", k)));
    }

    private static StandInServer.Reply chunkReply(Store s, String ctx, byte[] chunk, int offset) {
        return StandInServer.Reply.json(200, Json.write(Json.obj("ctx", ctx, "checksum", Store.sha1Hex(chunk),
                "crc32", crc32(chunk), "offset", offset, "host", s.baseUrl(),
                "expired_at", System.currentTimeMillis() / 1000 + TOKEN_LIFE)));
    }

    private static StandInServer.Reply error(int code, String message) {
        return StandInServer.Reply.json(code, Json.write(Json.obj("error", message)));
    }

    private static long crc32(byte[] data) {
        CRC32 c = new CRC32();
        c.update(data, 0, data.length);
        return c.getValue();
    }
}
