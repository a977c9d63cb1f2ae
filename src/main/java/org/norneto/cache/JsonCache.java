/*
 * Stores each value as a JSON file named after its key, in one folder. get reads a file back only
 * while it is younger than maxAgeMillis, and put writes or deletes the file. Every call works on
 * the disk directly, and nothing is held in memory.
 */
package org.norneto.cache;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Values kept on disk as JSON, one file a key, read back while younger than the given age. A value
 * whose JSON is larger than the given size is not kept.
 */
public class JsonCache {
    private final File dir;
    private final long maxBytes;
    private final long maxAgeMillis;
    private final Gson gson;

    JsonCache(File dir, long maxBytes, long maxAgeMillis, Gson gson) {
        this.dir = dir;
        this.maxBytes = maxBytes;
        this.maxAgeMillis = maxAgeMillis;
        this.gson = gson;
    }

    /**
     * The key becomes part of a file name, so it must be usable as one inside dir.
     */
    private File file(String key) {
        return new File(dir, key + ".json");
    }

    /**
     * Returns null for a key never put, put too long ago, or removed.
     */
    public <T> T get(String key, Type type) throws IOException {
        File file = file(key);
        // Age is measured from the file's last-modified time. For example, with a three-day limit,
        // a file written four days ago makes this return null, and the file stays on disk until a
        // put replaces or deletes it.
        if (!file.isFile() || System.currentTimeMillis() - file.lastModified() > maxAgeMillis) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Gson parses into the given type, so callers must pass the same type they stored,
            // such as a TypeToken type for a generic list.
            return gson.fromJson(reader, type);
        }
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) throws IOException {
        File file = file(key);
        String json = value == null ? null : gson.toJson(value);
        // The size limit counts UTF-8 bytes of the JSON. An oversized value also deletes any older
        // file for the key, so get returns null afterwards rather than a stale value.
        if (json == null || json.getBytes(StandardCharsets.UTF_8).length > maxBytes) {
            // The delete's result is not checked, so a key with no file passes quietly.
            file.delete();
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(json);
        }
    }
}
