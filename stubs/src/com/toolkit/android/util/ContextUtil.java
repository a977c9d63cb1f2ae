package com.toolkit.android.util;

import android.content.Context;

/**
 * Replacement for the toolkit's context holder, which is not served: keeps the application context
 * for DensityUtil.
 */
public class ContextUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    static Context get() {
        return context;
    }
}
