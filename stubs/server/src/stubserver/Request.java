// Stand-in for the app's backend (the real server is not available): one decoded API call.
package stubserver;

import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** One API call: key, decoded {@code p} JSON, session fields, multipart parts. */
public class Request {
    public final String key;
    public final JsonObject param;          // decoded p (empty object when absent)
    public final String uid, token, time;   // query fields (null when absent)
    public final Map<String, String> query; // all query fields, URL-decoded
    public final List<Part> parts;          // multipart parts (empty for GET)
    public final JsonObject user;           // live users record of a valid session, else null

    Request(String key, JsonObject param, Map<String, String> query, List<Part> parts, JsonObject user) {
        this.key = key; this.param = param; this.query = query;
        this.uid = query.get("uid"); this.token = query.get("token"); this.time = query.get("time");
        this.parts = parts == null ? Collections.<Part>emptyList() : parts;
        this.user = user;
    }

    /** Param field as a string; "" when absent or null. */
    public String str(String name) {
        String v = Store.str(param, name);
        return v == null ? "" : v;
    }

    /** The logged-in user's id ("users".id); null for open keys without a session. */
    public String userId() { return user == null ? null : Store.str(user, "id"); }

    /** First part with this form name, or null. */
    public Part part(String name) {
        for (Part p : parts) if (p.name.equals(name)) return p;
        return null;
    }

    /** One multipart/form-data part. filename is null for plain fields. */
    public static class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name; this.filename = filename; this.contentType = contentType; this.bytes = bytes;
        }

        public String text() { return new String(bytes, java.nio.charset.StandardCharsets.UTF_8); }
    }
}
