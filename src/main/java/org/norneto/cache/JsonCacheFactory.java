/*
 * Places each app version's cache in its own subfolder of the app cache directory. A new version
 * code therefore looks in a fresh, empty folder.
 */
package org.norneto.cache;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

/**
 * Opens the JsonCache of an app version in the app's cache folder; a new version starts empty.
 */
public class JsonCacheFactory {

    public static JsonCache create(Context context, int appVersion, long maxBytes, long maxAgeMillis, Gson gson) throws IOException {
        // Folders of earlier versions are left where they are.
        File dir = new File(context.getCacheDir(), "json_cache/" + appVersion);
        // An existing folder is reused. Otherwise the whole path is created, and a failure
        // surfaces as an IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new JsonCache(dir, maxBytes, maxAgeMillis, gson);
    }
}
