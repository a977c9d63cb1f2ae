/*
 * Checks a JsonCache made with version 7, size limit 40 and age limit 60000 ms. A value
 * round-trips and is unseen from version 8. It expires once its file is two minutes old. An
 * oversized put drops it, and a null put leaves nothing.
 */
package org.norneto.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonCacheTest {

    @Test
    public void keepsValuesForTheirAgeAndSizeAndPerAppVersion() throws Exception {
        Type type = new TypeToken<List<String>>() {}.getType();
        JsonCache cache = JsonCacheFactory.create(RuntimeEnvironment.getApplication(), 7, 40, 60000, new Gson());
        cache.put("list", Arrays.asList("甲", "乙"));
        assertEquals(Arrays.asList("甲", "乙"), cache.get("list", type));
        assertNull(JsonCaches.open(RuntimeEnvironment.getApplication(), 8, 40, 60000, new Gson()).get("list", type));

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "json_cache/7/list.json");
        // Backdating the file by 120000 ms puts it past the 60000 ms age limit.
        file.setLastModified(System.currentTimeMillis() - 120000);
        assertNull(cache.get("list", type));

        cache.put("list", Arrays.asList("甲", "乙"));
        cache.put("list", Arrays.asList("一段超过四十个字节的很长很长很长的文字"));
        // The oversized value is not kept, and the earlier list is gone too, so get returns null;
        // the value's 19 characters alone take 57 bytes in UTF-8.
        assertNull(cache.get("list", type));
        cache.put("other", Arrays.asList("丙"));
        cache.put("other", null);
        assertNull(cache.get("other", type));
    }
}
