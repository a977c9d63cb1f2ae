/*
 * Forwards to JsonCacheFactory.create with the same arguments, so both names open the same
 * per-version folder.
 */
package org.norneto.cache;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;

/**
 * The same as JsonCacheFactory.create, under the name some callers use.
 */
public class JsonCaches {

    public static JsonCache open(Context context, int appVersion, long maxBytes, long maxAgeMillis, Gson gson) throws IOException {
        // Any IOException from folder creation passes through to the caller.
        return JsonCacheFactory.create(context, appVersion, maxBytes, maxAgeMillis, gson);
    }
}
