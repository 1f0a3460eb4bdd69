// Stand-in for the app's backend (the real server is not available): the in-memory data store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * In-memory data: every {@code <dir>/*.json} is one JSON object whose members are named collections
 * ({@code {"users":[...]}}); files are read in name order and merged (arrays of the same name are
 * concatenated, any other member value is replaced by the later file). Records are the live
 * JsonObjects: change them in place. Values compare as strings (1001 matches "1001").
 * All methods lock the store; {@code synchronized (store) {...}} groups several steps.
 */
public class Store {
    private final JsonObject root = new JsonObject();

    /** Empty store (tests may fill it with {@link #add}). */
    public Store() { }

    /** Store loaded from every *.json file in dir. */
    public static Store load(File dir) {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("stub server data dir not found: "
                + dir.getAbsolutePath() + " (run from the repo root or set -Dstubserver.data=<dir>)");
        Arrays.sort(files);
        Store s = new Store();
        Gson gson = new Gson();
        for (File f : files) {
            try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                JsonObject o = gson.fromJson(r, JsonObject.class);
                if (o == null) continue;
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (e.getValue().isJsonArray()) s.list(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    else s.root.add(e.getKey(), e.getValue());
                }
            } catch (Exception ex) {
                throw new IllegalStateException("bad data file " + f + ": " + ex, ex);
            }
        }
        return s;
    }

    /** The collection (live; created empty when missing). */
    public synchronized JsonArray list(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) { e = new JsonArray(); root.add(name, e); }
        return e.getAsJsonArray();
    }

    /** A non-collection member of the data files (e.g. an object), or null. */
    public synchronized JsonElement get(String name) { return root.get(name); }

    /** First record of the collection whose field equals value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name))
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    /** All records whose field equals value (new array of the live records), e.g. listBy("orders", "sid", uid). */
    public synchronized JsonArray listBy(String name, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(name))
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), field))) out.add(e);
        return out;
    }

    /** Appends the record; gives it {@link #nextId} as "id" when it has none. Returns it. */
    public synchronized JsonObject add(String name, JsonObject record) {
        if (!record.has("id")) record.addProperty("id", nextId(name));
        list(name).add(record);
        return record;
    }

    /** Removes the record (same object) from the collection; true if it was there. */
    public synchronized boolean remove(String name, JsonObject record) { return list(name).remove(record); }

    /** 1 + the largest numeric "id" in the collection (1 when none), as a string. */
    public synchronized String nextId(String name) {
        long max = 0;
        for (JsonElement e : list(name)) {
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : null;
            if (id != null && id.matches("\\d{1,18}")) max = Math.max(max, Long.parseLong(id));
        }
        return String.valueOf(max + 1);
    }

    /** A field as a string: primitives as text, objects/arrays as JSON, absent or null as null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A new object with just these fields of o (missing ones as null), for answers. */
    public static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) out.add(f, o.has(f) ? o.get(f) : JsonNull.INSTANCE);
        return out;
    }
}
